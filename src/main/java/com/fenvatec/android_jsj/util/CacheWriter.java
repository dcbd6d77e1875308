/*
 * Serializes one object to a cache file as a background task, and stores its expiry time in the
 * file's last-modified timestamp, which DiskCache.get compares against the current time. If the
 * write fails, the file is deleted.
 */
package com.fenvatec.android_jsj.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

class CacheWriter implements Runnable {

    private final File targetFile;
    private final long expireMinutes;
    private final Object value;

    CacheWriter(File targetFile, long expireMinutes, Object value) {
        this.targetFile = targetFile;
        this.expireMinutes = expireMinutes;
        this.value = value;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(targetFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(value);
            oos.flush();
            Log.d(DiskCache.TAG, "从写入文件缓存, " + targetFile.getName());
        } catch (Exception e) {
            DiskCache.deleteFile(targetFile);
            Log.e(DiskCache.TAG, "写入缓存异常, " + targetFile.getName(), e);
        } finally {
            try {
                // Closing the object stream also closes the file stream beneath it.
                if (oos != null) {
                    oos.close();
                } else if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(DiskCache.TAG, "写入缓存异常，关闭输出流异常", e);
            }
            // 以最后修改时间记录过期时间
            targetFile.setLastModified(System.currentTimeMillis() + expireMinutes * 60 * 1000);
        }
    }
}
