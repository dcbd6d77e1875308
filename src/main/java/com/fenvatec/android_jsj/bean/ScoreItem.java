/*
 * Pairs an int count with a double score; both are plain stored values.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 按日统计的一项（日期和数值）
 */
public class ScoreItem {

	// 日期（当月第几天）
	private int count;
	// 数值
	private double score;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
