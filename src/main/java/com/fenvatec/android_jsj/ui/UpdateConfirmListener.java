/*
 * Handles a click on the dialog button it is attached to. It toasts how many updates the config
 * lists, then starts the download at once on network type 1. On any other type it downloads only
 * when the stored "gprs_on" setting reads true, in any letter case. Otherwise it closes the dialog
 * and asks through the no-Wi-Fi dialog.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;

import com.fenvatec.android_jsj.bean.ExamConfig;
import com.fenvatec.android_jsj.common.CommonUtils;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final UIUpdate update;
    private final ExamConfig bean;

    UpdateConfirmListener(UIUpdate uIUpdate, ExamConfig examConfig) {
        this.update = uIUpdate;
        this.bean = examConfig;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtils.showToast(update.getContext(), bean.getUpdates().size() + "个更新");
        if (update.getContext().getNetworkType() != 1) { // 如果是GPRS或没有网络
            // 判断GPRS下载状态
            String gprs_on = update.getContext().getConfigValue("gprs_on");
            if (gprs_on != null && gprs_on.equalsIgnoreCase("true")) {
                update.startDownload(bean);
            } else {
                dialog.dismiss();
                update.showNoWifiDialog(bean);
            }
        } else { // wifi下直接下载
            update.startDownload(bean);
        }
    }
}
