/*
 * Serializable triple of name, value and extra strings with plain accessors. All three start null,
 * and nothing here validates or combines them.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;

/**
 * 名称/值/附加信息 三元组（公告等）
 */
public class KeyValueItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private String extra;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
