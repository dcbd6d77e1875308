/*
 * TreeNode for one subject, whose title and code come from the base class. It adds the category's
 * English name, a description string, two flags, an order count and a soft id. It also holds a
 * list of KeyValueItem notices and an ExamConfig with update results. The notices start as an
 * empty list and can be replaced wholesale. The update result is null until set.
 */
package com.fenvatec.android_jsj.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目：标题为科目名，编码为科目英文名（AppEName）
 */
public class ExamSection extends TreeNode {

	private static final long serialVersionUID = 1L;

	// 所属分类的英文名（cate_ename / QuoteEName）
	private String categoryEname;
	// 科目题库数据库文件路径
	private String description;
	// 需要检查更新题库
	private boolean unlocked;
	// 已开通
	private boolean finished;
	// 使用人数
	private int order;
	private String softId;
	// 科目公告
	private List<KeyValueItem> notices = new ArrayList<KeyValueItem>();
	// 题库更新信息
	private ExamConfig updatePackage;

	public String getCategoryEname() {
		return categoryEname;
	}

	public void setCategoryEname(String categoryEname) {
		this.categoryEname = categoryEname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public int getOrder() {
		return order;
	}

	public String getSoftId() {
		return softId;
	}

	/**
	 * Returns the live list, so additions go straight into this subject's notices.
	 */
	public List<KeyValueItem> getNotices() {
		return notices;
	}

	/**
	 * Stores the given list itself; passing null makes getNotices return null.
	 */
	public void setNotices(List<KeyValueItem> notices) {
		this.notices = notices;
	}

	public ExamConfig getUpdatePackage() {
		return updatePackage;
	}

	public void setUpdatePackage(ExamConfig updatePackage) {
		this.updatePackage = updatePackage;
	}
}
