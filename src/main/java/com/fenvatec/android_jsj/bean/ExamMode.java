package com.fenvatec.android_jsj.bean;

public enum ExamMode {
	Examination, Exercise, Browse, Redo
}
