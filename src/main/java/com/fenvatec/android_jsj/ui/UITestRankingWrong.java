/*
 * Shows the most-missed questions as a paged list. If the SD card check passes, onCreate binds the
 * page label and asks ExamService to load data, passing the activity's handler. It also opens a
 * loading dialog. The loaded paper arrives in handleMessage, which builds a Paginator over its
 * topics, hands it to a pager adapter and wires the page label. Package-visible fields and
 * showPage let listener classes in this package share the pager, paginator and label.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.Paginator;
import com.fenvatec.android_jsj.bean.TestKind;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.controller.ExamService;
import com.fenvatec.android_jsj.ui.adapter.TestRankingPagerAdapter;
import com.fenvatec.android_jsj.ui.extend.ActivityHandler;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 功能描述：错题排行
 */
public class UITestRankingWrong extends BaseActivity {

    ViewPager pager;
    private ProgressDialog progressDialog;
    private ExamService testService;
    private Handler messageHandler = new ActivityHandler(this);
    private ExamPaper examPaper;
    Paginator rankingModel;
    private TestRankingPagerAdapter rankingAdapter;
    private TextView pageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        customTitleSupported = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_test_ranking_sub);

        if (CommonUtils.checkSdCard(this)){
            bindViews();
            testService = (ExamService) getContext().getComponent(ExamService.class);
            testService.loadCategories(messageHandler);
            progressDialog = CommonUtils.showLoadingDialog(this, (DialogInterface.OnCancelListener) null);
            pager = (ViewPager) findViewById(R.id.pagerTankingSub_lvTests);
        }
    }


    @Override
    public void handleMessage(Message msg) {

        // Message codes: 1 carries an ExamPaper, -4 carries an AppException, and any other code
        // carries a plain text message. Every path ends by closing the loading dialog.
        if (msg.what == 1) {
            // 正常执行
            examPaper = (ExamPaper) msg.obj;
            // buildRanking returns early for a null or empty paper. In that case rankingAdapter
            // stays null and onResume skips the focus request.
            buildRanking();
            bindPageClick();
            // The toast is shown only after the ranking build has already been skipped. The paper
            // is tagged with the error-ranking kind only when it has topics.
            if (examPaper == null || examPaper.getTopicList().size() == 0) {
                CommonUtils.showToast(this, "没有获取到试题");
            }else{
                examPaper.setTestKind(TestKind.ErrTop.getCode());
            }
        } else if (msg.what == -4) {
            // 处理异常
            AppException e = (AppException) msg.obj;
            e.showError(getContext());
        } else {
            // 其他类型异常
            CommonUtils.showToast(getContext(), (String) msg.obj);
        }

        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (rankingAdapter != null) {
            // Restores focus to the adapter's list when the screen comes back to the foreground.
            rankingAdapter.requestListFocus();
        }
    }


    private void bindViews() {
        pageText = (TextView) findViewById(R.id.text_page);
    }


    private void buildRanking() {
        if (examPaper == null || examPaper.getTopicList().isEmpty()) {
            return;
        }

        // A new Paginator is created on each successful load, with 1 and 20 as its leading
        // arguments, over the paper's topic list.
        rankingModel = new Paginator(1, 20, examPaper.getTopicList());
        // Sets the page label before the adapter exists, so the label is correct as soon as the
        // pager shows.
        showPage(1);

        rankingAdapter = new TestRankingPagerAdapter(this, rankingModel, "错题排行");
        pager.setAdapter(rankingAdapter);

        // A null listener leaves the "取消" button with the builder's default behaviour, which only
        // dismisses the dialog. The dialog is created but not shown here. It goes to the page
        // listener, which decides when to show it.
        AlertDialog.Builder builder = createTrialDialog(this, null);
        final AlertDialog alert = builder.create();

        pager.setOnPageChangeListener(new WrongPageListener(this,alert));
    }


    /**
     * Builds the trial-version notice. The positive slot holds the cancel label and the caller's
     * listener, and the negative slot holds the recharge action. The recharge listener gets both
     * this activity and the given one.
     */
    public AlertDialog.Builder createTrialDialog(final Activity activity, android.content.DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title);
        builder.setMessage("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！");

        builder.setPositiveButton("取消", listener);

        builder.setNegativeButton("立即充值", new WrongActivationIntentListener(this,activity));
        return builder;
    }

    /**
     * Moves the paginator to the given page, then shows it as " current/total", for example "
     * 2/5". The leading space is part of the text.
     */
    final void showPage(int pageIndex) {
        rankingModel.setPage(pageIndex);

        pageText.setText(" " + rankingModel.getPage() + "/" + rankingModel.getPageCount());
    }

    private void bindPageClick() {
        pageText.setOnClickListener(new WrongJumpClickListener(this));
    }

}
