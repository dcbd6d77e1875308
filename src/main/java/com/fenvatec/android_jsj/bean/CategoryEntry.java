/*
 * TreeNode subclass adding an English name, an int icon value and a selection flag, all plain
 * stored fields. The selection state lives on the node itself, so it is kept when the node is
 * serialized.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 考试分类节点
 */
public class CategoryEntry extends TreeNode {

	private static final long serialVersionUID = 1L;

	// 分类英文名
	private String englishName;
	// 分类图标资源id
	private int icon;
	private boolean selected;

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
