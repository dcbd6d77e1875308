/*
 * Logs the action of each broadcast it receives and, when storage is mounted, asks the
 * application's LocalDbManager component to open its database. Unmount broadcasts are only logged.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.data.LocalDbManager;

/**
 * sd卡插拔广播监听
 */
public class SDCardBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(SDCardBroadcastReceiver.class.getName(), intent.getAction());
        // Actions are compared ignoring case.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED)) {
            // SD卡拔出：不处理
        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED)) {
            // SD卡插上
            AppContext appContext = AppContext.getInstance();
            // Both null checks quietly skip opening the database when the application instance or
            // the component is not available.
            if(appContext != null) {
            	LocalDbManager localDbManager = (LocalDbManager) appContext.getComponent(LocalDbManager.class);
            	if(localDbManager != null) {
            		localDbManager.openDb();
            	}
            }
        }
    }

}
