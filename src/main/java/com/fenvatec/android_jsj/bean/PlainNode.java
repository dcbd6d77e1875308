/*
 * Adds nothing to TreeNode; it is TreeNode as a separate concrete type.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 普通分组节点，只有标题、层级和子节点
 */
public class PlainNode extends TreeNode {

	private static final long serialVersionUID = 1L;
}
