/*
 * Serializable session state. setUser, setSubject, setLoggedIn and setNoticeIndex flag the session
 * as modified, while setOnline does not. modified is transient, so it is false right after
 * deserialization until one of those setters runs.
 */
package com.fenvatec.android_jsj.core;

import java.io.Serializable;

import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.UserInfo;

/**
 * 会话：当前用户、登录状态、当前科目。通过 DiskCache "session" 保存/恢复
 */
public class Session implements Serializable {
	private static final long serialVersionUID = 1L;

	private UserInfo user; // 当前用户
	private ExamSection subject; // 当前科目
	private boolean loggedIn; // 是否已登录
	private boolean online; // 服务器返回的在线状态
	private int noticeIndex; // 已读公告序号
	/**
	 * Transient, so this flag is not saved and reads false after the session is restored.
	 */
	private transient boolean modified; // 恢复后是否有改动

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
		modified = true;
	}

	/** 当前用户是否记住密码；未登录时为否 */
	public boolean isRemembered() {
		// Returns false when there is no user, so no null check is needed at call sites.
		return user != null && user.isRememberPassword();
	}

	public ExamSection getSubject() {
		return subject;
	}

	public void setSubject(ExamSection subject) {
		this.subject = subject;
		modified = true;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
		modified = true;
	}

	public void setOnline(boolean online) {
		// Unlike the other setters, this one leaves modified unchanged.
		this.online = online;
	}

	public int getNoticeIndex() {
		return noticeIndex;
	}

	public void setNoticeIndex(int noticeIndex) {
		this.noticeIndex = noticeIndex;
		modified = true;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
