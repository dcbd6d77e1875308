/*
 * Serializable profile bean with ten fields, each read and written through plain getters and
 * setters. toString is the only method with logic, choosing which field stands for the profile as
 * text.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserProfile implements Serializable {

	/**
	 * Fixed version id: if it changes, profiles serialized under the old value can no longer be
	 * deserialized.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String realName;
	private String email;
	private String phone;
	private String address;
	private String school;
	private String className;
	private boolean active;
	private String avatarUrl;
	private String token;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** 显示的名称：昵称（NickName），没有昵称时为帐号（UserName） */
	@Override
	public String toString() {
		// Returns school only when it is non-null, not empty and not the literal text "null";
		// otherwise returns token, which may itself be null. For example, school "null" with token
		// "abc" gives "abc".
		return school != null && !school.equals("") && !school.equals("null") ? school : token;
	}
}
