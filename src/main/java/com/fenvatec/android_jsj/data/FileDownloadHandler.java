/*
 * Writes a download's body into the task's file as blocks arrive, resuming at a given offset. Each
 * stage is reported to an Android Handler by message code: 2 on start, 3 per block, 1 on
 * completion and -4 on failure. onStart must open the file first, and every later callback checks
 * that the file is open, so once onFailure or onSuccess closes it, further blocks are dropped.
 * Progress is pushed to the DownloadRequest after every block, and after success the task is
 * removed from it by URL.
 */
package com.fenvatec.android_jsj.data;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.bean.DownloadTask;
import com.fenvatec.ksbao.service.http.MemoryHttpResponseHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.http.util.ByteArrayBuffer;

class FileDownloadHandler extends MemoryHttpResponseHandler {

	final DownloadRequest manager;
	
    private final DownloadTask task;
    private final int startOffset;
    private final Handler handler;
    RandomAccessFile outputFile;
    int bytesWritten;
    
    FileDownloadHandler(DownloadRequest manager, DownloadTask task, int startOffset, Handler handler) {
        this.manager = manager;
        this.task = task;
        this.startOffset = startOffset;
        this.handler = handler;
    }
    
    @Override
    public void onStart() {
        try {
            // Mode rwd writes each content update synchronously to storage, and seeking to
            // startOffset places new bytes after those kept from an earlier attempt.
            outputFile = new RandomAccessFile(task.getFilePath(), "rwd");
            outputFile.seek(startOffset);
            // The count includes the resumed bytes, so progress reports the total written: offset
            // 1000 plus a 512-byte block gives 1512.
            bytesWritten = startOffset;
            
            Message msg = Message.obtain();
            msg.what = 2; // 开始下载
            msg.obj = task;
            handler.sendMessage(msg);
        } catch (FileNotFoundException e) {
            onFailure(e);
        } catch (IOException e) {
        	onFailure(e);
        }
    }
    
    @Override
    public void onProcessing(ByteArrayBuffer buffer, long totalLength, byte[] block, int blockSize) {
    	if (outputFile == null) {
    		return;
    	}
    	try {
            outputFile.write(block, 0, blockSize);
            bytesWritten += blockSize;
            // The progress message carries this block's size in arg1 and the running total in
            // arg2.
            task.setDownloadedSize(bytesWritten);

            // 下载进度
            Message msg = Message.obtain(handler,
                    3, blockSize, bytesWritten, task);
            handler.sendMessage(msg);

            manager.updateTask(task);
        } catch (IOException e) {
        	onFailure(e);
        }
    }

    @Override
    public void onFailure(Throwable err) {
    	closeOutput();
    	Message msg = Message.obtain();
        msg.what = -4; // 下载失败
        msg.obj = err;
        handler.sendMessage(msg);
    }
    
    @Override
    public void onSuccess(byte[] content) {
        if (outputFile == null) {
            return;
        }
        closeOutput();
        Message msg = Message.obtain();
        msg.what = 1; // 下载完成
        msg.obj = task;
        handler.sendMessage(msg);

        manager.deleteTask(task.getUrl());
    }

    private void closeOutput() {
        if (outputFile != null) {
            try {
                outputFile.close();
            } catch (IOException e) {
            }
            outputFile = null;
        }
    }

}
