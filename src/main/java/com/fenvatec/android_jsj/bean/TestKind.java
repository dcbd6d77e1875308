package com.fenvatec.android_jsj.bean;

public enum TestKind {
	ChapterTest, ChapterCheck, QuickTest, ErrTest, ErrTop, FavTest, FavTop, RandExam
}
