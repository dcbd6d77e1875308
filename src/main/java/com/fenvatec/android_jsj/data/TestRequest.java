/*
 * Builds the exam-related HTTP calls of the app: each method forms a url, mostly through
 * ApiUrls.buildUrl with a string resource and the session's subject code, logs it, and hands it to
 * AsyncRequest's get or post with the caller's handler. POST methods serialise a JSON object into
 * a UTF-8 StringEntity sent as text/json. addFavour and cancelFavour are the only methods that
 * choose their own handlers, which just log the reply. Many methods read
 * getAppContext().getSession().getSubject(), so a subject must be selected before they are called.
 */
package com.fenvatec.android_jsj.data;

import android.util.Log;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.Question;
import com.fenvatec.android_jsj.util.ApiUrls;
import com.fenvatec.android_jsj.util.TextUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class TestRequest extends AsyncRequest {

    public static final String TAG = TestRequest.class.getName();

    private static final long SERIAL_VERSION_UID = -655134658076106439L;

    /**
     * 获取章节试题
     */
    public void getChapterTests(String subjectEName, int chapterId,
            AsyncHttpResponseHandler responser) {
        // Here the subject code comes from the caller rather than the session; it and chapterId
        // fill the resource url in that order.
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_chapter_tests,
                subjectEName, chapterId);
        Log.i(TAG, "request: " + url);
        get(url, responser);
    }

    /**
     * Posts the question id with the session's subject code and a fixed StarNum of 3;
     * FavourHandler only logs the reply, so callers receive no result.
     */
    public void addFavour(int questionId) {
        String url = ApiUrls.buildUrl(getAppContext(), R.string.post_add_favour);
        Log.i(TAG, "request: " + url);

        String appEName = getAppContext().getSession().getSubject().getCode();
        JSONObject output = null;
        StringEntity e = null;
        // A JSON or encoding failure is printed and leaves e null, which post still receives.
        try {
            output = new JSONObject();
            output.put("AppEName", appEName);
            output.put("StarNum", "3");
            output.put("", "1");
            output.put("AllTestID", questionId);

            e = new StringEntity(output.toString(), HTTP.UTF_8);
            Log.i(TAG, output.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        post(url, e, "text/json", new FavourHandler(this));
    }

    /**
     * Unlike addFavour this is a GET carrying the subject code and question id in the url; the
     * reply is only logged.
     */
    public void cancelFavour(int questionId) {
        String appEName = getAppContext().getSession().getSubject().getCode();
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_cancel_favour,
                appEName, questionId + "");
        Log.i(TAG, "request: " + url);

        get(url, new CancelFavourHandler(this));
    }

    /**
     * 提交试卷
     * 
     * @param exam
     * @throws UnsupportedEncodingException
     */
    public void submitTest(ExamPaper exam,
            AsyncHttpResponseHandler responser) throws JSONException,
            UnsupportedEncodingException {
        // Unlike the other POSTs here, JSON and encoding errors are not caught: they reach the
        // caller, and nothing is posted.
        ExamSection examSection = getAppContext().getSession().getSubject();

        String url = ApiUrls.buildUrl(getAppContext(), R.string.post_submit_test,
                examSection.getCode());
        Log.i(TAG, "request url:" + url);
        // JSONStringer writes keys in call order, and object() must be closed by endObject()
        // before toString returns the finished text.
        JSONStringer begin = new JSONStringer();
        begin.object();
        begin.key("UsersID").value(getAppContext().getSession().getUser().getUserId());
        begin.key("Caption").value(exam.getTitle());
        // TestNum and RightTestNum are the sizes of the done and right topic lists; the two scores
        // below are sent as strings.
        begin.key("TestNum").value(exam.getDoneTopics().size());
        begin.key("RightTestNum").value(exam.getRightTopics().size());
        begin.key("").value(exam.getId() + "");
        begin.key("UserScore").value(exam.getRightScore() + "");
        begin.key("Score").value(exam.getDoneScore() + "");
        // All three times go through TextUtil.formatDateMinute, so they share one text format.
        begin.key("ReplyStartTime").value(
                TextUtil.formatDateMinute(exam.getReplyStartTime()));
        begin.key("ReplyEndTime").value(
                TextUtil.formatDateMinute(exam.getReplyEndTime()));
        begin.key("ReplyDate").value(
                TextUtil.formatDateMinute(exam.getReplyDate()));
        begin.key("TestKind").value(exam.getTestKind());
        begin.key("TestType").value(exam.getPaperType());
         
        JSONArray jsonArray = new JSONArray();        
        List<Question> topics = exam.getDoneTopics();
        // One log entry per done topic, in list order; an empty list gives an empty ReplyLogArr.
        for (int i = 0; i < topics.size(); i++) {
            Question topic = topics.get(i);
            JSONObject object = new JSONObject();
            object.put("AllTestID", topic.getTimeLimit());
            object.put("ChildTableName", topic.getQuestionId());
            object.put("ChildTableID", topic.getLevel());
            object.put("Answer", topic.getUserAnswer());
            object.put("Score", topic.getScore());
            // Answers compare ignoring case, so a user answer ab matches AB; a right answer earns
            // the topic's full score, a wrong one 0, with IsRight written as the text True or
            // False.
            if (topic.getCorrectAnswer().equalsIgnoreCase(topic.getUserAnswer()))  {
                object.put("UserScore", topic.getScore());
                object.put("IsRight", "True");
            }else {
                object.put("UserScore", "0");
                object.put("IsRight", "False");
            }
            jsonArray.put(object);
        }
        
        begin.key("ReplyLogArr").value(jsonArray);
        begin.endObject();
        
        // 布尔值 true 以 "True" 提交
        StringEntity entity = new StringEntity(begin.toString().replace("true","True"),HTTP.UTF_8);
        
        // The log shows the same replaced text that was sent.
        Log.i(TAG, begin.toString().replace("true","True"));
        post(url, entity, "text/json", responser);
    }

    /**
     * 获取章节的做过或错过的题号列表
     * 
     * @param handler 
     */
    public void getWrongRedoChapter(AsyncHttpResponseHandler handler) {
        // The wrong/redo queries pass the session's subject code first, then their own arguments,
        // to ApiUrls.buildUrl.
        ExamSection section = getAppContext().getSession().getSubject();
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_wrong_redo_chapter,
                section.getCode());
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    /**
     * 获取考点命中率列表
     * @param handler 
     */
    public void getWrongRedoFreqList(AsyncHttpResponseHandler handler) {
        // Same pattern as getWrongRedoChapter with its own url resource.
        ExamSection section = getAppContext().getSession().getSubject();
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_wrong_redo_freq_list,
                section.getCode());
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    /**
     * 获取考点命中曲线列表
     * @param handler 
     */
    public void getWrongRedoCurveList(AsyncHttpResponseHandler handler) {
        ExamSection section = getAppContext().getSession().getSubject();
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_wrong_redo_curve_list,
                section.getCode());
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }

    /**
     * 获取章节的做过或错过的试题
     * 
     * @param chapter
     *            章节
     * @param status
     *            立即做错题 0为做过的题 20为错过的题
     */
    public void getWrongRedoChapterTests(int chapter, String status,
            AsyncHttpResponseHandler handler) {
        // chapter and status follow the subject code in that order, so chapter 3 with status 20
        // asks for that chapter's wrong questions.
        ExamSection section = getAppContext().getSession().getSubject();
        String url = ApiUrls.buildUrl(getAppContext(),
                R.string.get_wrong_redo_chapter_tests, section.getCode(), chapter,
                status);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    /**
     * 获取曲线图带回的参数某一天的试题
     * 
     * @param table
     *            
     * @param status
     *            立即做错题 0为做过的题 20为错过的题
     */
    public void getWrongRedoCurveTests(int table, String status,
            AsyncHttpResponseHandler handler) {
        // Same argument order as getWrongRedoChapterTests, with table in the chapter's place.
        ExamSection section = getAppContext().getSession().getSubject();
        String url = ApiUrls.buildUrl(getAppContext(),
                R.string.get_wrong_redo_curve_tests, section.getCode(), table,
                status);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    /**
     * 获取考点命中率试题
     * 
     * @param table
     *            
     * @param status
     *            立即做错题 0为做过的题 20为错过的题
     */
    public void getWrongRedoFreqTests(int table, String status,
            AsyncHttpResponseHandler handler) {
        // Differs from getWrongRedoCurveTests only in its url resource.
        ExamSection section = getAppContext().getSession().getSubject();
        String url = ApiUrls.buildUrl(getAppContext(),
                R.string.get_wrong_redo_freq_tests, section.getCode(), table,
                status);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    /**
     * 删除错题
     * 
     * @param chapter 章节
     */
    public void removeWrongRedoTest(String chapter, 
            AsyncHttpResponseHandler handler) {
        ExamSection section = getAppContext().getSession().getSubject();
        // chapter is a string here and is passed on unchanged after the subject code.
        String url = ApiUrls.buildUrl(getAppContext(),
                R.string.get_remove_wrong_redo_test, section.getCode(), chapter);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    /**
     * 获取随机考试试题
     * 
     * @param quoteId
     * @param handler
     */
    public void getRandomTest(int quoteId, AsyncHttpResponseHandler handler) {
        ExamSection section = getAppContext().getSession().getSubject();
        // quoteId, an int here, follows the subject code; getTopicTypes passes its quoteId as a
        // string in the same position.
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_random_test,
                section.getCode(), quoteId);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }

    /**
     * 获取某个科目的试题类型列表
     * 
     * @param quoteId
     */
    public void getTopicTypes(String quoteId,
            AsyncHttpResponseHandler handler) {
        ExamSection section = getAppContext().getSession().getSubject();
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_topic_types,
                section.getCode(), quoteId);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }

    /**
     * 按关键字搜索试题
     * 
     * @param keywords
     *            List<Map>类型，每项的 "count" 为数量
     */
    public void postVirtualExam(List<Map<String, Object>> keywords,String chat,
            AsyncHttpResponseHandler handler) {
        ExamSection section = getAppContext().getSession().getSubject();
        String url = ApiUrls.buildUrl(getAppContext(), R.string.post_virtual_exam);
        StringEntity e = null;
        JSONObject output = null;
        try {
            output = new JSONObject();
            output.put("AppEName", section.getCode());
            output.put("", chat);
            JSONArray array = new JSONArray();
            // Each keyword map becomes a Key/Value pair whose Value is the map's count entry
            // turned into text; a missing count gives the text null, and an empty list gives an
            // empty KeyWord array.
            for (Map<String, Object> keyword : keywords) {
                JSONObject o = new JSONObject();
                o.put("Key", keyword.get("") + "");
                o.put("Value", keyword.get("count") + "");
                array.put(o);
            }
            output.put("KeyWord", array);

            e = new StringEntity(output.toString(), HTTP.UTF_8);
            Log.i(TAG, output.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        post(url, e, "text/json", handler);
    }

    /**
     * 开始模拟考试
     * 
     * @param handler
     */
    public void startVirtualExam(
            AsyncHttpResponseHandler handler) {
        ExamSection section = getAppContext().getSession().getSubject();
        // Posts to the same resource url as postVirtualExam but with only the subject code in the
        // body, which is also printed to standard output.
        String url = ApiUrls.buildUrl(getAppContext(), R.string.post_virtual_exam);
        JSONObject output = null;
        StringEntity e = null;
        try {
            output = new JSONObject();
            output.put("AppEName", section.getCode());
            System.out.println(output.toString());
            e = new StringEntity(output.toString(), HTTP.UTF_8);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.i(TAG, "request: " + url);
        post(url, e, "text/json", handler);
    }

    /**
     * 查找题目
     * @param year
     * @param keyword
     * @param index
     * @param handler
     */
    public void lookForQuestion(String section,String year,String keyword, int index,
    		AsyncHttpResponseHandler handler) {
        // The subject code comes from the section argument rather than the session; PageIndex is
        // the caller's index and PageSize is fixed at 20.
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_look_for_question);
        JSONObject output = null;
        StringEntity e = null;
        try {
            output = new JSONObject();
            output.put("AppEName", section);
            output.put("", year);
            output.put("Word", keyword);
            output.put("PageIndex", index);
            output.put("PageSize", 20);
            System.out.println(output.toString());
            e = new StringEntity(output.toString(), HTTP.UTF_8);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.i(TAG, "request: " + url);
        post(url, e, "text/json", handler);
    }
    
    /**
     * 获取我的收藏题目
     * @param userId
     * @param handler
     */
    public void getMyCollection(String userId,
            AsyncHttpResponseHandler handler) {
        // Takes the user id from the caller; this lookup reads nothing from the session.
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_my_collection, userId);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    
    /**
     * 获取我的收藏内容
     * @param id
     * @param handler
     */
    public void getMyCollectionContent(String id,
            AsyncHttpResponseHandler handler) {
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_my_collection_content
                , id);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    
    /**
     * 删除我的收藏
     * @param id
     * @param handler
     */
    public void deleteMyCollection(String id,
            AsyncHttpResponseHandler handler) {
        ExamSection section = getAppContext().getSession().getSubject();

        // Deleting needs the session's subject code besides the id, while the two lookups above
        // pass only the caller's value.
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_my_collection_detele
                ,section.getCode(), id);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    
    public void getActivation(String charge, 
            AsyncHttpResponseHandler handler) {
    	ExamSection section = getAppContext().getSession().getSubject();
        // charge follows the subject code in the url.
        String url = ApiUrls.buildUrl(getAppContext(), R.string.get_activation,
                section.getCode(),charge);
        Log.i(TAG, "request: " + url);
        get(url, handler);
    }
    /**
	 * 获取自费项目列表
	 * @param handler
	 */
	public void getMoneyList( 
			AsyncHttpResponseHandler handler) {
	    ExamSection section = getAppContext().getSession().getSubject();
		// getMoneyList and getMoneyListByUser share one url resource, filled with the subject code
		// here and with the caller's user id there.
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_money_list,
	    		section.getCode());
		Log.i(TAG, "request: " + url);
		get(url, handler);
		
	}
	/**
	 * 获取我交费的项目
	 * @param UsersID
	 * @param handler
	 */
	public void getMoneyListByUser( String UsersID, 
			AsyncHttpResponseHandler handler) {
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_money_list,
				UsersID);
		Log.i(TAG, "request: " + url);
		get(url, handler);
		
	}
	/**
	 * 获取缴费项目详情
	 * @param AppFeeID
	 * @param handler
	 */
	public void getMoneyDetail( String AppFeeID, 
			AsyncHttpResponseHandler handler) {
		// Built by plain concatenation of the resource text and AppFeeID rather than through
		// ApiUrls.buildUrl, so the id is appended as given.
		String url = getAppContext().getString(R.string.get_money_list1) + AppFeeID;
		Log.i(TAG, "request: " + url);
		get(url, handler);
		
	}
	/**
	 * 缴费
	 * @param json
	 * @param handler
	 */
	public void submitPayNum( String json, 
			AsyncHttpResponseHandler handler) {
		StringEntity e = null;
		try {
			// The caller's json text is sent unchanged; an encoding failure leaves e null, which
			// post still receives.
			e = new StringEntity(json, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The url is the raw resource text, not passed through ApiUrls.buildUrl.
		String url = getAppContext().getResources().getString(R.string.get_pay_num);
		Log.i(TAG, "request: " + url);
		post(url, e, "text/json", handler);
	}
	
	/**判断是否激活成功
	 * @param UsersID
	 * @param handler
	 */
	public void judgeActivationSuccess( String UsersID, 
			AsyncHttpResponseHandler handler) {
		// Resources.getString with an argument formats the resource text with UsersID, bypassing
		// ApiUrls.buildUrl.
		String url = getAppContext().getResources().getString(R.string.get_judge_activation_success,UsersID);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}
	
    /**
     * 激活码
     * @param code
    * @param handler
     */
	public void getActivationCode(String code, 
           AsyncHttpResponseHandler handler) {
   	// Same formatted-resource pattern as judgeActivationSuccess, with code as the argument.
   	String url = getAppContext().getResources().getString(R.string.get_activation_code,code);
       Log.i(TAG, "request: " + url);
       get(url, handler);
   }
	
    /**
     * 验证激活码
     * @param charge
    * @param handler
     */
	public void judgeActivationCode( String charge, 
           AsyncHttpResponseHandler handler) {
   	String url = getAppContext().getResources().getString(R.string.get_judge_activation_code);
	ExamSection section = getAppContext().getSession().getSubject();
    // Here the values go as GET query parameters through RequestParams: clienttype fixed at 1, the
    // subject's category ename, and charge.
    RequestParams params = new RequestParams();
    params.put("clienttype", 1 + "");
    params.put("quoteename", section.getCategoryEname());
    params.put("charge", charge);
       Log.i(TAG, "request: " + url);
       Log.i(TAG, "params: " + params.toString());
       get(url, params, handler);
   }
	
    /**
     * 激活码是否已被使用
     * @param code
    * @param handler
     */
	public void getCodeAlreadyUse(String code, 
           AsyncHttpResponseHandler handler) {
   	// Same formatted-resource pattern, with code as the only argument.
   	String url = getAppContext().getResources().getString(R.string.get_code_already_use,code);
       Log.i(TAG, "request: " + url);
       get(url, handler);
   }
	
	/**根据ID获取试题
	 * @param ids
	 * @param handler
	 */
	public void getTopicsByIds( String ids, 
			AsyncHttpResponseHandler handler) {
	    ExamSection section = getAppContext().getSession().getSubject();
		// ids is passed unchanged as one argument after the subject code.
		String url = ApiUrls.buildUrl(getAppContext(), R.string.get_topics_by_ids,
		        section.getCode(), ids);
		Log.i(TAG, "request: " + url);
		get(url, handler);
	}

}
