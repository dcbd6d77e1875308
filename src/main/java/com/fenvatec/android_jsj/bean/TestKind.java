/*
 * Enum of test kinds, each pairing a fixed numeric code with a display label. Lookup by code is
 * done with fromCode.
 */
package com.fenvatec.android_jsj.bean;

/**
 * 测试类型，code 为提交到服务器和保存在试卷中的类型值
 */
public enum TestKind {
	// 查找试题（搜索结果组成的试卷，不设类型值）
	LookFor(0, "查找试题"),
	// 章节练习（写入答题记录）
	ChapterTest(1, "章节练习"),
	// 章节测试 / 模拟考试
	ChapterCheck(2, "章节测试"),
	// 随机模拟考试
	RandExam(3, "模拟考试"),
	// 快速练习（浏览，不保存）
	QuickTest(4, "快速练习"),
	// 错题重做
	ErrTest(6, "错题重做"),
	// 我的收藏
	FavTest(7, "我的收藏"),
	// 错题排行
	ErrTop(10, "错题排行"),
	// 收藏排行
	FavTop(11, "收藏排行"),
	// 随机练习（首页“随机练习”、我的笔记中练习笔记的试题）
	RandTest(12, "随机练习");

	private final int code;
	private final String label;

	TestKind(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * 根据类型值取得测试类型，没有对应类型时返回 null
	 */
	public static TestKind fromCode(int code) {
		// Linear scan over every constant. Codes 5, 8 and 9 have no constant, so fromCode(5)
		// returns null. Codes are unique, so the first match is the only one.
		for (TestKind kind : values()) {
			if (kind.code == code) {
				return kind;
			}
		}
		return null;
	}
}
