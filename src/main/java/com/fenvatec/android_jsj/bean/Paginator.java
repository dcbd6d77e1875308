/*
 * Splits a question list into fixed-size pages counted from 1. It computes the page count and
 * copies out the current page's slice.
 */
package com.fenvatec.android_jsj.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目列表分页
 */
public class Paginator {

	// 当前页（从1开始）
	private int page;
	// 每页条数
	private int pageSize;
	// 测试类型，翻页生成试卷时使用
	private int threshold;
	private List<Question> items;

	public Paginator(int page, int pageSize, List<Question> items) {
		this.page = page;
		this.pageSize = pageSize;
		// A null list is replaced with an empty one, so the methods below never hit a null list.
		this.items = items == null ? new ArrayList<Question>() : items;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	/**
	 * 总页数
	 */
	public int getPageCount() {
		// Ceiling division. For example, 23 items with page size 10 give (23 + 9) / 10 = 3 pages,
		// and 0 items give 0. pageSize must be positive or this divides by zero.
		return (items.size() + pageSize - 1) / pageSize;
	}

	/**
	 * 当前页的题目
	 */
	public List<Question> getPageItems() {
		// Page 3 with size 10 over 23 items gives from 20 and to 23. A page of 0 or below clamps
		// from to 0, and a page past the end yields an empty list.
		int from = Math.max(0, (page - 1) * pageSize);
		int to = Math.min(items.size(), from + pageSize);
		if (from >= to) {
			return new ArrayList<Question>();
		}
		// Returns a copy, so changing the page list does not touch the backing items.
		return new ArrayList<Question>(items.subList(from, to));
	}
}
