/*
 * Applies downloaded update packages in list order and then reports the result. Each package is
 * handled by its type: it is unpacked, unpacked and merged into the user's question bank,
 * installed as an APK, or unpacked as incremental images; any other type is skipped. The first
 * failure stops the loop. After either outcome the task waits three seconds, finishes the update
 * service and asks the subject centre to refresh.
 */
package com.fenvatec.android_jsj.ui;

import android.os.SystemClock;
import android.util.Log;

import com.fenvatec.android_jsj.bean.DownloadTask;
import com.fenvatec.android_jsj.bean.UpdateInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.util.FileUtil;
import com.fenvatec.android_jsj.util.PerfTimer;

import java.util.Iterator;
import java.util.List;

class UpdateProcessTask implements Runnable {

    final UIUpdate update;
    private final UISubjectCenter subjectCenter;
    private final List updates;

    UpdateProcessTask(UIUpdate uIUpdate, List list, UISubjectCenter uISubjectCenter) {
        this.update = uIUpdate;
        this.updates = list;
        this.subjectCenter = uISubjectCenter;
    }

    @Override
    public void run() {
        PerfTimer.start("proccessUpdate");
        boolean success = false; // 升级结果
        try {
            for (Iterator it = updates.iterator(); it.hasNext(); ) {
                DownloadTask task = (DownloadTask) it.next();
                try {
                    UpdateInfo bea = task.getUpdateInfo();
                    System.out.println("Update Thread: " + bea.getZipPath()); //$NON-NLS-1$
                    switch (bea.getPackageType()) {
                        case 0x1:
                            // 增量题库：解压到用户题库旁（包内是与包同名的 .db），再并入用户题库
                            FileUtil.unpackUpdate(bea, update.getContext());
                            // Only a trailing ".zip" is replaced, so "bank.zip" is applied as
                            // "bank.db". A path without that suffix is passed on unchanged.
                            update.updateService.applyUpdate(bea.getZipPath().replaceFirst("\\.zip$", ".db"));
                            break;
                        case 0x3:
                            FileUtil.unpackUpdate(bea, update.getContext());
                            break;
                        case 0x4:
                            FileUtil.installApk(update.getContext(), bea.getZipPath());
                            break;
                        case 0x6:
                            FileUtil.unpackIncrementalImages(update.getContext(), bea);
                            break;
                    }
                } catch (Exception e) {
                    // Only the failing package's file is deleted here, and the files of packages
                    // already applied stay on disk. The rethrow ends the loop, so later packages
                    // are not processed and the outer catch reports the failure.
                    FileUtil.deleteFile(task.getFilePath());
                    Log.e(UIUpdate.TAG, "更新处理失败！删除：" + task.getFilePath(), e); //$NON-NLS-1$
                    throw e;
                }
            }
            // Downloaded files are removed only after every package was processed. APK packages
            // (type 0x4) keep their file, since installApk was handed that path.
            for (Iterator it = updates.iterator(); it.hasNext(); ) {
                DownloadTask task = (DownloadTask) it.next();
                if (task.getUpdateInfo().getPackageType() != 0x4) { // 非apk
                    FileUtil.deleteFile(task.getFilePath());
                }
            }
            System.out.println("更新处理成功..."); //$NON-NLS-1$
            success = true;
        } catch (Exception e) {
            Log.e(UIUpdate.TAG, "更新处理失败！！", e); //$NON-NLS-1$
            // The download flag and the progress dialog are reset only on failure; the success
            // path leaves both as they are.
            update.downloading = false;
            update.progressDialog.dismiss();
        }
        if (success) {
            CommonUtils.showToast(update.getContext(), "更新成功");
            update.getContext().setRefreshing(false);
            update.getContext().setResultStoreEnabled(false);
        } else {
            CommonUtils.showToast(update.getContext(), "更新失败，请稍后重试");
        }
        // This runs on both paths: three seconds after the result toast, the update service is
        // finished and the subject centre gets its refresh message.
        SystemClock.sleep(3000);
        update.updateService.finishUpdate();
        subjectCenter.sendRefreshMessage();
        PerfTimer.stop("proccessUpdate");
    }
}
