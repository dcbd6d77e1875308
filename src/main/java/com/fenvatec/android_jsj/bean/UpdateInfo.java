/*
 * Serializable description of one update package: max batch id, package type, download URL,
 * description, local zip path, forced flag and file size. DownloadTask copies zipPath into its own
 * path when built from one of these, and ExamConfig collects a list of them.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;

/**
 * 题库/程序更新包信息
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int maxBatchId;
	// 包类型，4为apk
	private int packageType;
	// 下载地址
	private String url;
	// 更新内容
	private String description;
	// 本地保存路径
	private String zipPath;
	/**
	 * Stored flag, separate from ExamConfig.isEnabled, which reads the status code instead.
	 */
	private boolean forced;
	private int fileSize;

	public int getMaxBatchId() {
		return maxBatchId;
	}

	public void setMaxBatchId(int maxBatchId) {
		this.maxBatchId = maxBatchId;
	}

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public int getFileSize() {
		return fileSize;
	}
}
