/*
 * Serializable result of an update check: an int status, a message and a list of UpdateInfo. The
 * list starts empty and grows through addUpdate.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查更新的结果：状态、提示信息和更新包列表
 */
public class ExamConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status;
	private String message;
	private List<UpdateInfo> updates = new ArrayList<UpdateInfo>();

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 是否强制更新（status为4）
	 */
	public boolean isEnabled() {
		// Only status 4 returns true; any other value, including the default 0, gives false.
		return status == 4;
	}

	public List<UpdateInfo> getUpdates() {
		return updates;
	}

	public void addUpdate(UpdateInfo update) {
		// Appends in call order; duplicates and null are not filtered.
		updates.add(update);
	}
}
