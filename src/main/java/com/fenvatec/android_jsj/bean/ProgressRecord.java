/*
 * Plain holder of a label string and two int values, finishedCount and totalCount. They are stored
 * exactly as set, with no computation between them.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 首页功能项
 */
public class ProgressRecord {

	private String label;
	// 名称字符串资源id
	private int finishedCount;
	// 图标资源id
	private int totalCount;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getFinishedCount() {
		return finishedCount;
	}

	public void setFinishedCount(int finishedCount) {
		this.finishedCount = finishedCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
