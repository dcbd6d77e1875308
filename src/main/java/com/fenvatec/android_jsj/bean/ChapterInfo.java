/*
 * Serializable record holding counts, code and name strings, a parent name and an attached
 * Question. It also carries two display flags and a list of NoteReply children. The children list
 * is created empty with the object and is never replaced, so every caller works on that same list.
 * NoteReply points back to this class through its own parent field, but nothing here sets that
 * link.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题笔记
 */
public class ChapterInfo implements Serializable {

	/**
	 * Fixed serialization version for stored or passed instances.
	 */
	private static final long serialVersionUID = 1L;

	// 笔记ID
	private int totalCount;
	// 笔记内容
	private String chapterCode;
	// 笔记时间
	private String chapterTitle;
	// 笔记作者
	private String chapterName;
	// 作者ID
	private int correctCount;
	// 试题ID（AllTestID）
	private int doneCount;
	// 所属试卷标题
	private String parentName;
	// 所属试题
	private Question question;
	/**
	 * Starts false and is only changed through setExpanded.
	 */
	private boolean expanded;
	/**
	 * Starts false. It is stored separately from whether children is empty, so an entry with zero
	 * replies can still be marked as loaded.
	 */
	private boolean repliesLoaded;
	// 回复
	private List<NoteReply> children = new ArrayList<NoteReply>();

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getChapterCode() {
		return chapterCode;
	}

	public void setChapterCode(String chapterCode) {
		this.chapterCode = chapterCode;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}

	public int getDoneCount() {
		return doneCount;
	}

	public void setDoneCount(int doneCount) {
		this.doneCount = doneCount;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isRepliesLoaded() {
		return repliesLoaded;
	}

	public void setRepliesLoaded(boolean repliesLoaded) {
		this.repliesLoaded = repliesLoaded;
	}

	/**
	 * Returns the list itself, not a copy. It is never null because it is created with the object
	 * and has no setter.
	 */
	public List<NoteReply> getChildren() {
		return children;
	}
}
