/*
 * Delivers Handler messages to a BaseActivity's handleMessage while holding the activity only
 * weakly, so pending messages never keep it reachable.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Activity专用Handler(防止内存溢出) 
 */
public class ActivityHandler extends Handler {

    private final WeakReference<BaseActivity> baseActivity;

    public ActivityHandler(BaseActivity baseActivity) {
        this.baseActivity = new WeakReference<BaseActivity>(baseActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Null once the activity has been collected, and the message is then dropped.
        BaseActivity activity = baseActivity.get();
        if (activity != null) {
        	activity.handleMessage(msg);
        }
    }

}
