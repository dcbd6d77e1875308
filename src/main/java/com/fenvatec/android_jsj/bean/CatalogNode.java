/*
 * TreeNode that carries an explicit leaf flag, set independently of its children list.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 考试指南目录节点
 */
public class CatalogNode extends TreeNode {

	private static final long serialVersionUID = 1L;

	// 没有下级目录
	private boolean leaf;

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
}
