/*
 * Adds no fields or methods to ExamResult, so it differs only by type.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 测试章节树的小节节点，子节点是试卷（ExamPaper）
 */
public class ChapterNode extends ExamResult {

	private static final long serialVersionUID = 1L;
}
