/*
 * Serializable base node for trees, holding id, code, title, level, a remembered list position,
 * highlight text, a parent reference and a child list. Parent and child links are stored
 * separately. addChild only appends to the list and does not set the child's parent, so the parent
 * link is set on its own through setParent.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 树形结构的节点（分类、章节、试卷、考试指南目录等的共同父类）
 */
public class TreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	// 节点编码
	private String code;
	// 节点标题
	private String title;
	// 层级（分类节点里存放图标的资源id）
	private int level;
	// 列表滚动位置，-1 表示没有记录
	private int position = -1;
	// 高亮显示的提示信息（如上次做题结果）
	private String highlightInfo;
	private TreeNode parent;
	/**
	 * A LinkedList created empty for each node, so hasChildren is false on a new node.
	 */
	private List<TreeNode> children = new LinkedList<TreeNode>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getHighlightInfo() {
		return highlightInfo;
	}

	public void setHighlightInfo(String highlightInfo) {
		this.highlightInfo = highlightInfo;
	}

	public TreeNode getParent() {
		return parent;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	/**
	 * Replaces the list reference; a null argument makes hasChildren and addChild throw
	 * NullPointerException.
	 */
	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}

	public void addChild(TreeNode child) {
		// Appends without checking for duplicates or null, and leaves the child's parent field
		// unchanged.
		children.add(child);
	}

	public boolean hasChildren() {
		// True only when the list holds at least one element. This is independent of any leaf flag
		// a subclass may carry.
		return !children.isEmpty();
	}
}
