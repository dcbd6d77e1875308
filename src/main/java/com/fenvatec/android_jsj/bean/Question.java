/*
 * Serializable question record. It holds a sequence, flags, a score, strings for type, text and
 * explanation, two int ids, a type int, the correct and user answers, and an insertion-ordered
 * option map. Its two package-level checks, isAnswered and isRight, are what ExamPaper uses to
 * split topics into done, undone, right and wrong and to total scores.
 */
package com.fenvatec.android_jsj.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 试题
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;

	// 在试卷中的序号（从0开始）
	private int sequence;
	// 是否是本题型（Session）的第一题，第一题带题型说明
	private boolean collected;
	// 是否需要显示题型提示
	private boolean starred;
	// 分数
	private double score;
	// 题型ID，如 ATEST、A3TEST
	private String questionId;
	// 子题型，如 单选、多选
	private String subType;
	// 分类 - 考点
	private String source;
	// 题型说明
	private String stem;
	// 试题在总表中的ID（AllTestID）
	private int timeLimit;
	// 试题在子表中的ID
	private int level;
	// 题目内容
	private String analysis;
	// 解析
	private String hint;
	// A3题共用的题干
	private String chapterName;
	// 题目类别：3 为经典题/已收藏，0 为未收藏
	private int type;
	/**
	 * Only read by isRight when judging the user's answer.
	 */
	private String correctAnswer;
	/**
	 * Starts null; isAnswered treats null and blank alike.
	 */
	private String userAnswer;
	// 选项：选项名 -> 选项内容
	private Map<String, String> options = new LinkedHashMap<String, String>();

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public boolean isStarred() {
		return starred;
	}

	public void setStarred(boolean starred) {
		this.starred = starred;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStem() {
		return stem;
	}

	public void setStem(String stem) {
		this.stem = stem;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	/**
	 * Returns the live LinkedHashMap, so options are added through it and keep the order they were
	 * put in.
	 */
	public Map<String, String> getOptions() {
		return options;
	}

	/**
	 * 已作答：用户答案不为空
	 */
	boolean isAnswered() {
		// Whitespace-only answers count as unanswered: "  " trims to empty and gives false, while
		// "A" gives true. The stored value itself is not trimmed.
		return userAnswer != null && userAnswer.trim().length() > 0;
	}

	/**
	 * 答对：用户答案与正确答案相同（不区分大小写）
	 */
	boolean isRight() {
		// Called on correctAnswer so a null user answer gives false instead of throwing, and a
		// null correct answer also gives false. Example: correct "AB" with user "ab" is true, but
		// "BA" is false because order matters.
		return correctAnswer != null && correctAnswer.equalsIgnoreCase(userAnswer);
	}
}
