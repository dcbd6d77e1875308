/*
 * Serializable login profile with id, name, password, remember and auto-login flags, token,
 * account, nickname and several personal fields. Most are plain stored values. isActivated reads
 * none of them: it asks the application-wide session for its current subject and returns that
 * subject's finished flag. Its answer therefore depends on which subject is current at call time.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;

import com.fenvatec.android_jsj.AppContext;

/**
 * 登录用户信息
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String password;
	private boolean rememberPassword;
	/**
	 * Plain flag; nothing in this class ties autoLogin to rememberPassword.
	 */
	private boolean autoLogin;
	// 账号已启用（注册成功）
	private boolean active;
	private String token;
	// 账号
	private String account;
	// 昵称
	private String nickName;
	// 头像文件名
	private String school;
	// 性别，true为男
	private boolean gender;
	private String provinceName;
	private String city;
	private String area;
	private String birthTime;
	private String subjectName;
	private String appEName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	// 已激活即当前科目已开通（UISubjectCenter.setupMenuList 按账号的已开通科目设置，注销时清除）
	public boolean isActivated() {
		// Walks AppContext.getInstance(), getSession(), getSubject() and isFinished() in turn, and
		// throws NullPointerException if any step returns null.
		return AppContext.getInstance().getSession().getSubject().isFinished();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getToken() {
		return token;
	}

	public String getAccount() {
		return account;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSchool() {
		return school;
	}

	public void setGender(boolean gender) {
		this.gender = gender;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBirthTime() {
		return birthTime;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getAppEName() {
		return appEName;
	}
}
