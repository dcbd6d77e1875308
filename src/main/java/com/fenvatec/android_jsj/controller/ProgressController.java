/*
 * Starts the study-statistics request for the current session's subject and holds the running
 * totals that ProgressHandler adds up across chapters.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.android_jsj.data.StatisticsApi;

public class ProgressController extends BaseController {
    private static final long serialVersionUID = 7912487687679182307L;

    String totalNum = "0";
    String rightNum = "0";
    String errorNum = "0";

    private StatisticsApi progressService;

    @Override
    public void init(Context c) {
        super.init(c);
        progressService = (StatisticsApi) getAppContext().getComponent(StatisticsApi.class);
    }

    public void loadProgress(Handler msgHandler) {
        String bookID = getAppContext().getSession().getSubject().getCode();
        // The totals are reset before each request because ProgressHandler adds onto whatever is
        // stored here.
        totalNum = rightNum = errorNum = "0";
        progressService.getStatistics(bookID, new ProgressHandler(this, msgHandler));
    }
}
