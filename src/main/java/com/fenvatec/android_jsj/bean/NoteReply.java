/*
 * Serializable reply record holding an id, four strings, a sequence number and a back reference to
 * its ChapterInfo. Equality and hashing use the id alone.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;

/**
 * 笔记的回复
 */
public class NoteReply implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	// 回复人
	private String code;
	// 被回复人
	private String title;
	// 回复内容
	private String path;
	// 回复时间
	private String remark;
	// 回复人ID
	private int sequence;
	/**
	 * Back reference to the owning entry. Serializing a reply also writes that entry and its
	 * children; Java serialization handles the cycle.
	 */
	private ChapterInfo parent;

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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public ChapterInfo getParent() {
		return parent;
	}

	public void setParent(ChapterInfo parent) {
		this.parent = parent;
	}

	// 同一编号的回复为同一条：重新加载回复时 NoteService 用 contains 去重
	@Override
	public boolean equals(Object o) {
		// Only id is compared, so two replies with the same id but different text are equal. A
		// subclass instance with the same id also counts as equal.
		return o instanceof NoteReply && ((NoteReply) o).id == id;
	}

	@Override
	public int hashCode() {
		// Uses the id directly, so equal replies hash alike and hash sets and maps stay consistent
		// with equals.
		return id;
	}
}
