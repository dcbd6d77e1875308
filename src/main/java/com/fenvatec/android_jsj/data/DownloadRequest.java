/*
 * Downloads files over HTTP and keeps per-url progress in the download_file table through the
 * database helper. download resumes a single file: it reconciles the task with any stored row,
 * asks for the remaining bytes with a Range header, and keeps its FileDownloadHandler in
 * handlersByUrl so stop and stopAll can halt it later. downloadAll and downloadUrls fetch several
 * urls through one shared MultiFileHandler that reports their combined length to the caller's
 * Handler. init must run before any other method, since it creates the helper and the map they
 * use.
 */
package com.fenvatec.android_jsj.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.fenvatec.android_jsj.bean.DownloadTask;
import com.fenvatec.android_jsj.common.KasboDatabaseHelper;
import com.fenvatec.android_jsj.util.FileUtil;
import com.fenvatec.ksbao.service.http.MemoryHttpResponseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class DownloadRequest extends AsyncRequest {

    private static final long SERIAL_VERSION_UID = -6930049732040518009L;

    private Map<String, MemoryHttpResponseHandler> handlersByUrl;

    private KasboDatabaseHelper dbHelper;

    @Override
    public void init(Context context) {
        super.init(context);
        dbHelper = KasboDatabaseHelper.getInstance(getAppContext());
        handlersByUrl = new HashMap<String, MemoryHttpResponseHandler>();
    }

    /**
     * 获取所有文件的字节数据
     * 
     * @param tasks
     * @param handler
     */
    public void downloadAll(DownloadTask[] tasks, Handler handler) {
        String[] urls = new String[tasks.length];
        for (int i = 0; i < tasks.length; i++) {
            urls[i] = tasks[i].getUrl();
        }
        downloadUrls(urls, handler);
    }

    /**
     * 同时异步获取多个文件的字节数据
     * 
     * @param urls
     * @param handler
     */
    public void downloadUrls(String[] urls, Handler handler) {
        // One handler is shared by every request so it can count completions across all urls;
        // these handlers are not put in handlersByUrl, so stop and stopAll do not reach them.
        MultiFileHandler mfh = new MultiFileHandler(this, urls, handler);
        for (String url : urls) {
            get(url, mfh);
        }
    }

    /**
     * 开始文件下载
     * 
     * @param handler
     */
    public void download(DownloadTask task, Handler handler) {
        File file = FileUtil.ensureFile(task.getFilePath(), false);

        // An existing file that has a row resumes from the stored progress; an existing file
        // without a row is deleted and a fresh row is inserted from the task's current values.
        // When no file exists, the task is used as given and no row is written here.
        if (file.exists()) {
            if (isDownloaded(task.getUrl())) {
                loadTask(task);
            } else {
                file.delete();
                insertTask(task);
            }
        }

        int downloadedSize = task.getDownloadedSize();
        // Requests everything from the downloaded offset onward: with 1024 bytes already stored
        // the header is bytes=1024-, and with 0 it is bytes=0-, the whole file.
        BasicHeader rangeHeader = new BasicHeader("Range", "bytes=" + downloadedSize + "-");
        Header[] headers = new Header[] { rangeHeader };
        FileDownloadHandler fh = new FileDownloadHandler(this, task, downloadedSize, handler);
        get(task.getUrl(), headers, fh);
        // Registered after the request starts; a second download of the same url replaces the
        // earlier handler in the map, and nothing here removes entries.
        handlersByUrl.put(task.getUrl(), fh);
    }

    /**
     * 停止所有下载
     */
    public void stopAll() {
        for (String url : handlersByUrl.keySet()) {
            stop(url);
        }
    }

    /**
     * 停止下载
     * 
     * @param url
     */
    public void stop(String url) {
        // Only urls passed to download have an entry; for any other url the map lookup returns
        // null.
        handlersByUrl.get(url).stop();
    }

    /**
     * 判断指定的文件是否已经下载完毕
     * 
     * @param url
     * @return
     */
    public boolean isDownloaded(String url) {
        // True when download_file holds at least one row for the url, whatever progress that row
        // records.
        boolean re = false;
        Cursor c = dbHelper.rawQuery(
                "select count(*)  from download_file where url = ?",
                new String[] { url });
        if (c.moveToFirst()) {
            re = c.getInt(0) >= 1;
        }
        return re;
    }

    /**
     * 载入数据库中已持久化的指定任务的数据
     * 
     * @param task
     * @return
     */
    public DownloadTask loadTask(DownloadTask task) {
        Cursor c = dbHelper
                .rawQuery(
                        "select id, compelete_size, size, url, file_path, file_type from download_file where url = ?",
                        new String[] { task.getUrl() });
        // With no matching row the task is returned unchanged; with several rows only the first is
        // copied.
        if (c.moveToFirst()) {
            task.setId(c.getInt(0));
            task.setDownloadedSize(c.getInt(1));
            task.setFileSize(c.getInt(2));
            task.setUrl(c.getString(3));
            task.setFilePath(c.getString(4));
        }
        return task;
    }

    /**
     * The returned value is not written back, so the task's id stays as it was after the insert.
     */
    public long insertTask(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("url", task.getUrl());
        values.put("compelete_size", task.getDownloadedSize());
        values.put("size", task.getFileSize());
        values.put("file_path", task.getFilePath());
        return dbHelper.insert("download_file", null, values);
    }

    /**
     * Rows are matched by url, so every row with that url receives the task's progress, size and
     * path.
     */
    public long updateTask(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("url", task.getUrl());
        values.put("compelete_size", task.getDownloadedSize());
        values.put("size", task.getFileSize());
        values.put("file_path", task.getFilePath());
        return dbHelper.update("download_file", values, "url = ?",
                new String[] { task.getUrl() });
    }

    /**
     * 删除下载任务
     * 
     * @param url
     */
    public void deleteTask(String url) {
        // Only the stored rows for the url are removed; the file on disk is left in place.
        dbHelper.delete("download_file", " url = ?",
                new String[] { url });
    }
}
