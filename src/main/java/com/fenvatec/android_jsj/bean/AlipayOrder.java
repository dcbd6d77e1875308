/*
 * Serializable holder for the fields of one order, with plain accessors and no logic between
 * fields. The subject, app name, order number, day count and price text are strings. The amount is
 * an int, and two further strings sit alongside it.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;

/**
 * 订单信息
 */
public class AlipayOrder implements Serializable {

	/**
	 * Fixed serialization version: if it changes, previously serialized instances can no longer be
	 * read back.
	 */
	private static final long serialVersionUID = 1L;

	private String subject;
	private String appName;
	private String orderNo;
	// 购买天数
	private String days;
	// 价格文字
	private String amountText;
	// 购买方式：0在线充值，1充值码购买
	private int amount;
	// 激活码
	private String description;
	// 到期说明
	private String sellerNote;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getAmountText() {
		return amountText;
	}

	public void setAmountText(String amountText) {
		this.amountText = amountText;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSellerNote() {
		return sellerNote;
	}
}
