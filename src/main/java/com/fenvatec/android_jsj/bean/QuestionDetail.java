/*
 * Serializable record of string fields plus an int difficulty. It can also act as a list: items
 * holds nested QuestionDetail instances added through addItem. One instance can therefore serve as
 * the container and each element as an entry, with no limit on nesting depth.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表及其中的一项（字段与订单字段的对应见 OrderListHandler）
 */
public class QuestionDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	// 产品名称
	private String answer;
	private int difficulty;
	// 订单ID
	private String analysis;
	// 是否激活，"1" 为已激活
	private String content;
	// 充值码
	private String tip;
	// 订单金额
	private String source;
	// 订单开始时间
	private String explanation;
	// 订单结束时间
	private String solution;
	/**
	 * Starts empty and is never reassigned, so getItems never returns null.
	 */
	private List<QuestionDetail> items = new ArrayList<QuestionDetail>();

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<QuestionDetail> getItems() {
		return items;
	}

	public void addItem(QuestionDetail item) {
		items.add(item);
	}
}
