/*
 * TreeNode subclass storing chapter-level values: test number, sort id, enabled flag, total, done
 * count, correct rate, parent id and node type. All of them are plain fields with no computation.
 * correctRate is an int, so any rate held here is a whole number. parentId is a number separate
 * from the inherited parent reference, and this class does not keep the two in sync.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 测试章节树的章节节点（本地章节数据 Body 中的一项）
 */
public class ExamResult extends TreeNode {

	private static final long serialVersionUID = 1L;

	// 题目数量
	private int testNum;
	private int sortId;
	private boolean enabled;
	private int total;
	// 已做数量
	private int done;
	// 正确率
	private int correctRate;
	private int parentId;
	private String nodeType;

	public int getTestNum() {
		return testNum;
	}

	public void setTestNum(int testNum) {
		this.testNum = testNum;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public int getCorrectRate() {
		return correctRate;
	}

	public void setCorrectRate(int correctRate) {
		this.correctRate = correctRate;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
}
