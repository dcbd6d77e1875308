/*
 * Plain holder for one version row: an int id, a float version, a time string and an int batch id,
 * with no validation or logic.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 题库数据库版本（DBVersion 表的一行）
 */
public class DbVersionInfo {

	private int id;
	private float version;
	private String time;
	private int batchId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getBatchId() {
		return batchId;
	}

	public void setBatchId(int batchId) {
		this.batchId = batchId;
	}
}
