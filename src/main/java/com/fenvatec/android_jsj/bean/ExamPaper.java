/*
 * Tree leaf that also carries a list of Question objects and the answers given to them. Each query
 * method filters topicList on the fly using Question.isAnswered and Question.isRight, so the
 * results always reflect the current answers. Done topics are the union of right and wrong topics,
 * and unanswered ones appear only in getUndoTopics. The score methods sum over those filtered
 * lists. getDetail serialises the done topics to a JSON array.
 */
package com.fenvatec.android_jsj.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 试卷：章节树中的叶子节点，也是一次练习/考试的题目和作答记录
 */
public class ExamPaper extends TreeNode {

	private static final long serialVersionUID = 1L;

	// 题目数量（章节数据中的 TestNum）
	private int testNum;
	/**
	 * Plain flag with no effect on any method here.
	 */
	private boolean enabled;
	// 题目总数
	private int total;
	private String nodeType;
	private int chapterId;
	// 练习/考试模式
	private ExamMode mode;
	// 浏览/重做等查看方式
	private ExamMode viewMode;
	// 测试类型，见 TestKind
	private int testKind;
	// 试卷类型
	private int paperType;
	// 退出时所在的题目位置
	private int tag;
	/**
	 * The three timestamps are independent and all null until set; nothing here derives one from
	 * another.
	 */
	private Date replyStartTime;
	private Date replyEndTime;
	private Date replyDate;
	private List<Question> topicList = new ArrayList<Question>();

	public int getTestNum() {
		return testNum;
	}

	public void setTestNum(int testNum) {
		this.testNum = testNum;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	// 做题结果文字，有值时代替题目总数显示（即节点的高亮提示信息）
	public String getSubName() {
		// Stored in the inherited highlight field, so setSubName and setHighlightInfo overwrite
		// each other.
		return getHighlightInfo();
	}

	public void setSubName(String subName) {
		setHighlightInfo(subName);
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public ExamMode getMode() {
		return mode;
	}

	public void setMode(ExamMode mode) {
		this.mode = mode;
	}

	public ExamMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ExamMode viewMode) {
		this.viewMode = viewMode;
	}

	public int getTestKind() {
		return testKind;
	}

	public void setTestKind(int testKind) {
		this.testKind = testKind;
	}

	public int getPaperType() {
		return paperType;
	}

	public void setPaperType(int paperType) {
		this.paperType = paperType;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public Date getReplyStartTime() {
		return replyStartTime;
	}

	public void setReplyStartTime(Date replyStartTime) {
		this.replyStartTime = replyStartTime;
	}

	public Date getReplyEndTime() {
		return replyEndTime;
	}

	public void setReplyEndTime(Date replyEndTime) {
		this.replyEndTime = replyEndTime;
	}

	public Date getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(Date replyDate) {
		this.replyDate = replyDate;
	}

	public List<Question> getTopicList() {
		return topicList;
	}

	/**
	 * Keeps the passed list itself, so later changes to it show through every query method.
	 */
	public void setTopicList(List<Question> topicList) {
		this.topicList = topicList;
	}

	/**
	 * 题目数量
	 */
	public int getTopicCount() {
		// Counts the loaded questions. This can differ from testNum and total, which are stored
		// separately and not derived from the list.
		return topicList.size();
	}

	/**
	 * 已作答的题目（用户答案不为空）
	 */
	public List<Question> getDoneTopics() {
		List<Question> result = new ArrayList<Question>();
		for (Question q : topicList) {
			// A blank answer such as "  " counts as not done, so the question lands in
			// getUndoTopics instead.
			if (q.isAnswered()) {
				result.add(q);
			}
		}
		return result;
	}

	/**
	 * 未作答的题目
	 */
	public List<Question> getUndoTopics() {
		List<Question> result = new ArrayList<Question>();
		for (Question q : topicList) {
			if (!q.isAnswered()) {
				result.add(q);
			}
		}
		return result;
	}

	/**
	 * 答对的题目
	 */
	public List<Question> getRightTopics() {
		List<Question> result = new ArrayList<Question>();
		for (Question q : topicList) {
			// The isAnswered check excludes questions whose correct and user answers are both
			// empty, since isRight alone would call those equal.
			if (q.isAnswered() && q.isRight()) {
				result.add(q);
			}
		}
		return result;
	}

	/**
	 * 答错的题目
	 */
	public List<Question> getWrongTopics() {
		List<Question> result = new ArrayList<Question>();
		for (Question q : topicList) {
			// Unanswered questions are not wrong; with both checks, each answered question falls
			// in exactly one of right or wrong.
			if (q.isAnswered() && !q.isRight()) {
				result.add(q);
			}
		}
		return result;
	}

	/**
	 * 已作答题目的总分
	 */
	public double getDoneScore() {
		// Example: scores 2, 2 and 1, where the first is answered right, the second answered wrong
		// and the third unanswered, give 4 here and 2 from getRightScore.
		double score = 0;
		for (Question q : getDoneTopics()) {
			score += q.getScore();
		}
		return score;
	}

	/**
	 * 答对题目的得分
	 */
	public double getRightScore() {
		double score = 0;
		for (Question q : getRightTopics()) {
			score += q.getScore();
		}
		return score;
	}

	/**
	 * 答题记录：已作答题目的试题ID和用户答案，JSON 数组文字，
	 * 如 [{"AllTestID":12,"Answer":"A"}]
	 */
	public String getDetail() {
		JSONArray record = new JSONArray();
		try {
			for (Question q : getDoneTopics()) {
				JSONObject item = new JSONObject();
				// The AllTestID value is taken from the question's timeLimit field.
				item.put("AllTestID", q.getTimeLimit());
				// The answer is written as stored, without trimming, so " B" stays " B";
				// unanswered questions are left out entirely.
				item.put("Answer", q.getUserAnswer());
				record.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record.toString();
	}
}
