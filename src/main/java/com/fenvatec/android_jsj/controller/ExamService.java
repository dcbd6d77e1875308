/*
 * Serves the exam screens in three ways. It builds questions and a chapter tree from JSON held in
 * local storage. It forwards server requests along with a handler object that reports back to the
 * caller's Android Handler. It also saves and reads exam papers in a local record store. init must
 * run before any other method, because it fills the four collaborator fields. parseSessions drives
 * the per-type parse methods, which all append to one shared list, so sequence numbers run on
 * across question types. The chapter tree is kept in the application cache under a per-subject
 * key.
 */
package com.fenvatec.android_jsj.controller;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenvatec.android_jsj.AppException;
import com.fenvatec.android_jsj.bean.ChapterNode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.ExamResult;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.common.ExamViewUtils;
import com.fenvatec.android_jsj.data.LearnRecordStore;
import com.fenvatec.android_jsj.data.LocalDbManager;
import com.fenvatec.android_jsj.data.RankingRequester;
import com.fenvatec.android_jsj.data.TestRequest;

/**
 * 题目的网络服务
 */
public class ExamService extends BaseController {

	private static final long serialVersionUID5 = 8323880814575749295L;
	
	static final String TAG = ExamService.class.getName();
	/**
	 * 获取网络数据失败
	 */
	public final static int RESULT_FAIL = -200;

	/**
	 * 获取网络数据成功
	 */
	public final static int RESULT_OK = 200;

	/**
	 * Request client for tests, favourites, submissions, wrong-question redo and mock exams;
	 * filled by init.
	 */
	private TestRequest apiClient;

	/**
	 * Record store behind addToStorage, updateStorage, countStored, listStored, getPaper and
	 * removeStored.
	 */
	private LearnRecordStore sessionStorage;
	
	/**
	 * Local JSON source: buildSampleExam reads tests by offset, the parse methods read them by id,
	 * and loadChapterTree reads the chapter content.
	 */
	private LocalDbManager localCache;
	
	/**
	 * Used only by loadSubjects and loadCategories.
	 */
	private RankingRequester subjectApi;
	
	@Override
	public void init(Context context) {
		// Runs before the lookups below, which all go through getAppContext.
		super.init(context);
		apiClient = (TestRequest) getAppContext().getComponent(TestRequest.class);
		localCache = (LocalDbManager) getAppContext().getComponent(LocalDbManager.class);
		sessionStorage = (LearnRecordStore) getAppContext().getComponent(LearnRecordStore.class);
		subjectApi = (RankingRequester) getAppContext().getComponent(RankingRequester.class);
	}
	
	/**
	 * 本地 生成部分测试数据
	 */
	public ExamPaper buildSampleExam() {
		try {
			
			// Five questions are built from local offsets 1 to 5. Any exception, including one
			// from a null test returned by getTestByOffset, is caught below, and the method then
			// returns null rather than a partial paper.
			List<Question> questionList = new ArrayList<Question>();
			ExamPaper examPaper = new ExamPaper();
			for (int i = 1; i < 6; i++) {

				JSONObject tct = localCache.getTestByOffset(i);
				Question question = new Question();
				// Sequence is the index the question will take in the list, so the five questions
				// get 0 to 4.
				question.setSequence(questionList.size());
				// Only the first question, built while the list is still empty, is marked
				// collected.
				question.setCollected(questionList.size()==0?true:false);
				question.setQuestionId("ATEST");
				question.setSource("A1型题");
				question.setStem("A1型题：每一道试题下面有A、B、C、D、E五个备选答案。请从中选择一个最佳答案。");
				// The loop counter, 1 to 5, goes into the time limit field.
				question.setTimeLimit(i);
				question.setScore(1.0);
				question.setLevel(tct.getInt("ID"));
				question.setAnalysis(tct.getString("Title"));
				question.setCorrectAnswer(tct.getString("Answer"));
				question.setHint(tct.getString("Explain"));
				JSONArray items = tct.getJSONArray("Items");
				for (int  j = 0; j < items.length(); j++) {
					JSONObject item = items.getJSONObject(j);
					// Option text loses each \r\n pair; a lone \n is kept, since replaceAll only
					// matches the pair.
					question.getOptions().put(item.getString("Name"),
							item.getString("Text").replaceAll("\r\n", ""));
				}
				questionList.add(question);
			}
			examPaper.setTopicList(questionList);
			return examPaper;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception has been printed.
		return null;
	}

	/**
	 * 生成树形结构的测试章节
	 * 
	 * @return
	 */
	public ExamResult loadChapterTree() {
		// 先在缓存中查询是否有数据，如果没有则从本地数据中解析
			
		String ckey = "ChapterList_"+getAppContext().getConfigValue("subject_ename");
		// The tree is cached per subject. On a hit, no local data is read again.
		ExamResult root = (ExamResult) getAppContext().getCache(ckey);
		// The key is "ChapterList_" plus the configured subject_ename, so each subject gets its
		// own tree. On a miss, the tree is parsed from the local chapter JSON.
		if (root == null) {
			root = new ExamResult();

			String chapterContent = localCache.getChapterContent();
			// 本地 得到 测试章节
			try {
				// Expected shape: Body is an array of chapters, each with a Childs array of
				// sections, each with its own Childs array of papers. A missing key or an entry of
				// the wrong type throws JSONException.
				JSONArray Bodys = new JSONObject(chapterContent).getJSONArray("Body");
				for (int i = 0; i < Bodys.length(); i++) {
					ExamResult chapter = new ExamResult();
					chapter.setTestNum(Bodys.getJSONObject(i).getInt("TestNum"));
					chapter.setSortId(Bodys.getJSONObject(i)
							.getInt("Sortid"));
					chapter.setEnabled(Bodys.getJSONObject(i)
							.getBoolean("Enabled"));
					chapter.setTotal(Bodys.getJSONObject(i).getInt("Total"));
					chapter.setDone(Bodys.getJSONObject(i).getInt("Done"));
					chapter.setCorrectRate(Bodys.getJSONObject(i).getInt(
							"Correctrate"));
					chapter.setId(Bodys.getJSONObject(i).getInt("ID"));
					chapter.setParentId(Bodys.getJSONObject(i).getInt(
							"ParentID"));
					chapter.setNodeType(Bodys.getJSONObject(i).getString(
							"NodeType"));
					chapter.setTitle(Bodys.getJSONObject(i).getString("Name"));
					// Parent links and child lists are set in both directions, so the tree can be
					// walked from a paper up to the root or from the root down.
					chapter.setParent(root);
					root.addChild(chapter);
					JSONArray Childs = Bodys.getJSONObject(i).getJSONArray("Childs");
					for (int j = 0; j < Childs.length(); j++) {
						ChapterNode section = new ChapterNode();
						section.setTestNum(Childs.getJSONObject(j)
								.getInt("TestNum"));
						section.setSortId(Childs.getJSONObject(j)
								.getInt("Sortid"));
						section.setEnabled(Childs.getJSONObject(j)
								.getBoolean("Enabled"));
						section.setTotal(Childs.getJSONObject(j)
								.getInt("Total"));
						section.setDone(Childs.getJSONObject(j)
								.getInt("Done"));
						section.setCorrectRate(Childs.getJSONObject(j).getInt(
								"Correctrate"));
						section.setId(Childs.getJSONObject(j).getInt("ID"));
						section.setParentId(Childs.getJSONObject(j).getInt(
								"ParentID"));
						section.setNodeType(Childs.getJSONObject(j).getString(
								"NodeType"));
						section.setTitle(Childs.getJSONObject(j).getString("Name"));
						section.setParent(chapter);
						chapter.addChild(section);
						// Papers read fewer fields than chapters and sections: no Sortid, Done,
						// Correctrate or ParentID.
						JSONArray papers = Childs.getJSONObject(j).getJSONArray("Childs");
						for (int k = 0; k < papers.length(); k++) {
							ExamPaper examPaper = new ExamPaper();
							examPaper.setId( papers.getJSONObject(k).getInt("ID"));
							examPaper.setTestNum(papers.getJSONObject(k).getInt("TestNum"));
							examPaper.setEnabled(papers.getJSONObject(k).getBoolean("Enabled"));
							examPaper.setTotal(papers.getJSONObject(k).getInt("Total"));
							examPaper.setNodeType(papers.getJSONObject(k).getString("NodeType"));
							examPaper.setTitle(papers.getJSONObject(k).getString("Name"));
							examPaper.setParent(section);
							section.addChild(examPaper);
						}
					}
				}
			} catch (JSONException e) {
				// Parsing stops at the first bad node, and the nodes added before it stay attached
				// to root.
				AppException.fromJsonException(e).showError(getAppContext());
			}
			// This runs even after a JSONException, so a partly built tree is what later calls for
			// this subject get back from the cache.
			getAppContext().putCache(ckey, root, false);
		}

		return root;
	}

	/***
	 * 根据 考试记录对象的id来获取其中的题目
	 * 
	 * @param paper
	 * @param handler
	 */
	public void ensureTests(final ExamPaper paper,
			final Handler handler) {
		// The session user's token is read fresh on each call and sent along with the paper id.
		final String accessToken = getAppContext().getSession().getUser()
				.getToken();
		// The reply is parsed into the given paper by QuestionLoadHandler.
		apiClient.getChapterTests(accessToken, paper.getId(),
				new QuestionLoadHandler(this, paper, handler));
	}

	/**
	 * 加载答题记录
	 * 
	 * @param listener
	 */
	public void loadSubjects(final Handler listener) {
		// The user's token goes to the ranking collection request, and the result reaches listener
		// through QuestionHandler.
		final String accessToken = getAppContext().getSession().getUser()
				.getToken();
		subjectApi.getRankingCollection(accessToken,new QuestionHandler(this, listener));
	}

	/**
	 * 加载 考试科目
	 * 
	 * @param handler
	 */
	public void loadCategories(final Handler handler) {
		// Same token lookup as loadSubjects, but this call requests the ranking wrong list
		// instead.
		final String accessToken = getAppContext().getSession().getUser()
				.getToken();
		subjectApi.getRankingWrong(accessToken, new SafeQuestionHandler(this, handler));
	}

	/**
	 * 解析试题
	 * @param json
	 * @param result
	 * @return
	 * @throws Exception
	 */
	public ExamPaper parseSessions(String json, ExamPaper result)throws Exception {
		// 如果没有Body，原样返回传入的对象
		JSONObject bodyJson = new JSONObject(json);
		// A new list is made on each call; it replaces the paper's topic list only when Body is
		// present.
		ArrayList<Question> topics = new ArrayList<Question>();

		// A Body whose string form is "null", in any letter case, skips parsing, and the paper is
		// returned untouched.
		if (!bodyJson.getString("Body").equalsIgnoreCase("null")) {
			// 复杂JSON
			
			JSONArray jsonSession = bodyJson.getJSONObject("Body")
					.getJSONArray("Sessions");
			for (int i = 0; i < jsonSession.length(); i++) {
				// Type is matched without regard to case, and a session whose type matches none of
				// the seven branches adds no questions. Example: an ATEST session with ids "5,9"
				// followed by a BTEST session with one id whose Items holds 3 entries gives
				// sequences 0, 1 and then 2, 3, 4, provided every id is found locally.
				JSONObject item = jsonSession.getJSONObject(i);
				// 获取题型
				if (item.getString("Type").equalsIgnoreCase("ATEST")) {
					// A1型
					parseATest(item, topics);
				} else if (item.getString("Type").equalsIgnoreCase("BTEST")) {
					// B1型
					parseBTest(item, topics);

				} else if (item.getString("Type").equalsIgnoreCase("A3TEST")) {
					// A3型
					parseA3Test(item, topics);

				} else if (item.getString("Type").equalsIgnoreCase("JDTest")) {
					// 简答
					parseJDTest(item, topics);

				} else if (item.getString("Type").equalsIgnoreCase("XTest")) {
					// 多选
					parseXTest(item, topics);

				} else if (item.getString("Type").equalsIgnoreCase("TKTest")) {
					// 填空
					parseTKTest(item, topics);

				} else if (item.getString("Type").equalsIgnoreCase("PDTest")) {
					// 判断
					parsePDTest(item, topics);

				}

			}
			// Exceptions thrown by the parse methods are not caught here; they leave parseSessions
			// before the topic list is set.
			try {
				result.setTopicList(topics);
			} catch (Exception e) {
				System.out.println();
			}
		}

		// Returns the same object it was given, filled or not.
		return result;
	}

	/**
	 * 加载判断题
	 * 
	 * @param jsonQuestion
	 * @param topics
	 */
	protected void parsePDTest(JSONObject jsonQuestion, List<Question> topics)throws Exception {
		// The id list and the hot list are both comma separated. The hot list does not choose
		// which ids are parsed; it only flags those ids that ExamViewUtils.containsNumber finds in
		// it.
		String topicIds = jsonQuestion.getString("PDTestid");
		String hotTopics = jsonQuestion.getString("PDTest");
		String[] idAddress = topicIds.split(",");
		String[] hotAddress = hotTopics.split(",");

		boolean isCurrentPaper = true;
		for (String string : idAddress) {
			// Each token must be a plain integer. An empty field splits into one empty token, and
			// a space before a number also makes parseInt throw NumberFormatException, which ends
			// the whole parse.
			int topicId = Integer.parseInt(string);
			JSONObject topicJson = localCache.getTestByAid(topicId);

			// Ids with no local test are skipped and take no sequence number.
			if (topicJson != null) {
				Question topic = new Question();
				topic.setSequence(topics.size());
				// isCurrentPaper is true only until the first question this call adds, so just the
				// first question of each session is marked collected.
				topic.setCollected(isCurrentPaper);
				// 设置分数
				topic.setScore(jsonQuestion.getDouble("Score"));
				// 设置题型ID
				topic.setQuestionId(jsonQuestion.getString("Type"));
				// 设置分类 - 考点
				topic.setSource(jsonQuestion.getString("Style"));
				topic.setStem(jsonQuestion.getString("Description"));
				// 设置分类ID
				topic.setTimeLimit(topicId);
				// 试题ID
				topic.setLevel(topicJson.getInt("ID"));
				topic.setSubType(jsonQuestion.getString("SubType"));
				
				topic.setAnalysis(topicJson.getString("Title"));
				topic.setCorrectAnswer(topicJson.getString("Answer"));
				topic.setHint(topicJson.getString("Explain"));
				JSONArray ChoiseItems = topicJson.getJSONArray("Items");
				for (int j = 0; j < ChoiseItems.length(); j++) {
					JSONObject item = ChoiseItems.getJSONObject(j);
					topic.getOptions().put(item.getString("Name"),
							item.getString("Text").replaceAll("\r\n", ""));
				}
				if (ExamViewUtils.containsNumber(hotAddress, topicId)) {
					// 设置为经典题
					topic.setType(3);
				}
				topics.add(topic);
				isCurrentPaper = false;
			}
		}

	}

	/**
	 * 加载多选题
	 * 
	 * @param jsonQuestion
	 * @param topics
	 */
	protected void parseXTest(JSONObject jsonQuestion, List<Question> topics)throws Exception {
		System.out.println(jsonQuestion);
		// Same steps as parsePDTest, read from the XTestid and XTest keys, with options taken from
		// the test's Items.
		String topicIds = jsonQuestion.getString("XTestid");
		String hotTopics = jsonQuestion.getString("XTest");
		String[] idAddress = topicIds.split(",");
		String[] hotAddress = hotTopics.split(",");
		boolean isCurrentPaper = true;
		for (String string : idAddress) {
			int topicId = Integer.parseInt(string);
			JSONObject testJson = localCache.getTestByAid(topicId);

			if (testJson != null) {
				System.out.println("testJson:"+testJson);
				Question topic = new Question();
				topic.setSequence(topics.size());
				
				topic.setTimeLimit(topicId);
				topic.setCollected(isCurrentPaper);
				// 设置分数
				topic.setScore(jsonQuestion.getDouble("Score"));
				// 设置题型ID
				topic.setQuestionId(jsonQuestion.getString("Type"));
				// 设置分类 - 考点
				topic.setSource(jsonQuestion.getString("Style"));
				// 子题型
				topic.setSubType(jsonQuestion.getString("SubType"));
				topic.setStem(jsonQuestion.getString("Description"));
				
				topic.setAnalysis(testJson.getString("Title"));
				topic.setLevel(testJson.getInt("ID"));
				
				topic.setCorrectAnswer(testJson.getString("Answer"));
				topic.setHint(testJson.getString("Explain"));
				if (ExamViewUtils.containsNumber(hotAddress, topicId)) {
					// 设置为经典题
					topic.setType(3);
				}
				JSONArray items = testJson.getJSONArray("Items");
				for (int j = 0; j < items.length(); j++) {
					JSONObject item = items.getJSONObject(j);
					topic.getOptions().put(item.getString("Name"),
							item.getString("Text").replaceAll("\r\n", ""));
				}
				topics.add(topic);
				isCurrentPaper = false;
			}
		}
	}

	/**
	 * 加载填空题
	 * 
	 * @param jsonQuestion
	 * @param topics
	 */
	protected void parseTKTest(JSONObject jsonQuestion, List<Question> topics)throws Exception {
		// Same steps as parsePDTest, read from the TKTestid and TKTest keys, but no options are
		// read, so each question keeps the options it was created with.
		String topicIds = jsonQuestion.getString("TKTestid");
		String hotTopics = jsonQuestion.getString("TKTest");
		String[] idAddress = topicIds.split(",");
		String[] hotAddress = hotTopics.split(",");
		boolean isCurrentPaper = true;
		for (String string : idAddress) {
			int tid = Integer.parseInt(string);
			JSONObject tkJson = localCache.getTestByAid(tid);
			if (tkJson != null) {
				Question topic = new Question();
				topic.setSequence(topics.size());
				topic.setTimeLimit(tid);
				topic.setCollected(isCurrentPaper);
				// 设置分数
				topic.setScore(jsonQuestion.getDouble("Score"));
				// 设置题型ID
				topic.setQuestionId(jsonQuestion.getString("Type"));
				// 设置分类 - 考点
				topic.setSource(jsonQuestion.getString("Style"));
				// 子题型
				topic.setSubType(jsonQuestion.getString("SubType"));
				topic.setStem(jsonQuestion.getString("Description"));

				topic.setAnalysis(tkJson.getString("Title"));
				topic.setLevel(tkJson.getInt("ID"));
				topic.setCorrectAnswer(tkJson.getString("Answer"));
				topic.setHint(tkJson.getString("Explain"));
				if (ExamViewUtils.containsNumber(hotAddress, tid)) {
					// 设置为经典题
					topic.setType(3);
				}
				topics.add(topic);
				isCurrentPaper = false;
			}
		}
	}

	/**
	 * 加载简答题
	 * 
	 * @param jsonQuestion
	 * @param topics
	 */
	protected void parseJDTest(JSONObject jsonQuestion, List<Question> topics)throws Exception {
		// Same steps as parseTKTest, read from the JDTestid and JDTest keys; again no options are
		// read.
		String topicIds = jsonQuestion.getString("JDTestid");
		String hotTopics = jsonQuestion.getString("JDTest");
		String[] idAddress = topicIds.split(",");
		String[] hotAddress = hotTopics.split(",");
		boolean isCurrentPaper = true;
		for (String string : idAddress) {
			int tid = Integer.parseInt(string);
			JSONObject jdJson = localCache.getTestByAid(tid);
			if (jdJson != null) {
				Question topic = new Question();
				topic.setSequence(topics.size());
				topic.setTimeLimit(tid);
				topic.setCollected(isCurrentPaper);
				// 设置分数
				topic.setScore(jsonQuestion.getDouble("Score"));
				// 设置题型ID
				topic.setQuestionId(jsonQuestion.getString("Type"));
				// 设置分类 - 考点
				topic.setSource(jsonQuestion.getString("Style"));
				// 子题型
				topic.setSubType(jsonQuestion.getString("SubType"));
				topic.setStem(jsonQuestion.getString("Description"));

				topic.setAnalysis(jdJson.getString("Title"));
				topic.setLevel(jdJson.getInt("ID"));
				topic.setCorrectAnswer(jdJson.getString("Answer"));
				topic.setHint(jdJson.getString("Explain"));
				if (ExamViewUtils.containsNumber(hotAddress, tid)) {
					// 设置为经典题
					topic.setType(3);
				}
				topics.add(topic);
				isCurrentPaper = false;
			}
		}
	}

	/**
	 * 加载A3道题
	 * 
	 * @param jsonQuestion
	 * @param topics
	 */
	protected void parseA3Test(JSONObject jsonQuestion, List<Question> topics)throws Exception {
		// Each local test holds a shared case in FrontTitle and an Items array of sub-questions,
		// and one Question is added per sub-question. Example: ids "4,8", where test 4 has 3 items
		// and test 8 has 2, add five questions with time limit 4 or 8, and only the very first of
		// them is collected.
		String topicIds = jsonQuestion.getString("A3Testid");
		String hotTopics = jsonQuestion.getString("A3Test");
		String[] idAddress = topicIds.split(",");
		String[] hotAddress = hotTopics.split(",");
		boolean isCurrentPaper = true;
		for (String string : idAddress) {
			int topicId = Integer.parseInt(string);
			JSONObject a3Json = localCache.getTestByAid(topicId);

			if (a3Json != null) {
				JSONArray contentJson = a3Json.getJSONArray("Items");
				for (int j = 0; j < contentJson.length(); j++) {
					JSONObject item1 = contentJson.getJSONObject(j);
					Question topic = new Question();
					topic.setSequence(topics.size());
					topic.setTimeLimit(topicId);
					topic.setCollected(isCurrentPaper);
					// 设置分数
					topic.setScore(jsonQuestion.getDouble("Score"));
					// 设置题型ID
					topic.setQuestionId(jsonQuestion.getString("Type"));
					// 设置分类 - 考点
					topic.setSource(jsonQuestion.getString("Style"));
					// 子题型
					topic.setSubType(jsonQuestion.getString("SubType"));
					topic.setStem(jsonQuestion.getString("Description"));
					// The parent test's FrontTitle goes into the chapter name of every
					// sub-question.
					topic.setChapterName(a3Json.getString("FrontTitle"));
					topic.setAnalysis(item1.getString("Title"));
					// Level holds the sub-question's own ID, while time limit keeps the parent id.
					topic.setLevel(item1.getInt("ID"));
					topic.setCorrectAnswer(item1.getString("Answer"));
					topic.setHint(item1.getString("Explain"));
					// Cleared after the first sub-question, so later sub-questions and later ids
					// are not collected.
					isCurrentPaper = false;
					// The hot check uses the parent id, so every sub-question of a hot test is
					// flagged.
					if (ExamViewUtils.containsNumber(hotAddress, topicId)) {
						// 设置为经典题
						topic.setType(3);
					}
					JSONArray ChoiseItems = item1.getJSONArray("Items");
					for (int k = 0; k < ChoiseItems.length(); k++) {
						JSONObject item2 = ChoiseItems.getJSONObject(k);
						topic.getOptions().put(item2.getString("Name"),
								item2.getString("Text").replaceAll("\r\n", ""));
					}
					topics.add(topic);
				}

			}
		}
	}

	/**
	 * 加载B型题
	 * 
	 * @param jsonQuestion
	 * @param topics
	 */
	protected void parseBTest(JSONObject jsonQuestion, List<Question> topics)
			throws Exception {
		// One Question is added per entry of the test's Items, as in parseA3Test, but here the
		// options come from the parent test instead of from each entry.
		String topicIds = jsonQuestion.getString("BTestid");
		String hotTopics = jsonQuestion.getString("BTest");
		String[] idAddress = topicIds.split(",");
		String[] hotAddress = hotTopics.split(",");
		boolean isCurrentPaper = true;
		for (String string : idAddress) {
			int topicId = Integer.parseInt(string);
			JSONObject btestJson = localCache.getTestByAid(topicId);

			if (btestJson != null) {
				JSONArray items = btestJson.getJSONArray("Items");
				for (int i = 0; i < items.length(); i++) {
					Question topic = new Question();
					topic.setSequence(topics.size());
					topic.setTimeLimit(topicId);
					topic.setCollected(isCurrentPaper);
					topic.setQuestionId(jsonQuestion.getString("Type"));
					topic.setSource(jsonQuestion.getString("Style"));
					topic.setScore(jsonQuestion.getDouble("Score"));
					topic.setStem(jsonQuestion.getString("Description"));
					isCurrentPaper = false;
					JSONObject jsonObject = items.getJSONObject(i);
					topic.setLevel(jsonObject.getInt("ID"));
					topic.setAnalysis(jsonObject.getString("Title"));
					topic.setCorrectAnswer(jsonObject.getString("Answer"));
					topic.setHint(jsonObject.getString("Explain"));
					topic.setSubType(jsonQuestion.getString("SubType"));
					// ChoiseItems is read from the parent test on every pass of the loop, so all
					// sub-questions of one test get the same options.
					JSONArray choiceItems = btestJson
							.getJSONArray("ChoiseItems");
					for (int j = 0; j < choiceItems.length(); j++) {
						JSONObject item = choiceItems.getJSONObject(j);
						topic.getOptions().put(item.getString("Name"),
								item.getString("Text").replaceAll("\r\n", ""));
					}

					if (ExamViewUtils.containsNumber(hotAddress, topicId)) {
						// 设置为经典题
						topic.setType(3);
					}
					topics.add(topic);
				}

			}
		}

	}

	/**
	 * 加载A型题
	 * 
	 * @param jsonQuestion
	 * @param topics
	 */
	protected void parseATest(JSONObject jsonQuestion, List<Question> topics)
			throws Exception {
		// One Question per found id, with options from the test's own Items, in the same way as
		// parsePDTest.
		String topicIds = jsonQuestion.getString("ATestid");
		String hotTopics = jsonQuestion.getString("ATest");
		String[] idAddress = topicIds.split(",");
		String[] hotAddress = hotTopics.split(",");
		boolean isCurrentPaper = true;
		for (String string : idAddress) {
			int topicId = Integer.parseInt(string);
			JSONObject item = localCache.getTestByAid(topicId);
			if (item != null) {
				//构造题型
				Question topic = new Question();
				topic.setSequence(topics.size());
				topic.setCollected(isCurrentPaper);
				topic.setQuestionId(jsonQuestion.getString("Type"));
				topic.setSource(jsonQuestion.getString("Style"));
				
				topic.setStem(jsonQuestion.getString("Description"));

				topic.setTimeLimit(topicId);
				// 设置分数
				topic.setScore(jsonQuestion.getDouble("Score"));
								
				topic.setLevel(item.getInt("ID"));
				topic.setSubType(jsonQuestion.getString("SubType"));
				
				topic.setAnalysis(item.getString("Title"));
				topic.setCorrectAnswer(item.getString("Answer"));
				topic.setHint(item.getString("Explain"));
				JSONArray items = item
						.getJSONArray("Items");
				for (int i = 0; i < items.length(); i++) {
					JSONObject item1 = items
							.getJSONObject(i);
					topic.getOptions().put(item1.getString("Name"),
							item1.getString("Text").replaceAll("\r\n", ""));
				}
				if (ExamViewUtils.containsNumber(hotAddress, topicId)) {
					// 设置为经典题
					topic.setType(3);
				}
				topics.add(topic);
				isCurrentPaper = false;
			}
		}
	}

	/**
	 * 收藏试题
	 * 
	 * @param isCheck
	 *            已选择
	 * @param id
	 *            试题的编号
	 */
	public void setFlagged(boolean isCheck, int id) {
		// true adds the favourite and false cancels it; nothing is reported back to the caller.
		if (isCheck) {
			apiClient.addFavour(id);
		} else {
			apiClient.cancelFavour(id);
		}
	}

	/**
	 * 最后的提交记录
	 * 
	 * @param result
	 * @param handler
	 * @throws JSONException 
	 * @throws UnsupportedEncodingException 
	 */
	public void submitRecord(ExamPaper result,
			Handler handler) throws UnsupportedEncodingException, JSONException {
		// Encoding and JSON errors raised while building the request are declared, not caught. The
		// outcome reaches handler through SubmitResultHandler.
		apiClient.submitTest(result,
				new SubmitResultHandler(this, handler));
	}

	/**
	 * 获取 章节练习记录
	 * 
	 * @param handler
	 */
	public void loadWrongSubjects(Handler handler) {
		// Unlike the user-token requests above, the wrong-redo calls pass no token from this
		// class.
		apiClient.getWrongRedoChapter(new SubjectListHandler(this, handler));
	}

	/**
	 * 加载 未完成 练习记录
	 * 
	 * @param handler
	 */
	public void loadWrongFrequency(Handler handler) {
		apiClient
				.getWrongRedoFreqList(new KeyValueListHandler(this, handler));
	}

	/**
	 * 加载 已完成 记录
	 * 
	 * @param handler
	 */
	public void loadWrongCurve(Handler handler) {
		apiClient.getWrongRedoCurveList(
				new KeyValueListSendHandler(this, handler));
	}

	/**
	 * 加载 章节 练习记录
	 * 
	 * @param paperId
	 * @param paperTitle
	 * @param handler
	 */
	public void loadWrongTestsBySubject(int paperId, String paperTitle,
			Handler handler) {
		// paperId and paperTitle are passed through unchanged.
		apiClient.getWrongRedoChapterTests(paperId, paperTitle,
				new NullableQuestionHandler(this, handler));
	}

	/**
	 * 保存 章节 练习记录
	 * 
	 * @param paperId
	 * @param paperTitle
	 * @param handler
	 */
	public void loadWrongTestsByCurve(int paperId, String paperTitle,
			Handler handler) {
		apiClient.getWrongRedoCurveTests(paperId, paperTitle,
				new NullableQuestionLogHandler(this, handler));
	}

	/**
	 * 清除 章节 练习记录
	 * 
	 * @param paperId
	 * @param paperTitle
	 * @param handler
	 */
	public void loadWrongTestsByFrequency(int paperId, String paperTitle,
			Handler handler) {
		apiClient.getWrongRedoFreqTests(paperId, paperTitle,
				new PaperLoadHandler(this, handler));
	}

	/**
	 * 根据 记录id 加载试题
	 * 
	 * @param id
	 * @param handler
	 */
	public void removeTest(String id, Handler handler) {
		// The record id is sent as a string; the reply body reaches handler through
		// RawBodyHandler.
		apiClient.removeWrongRedoTest(id,
				new RawBodyHandler(this, handler));
	}

	/**
	 * 从 “共N题” 形式的文字中取出题数
	 * 
	 * @param text
	 * @return
	 */
	public int getWrongTestCount(String text) {
		// Removes every 共 and 题 and parses what is left, so "共12题" gives 12. Any other character,
		// including a space, makes parseInt throw NumberFormatException, and null text throws
		// NullPointerException.
		return Integer.parseInt(text.replaceAll("共", "").replaceAll("题", ""));
	}

	/**
	 * 根据 编号 加载试卷的试题
	 * 
	 * @param paper
	 * @param testId
	 * @param handler
	 */
	public void loadPaperTests(ExamPaper paper, int testId, Handler handler) {
		// Only testId is sent; paper goes to the handler, not into the request.
		apiClient.getRandomTest(testId,
				new QuestionLoadStringFailureHandler(this, paper, handler));
	}

	/**
	 * 加载 试题型 类别
	 * 
	 * @param id
	 * @param handler
	 */
	public void prepareExam(String id, Handler handler) {
		apiClient.getTopicTypes(id, new StyleListHandler(
				this, handler));
	}

	
	/**
	 * 上传 模拟测试记录
	 * 
	 * @param list
	 * @param handler
	 */
	public void startExam(List<Map<String, Object>> list,
			String examId, Handler handler) {
		// list and examId are passed through as given.
		apiClient.postVirtualExam(list, examId,
				new ExamQuestionHandler(this, handler));
	}

	/**
	 * 加载 模拟测试 记录
	 * 
	 * @param handler
	 */
	public void loadSimulationPaper(Handler handler) {
		apiClient.startVirtualExam(new ExamQuestionStrictHandler(this,
				handler));
	}

	/**
	 * 添加到缓存中来
	 * 
	 * @param paper
	 * @throws IOException 
	 */
	public long addToStorage(ExamPaper paper) throws IOException {
		// Kinds 4, 7, 10, 11 and 12 are not saved and return -1; every other kind is saved, and
		// the store's result is returned. Example: kind 7 gives -1 without touching storage, while
		// kind 1 goes to saveExamPaper.
		long result = -1;
		switch (paper.getTestKind()) {
		// 这些类型不写入本地缓存
		case 4:
		case 7:
		case 10:
		case 11:
		case 12:
			break;
		default:
			result = sessionStorage.saveExamPaper(paper);
			break;
		}
		return result;
	}

	/**
	 * 修改本地缓存
	 * 
	 * @param result 
	 * @throws IOException 
	 */
	public long updateStorage(ExamPaper result) throws IOException {
		// Only kind 1 writes an answer record; every other kind returns -1 without writing
		// anything.
		long res = -1;
		switch (result.getTestKind()) {
		case 1:
			res = sessionStorage.saveAnswerRecord(result);
			break;
		default:
			break;
		}
		return res;

	}

	/**
	 * 统计缓存数据的记录
	 * 
	 * @return
	 */
	public long countStored() {
		// Counts answer records in the record store; saved papers are not counted separately here.
		return sessionStorage.countAnswerRecords();
	}

	/**
	 * 加载缓存数据
	 * 
	 * @return
	 */
	public List<ExamPaper> listStored() {
		return sessionStorage.getRecentRecords();
	}

	/**
	 * 根据id找到测试对象
	 * 
	 * @param id
	 */
	public ExamPaper getPaper(long id) {
		return sessionStorage.getExamPaper(id);
	}

	// 删除数据
	public long removeStored(long id) {
		// Returns whatever deleteRecord returns for this id.
		return sessionStorage.deleteRecord(id);
	}

	/**
	 * 查找题目
	 * 
	 * @param id
	 * @param token
	 * @param score
	 * @param listener
	 */
	public void search(final String id, final String token,
			final int score, final Handler listener) {
		// Sends the session subject's code together with the caller's id, token and score. The
		// token here is the parameter, not the session user's token.
		final String appEName = getAppContext().getSession().getSubject().getCode();
		apiClient.lookForQuestion(appEName, id, token, score,
				new TimedQuestionHandler(this, listener));
	}

	/**
	 * 加载 用户收藏的试题科目列表
	 * 
	 * @param listener
	 */
	public void loadCollection(final Handler listener) {
		// 使用用户的Token来获取用户的收藏的答题记录
		final String accountToken = getAppContext().getSession().getUser()
				.getToken();
		apiClient.getMyCollection(accountToken,
				new CollectionSubjectListHandler(this, listener));
	}

	/**
	 * 加载 已完成的 考试记录
	 * 
	 * @param listener
	 */
	public void loadFavoriteTests(String pageIndex, int pageSize,
			final Handler listener) {
		final String accountToken = getAppContext().getSession().getUser()
				.getToken();
		// The path is token/pageIndex/20/pageSize/0, with a fixed 20 placed before pageSize.
		// Example: token "t", pageIndex "1" and pageSize 10 give "t/1/20/10/0".
		StringBuffer preparedUrl = new StringBuffer();
		preparedUrl.append(accountToken);
		preparedUrl.append("/");
		preparedUrl.append(pageIndex);
		preparedUrl.append("/20");
		preparedUrl.append("/");
		preparedUrl.append(pageSize);
		preparedUrl.append("/0");

		apiClient.getMyCollectionContent(preparedUrl.toString(),
				new PaperLoadStrictHandler(this, listener));
	}

	/**
	 * 搜索题目
	 * 
	 * @param str
	 * @param listener
	 */
	public void searchQuestions(final String str, final Handler listener) {
		// str goes straight to deleteMyCollection, and the result reaches listener through
		// RawBodyCatchAllHandler.
		apiClient.deleteMyCollection(str,
				new RawBodyCatchAllHandler(this, listener));

	}

	/**
	 * 按试题ID加载试题
	 * 
	 * @param paper
	 * @param testIds
	 * @param listener
	 */
	public void loadQuestionsByIds(final ExamPaper paper, final String testIds,
			final Handler listener) {
		// Only testIds is sent. The paper goes to the handler, which uses it when the reply
		// arrives.
		apiClient.getTopicsByIds(testIds,
				new CachedQuestionHandler(this, paper, listener));

	}
}
