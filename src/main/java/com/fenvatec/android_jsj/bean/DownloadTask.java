/*
 * Describes one download: source URL, destination path, expected size, downloaded size and
 * optionally the UpdateInfo it belongs to. The two sizes are plain ints kept by callers; nothing
 * here compares them.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 下载任务
 */
public class DownloadTask {

	private int id;
	// 下载地址
	private String url;
	// 保存路径
	private String filePath;
	// 文件大小
	private int fileSize;
	// 已下载大小
	private int downloadedSize;
	// 对应的更新包
	private UpdateInfo updateInfo;

	/**
	 * All fields stay at their defaults (null or 0) until set.
	 */
	public DownloadTask() {
	}

	/**
	 * 下载更新包：文件保存到更新包的本地路径
	 */
	public DownloadTask(String url, int fileSize, UpdateInfo updateInfo) {
		this.url = url;
		this.fileSize = fileSize;
		this.updateInfo = updateInfo;
		// With a null updateInfo the file path stays null until setFilePath is called. The zip
		// path is copied once, so later changes to the UpdateInfo's path are not reflected here.
		if (updateInfo != null) {
			this.filePath = updateInfo.getZipPath();
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}
}
