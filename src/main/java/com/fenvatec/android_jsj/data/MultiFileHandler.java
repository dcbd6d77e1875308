/*
 * Collects the content lengths reported for a batch of urls and signals the caller's Handler. Each
 * positive length adds to totalLength and completedCount; once the count equals the number of
 * urls, a message with what 1, the urls and the total is sent. Each failure sends its own message
 * with what -1, the total in arg1 and the count in arg2.
 */
package com.fenvatec.android_jsj.data;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.ksbao.service.http.GetContentLengthHandler;

class MultiFileHandler extends GetContentLengthHandler {
    private final DownloadRequest downloadRequest;
    private final String[] urls;
    private final Handler handler;

    int completedCount;
    int totalLength;

    MultiFileHandler(DownloadRequest downloadRequest, String[] urls,
            Handler handler) {
        this.downloadRequest = downloadRequest;
        this.urls = urls;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int length) {
        // Zero or less counts as failure: lengths 100 then 0 for two urls give one success, then a
        // -1 message with arg1 100 and arg2 1.
        if (length <= 0) {
            onFailure(null);
        } else {
            totalLength += length;
            completedCount++;
            if (completedCount == urls.length) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = urls;
                msg.arg1 = totalLength;

                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Message msg = Message.obtain();
        msg.what = -1;
        msg.obj = urls;
        msg.arg1 = totalLength;
        msg.arg2 = completedCount;
        handler.sendMessage(msg);
    }

}
