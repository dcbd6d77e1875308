package com.fenvatec.android_jsj.bean;

/**
 * 做题模式
 */
public enum ExamMode {
	// 考试模式
	Examination,
	// 练习（解题）模式
	Exercise,
	// 浏览模式
	Browse,
	// 重做模式
	Redo
}
