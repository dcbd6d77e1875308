/*
 * Stores learning records in the local learn_record and answer_record tables through the shared
 * KasboDatabaseHelper, which init must set before any other call. Whole exam papers are serialized
 * into a blob keyed by their reply start time in milliseconds, and a summary query rebuilds
 * lightweight papers for the recent list. Answer records hold a paper's detail text per paper id,
 * user name and subject code, and the length of their JSON array gives the done count. Where a
 * query filters by user and subject, both come from the current session.
 */
package com.fenvatec.android_jsj.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.common.KasboDatabaseHelper;
import com.fenvatec.android_jsj.util.FileUtil;
import com.fenvatec.android_jsj.util.PerfTimer;
import com.fenvatec.android_jsj.util.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 学习记录数据操作
 *
 */
public class LearnRecordStore extends BaseRequest {

	private static final long serialVersionUID21 = -919975819585474870L;

	public static final String TAG = LearnRecordStore.class.getName();

    /**
     * Null until init runs; every query method dereferences it.
     */
    private KasboDatabaseHelper database;
    
    @Override
    public void init(Context applicationContext) {
        super.init(applicationContext);
        database = KasboDatabaseHelper.getInstance(getAppContext());
    }

    /**
     * 查询创建时间为该时间的试卷
     */
    public ExamPaper getExamPaper(long createTime) {
        Cursor cursor = database.rawQuery("select exam_paper from learn_record where create_time = ?", 
                new String[] {createTime + ""});
        ExamPaper paper = null;
        // Only the first matching row is read; with no row, or when deserialization fails, the
        // method returns null.
        if (cursor.moveToFirst()) {
            try {
            	PerfTimer.start("RecordDeserialize");
                paper = (ExamPaper) FileUtil.deserialize(cursor.getBlob(0));
                PerfTimer.stop("RecordDeserialize");
            } catch (Exception e) {
                Log.e(TAG, "学习记录解ExamPaper序列化对象失败", e);
            }
        }
        cursor.close();
        return paper;
    }

    /**
     * 保存或更新试卷
     * @param paper 以考试开始时间以记录的唯一id
     * @return 返回插入或更新个数
     * @throws IOException 
     */
    public long saveExamPaper(ExamPaper paper) throws IOException {

        // The start time in milliseconds is the record key, so the paper must have a reply start
        // time, and two papers started in the same millisecond share one row.
        long replyStartTime = paper.getReplyStartTime().getTime();

        ContentValues values = new ContentValues();
        values.put("id", paper.getId());
        values.put("username", getAppContext().getSession().getUser().getUserName());
        values.put("subject_name", getAppContext().getSession().getSubject().getCode());
        values.put("title", paper.getTitle());
        values.put("subtitle", paper.getDetail());
        values.put("mode", paper.getMode().toString()); // ExamMode
        values.put("create_time", replyStartTime);
		values.put("exam_paper", FileUtil.serialize(paper));

        // Updates the existing row when one has this create_time and inserts otherwise; the result
        // is the update count or whatever the insert call returns.
        return hasRecord(replyStartTime) ? 
                database.update("learn_record", values, "create_time = ?", new String[] {replyStartTime + ""}) :
                database.insert("learn_record", null, values);
    }  

    /**
     * 最近20学习记录摘要
     */
    public List<ExamPaper> getRecentRecords() {
        String userName = getAppContext().getSession().getUser().getUserName();
        String subjectName = getAppContext().getSession().getSubject().getCode();
        // limit 0,20 skips no rows and takes at most 20, newest first, for the session's user and
        // subject only.
        Cursor cursor = database.rawQuery("select title, mode, create_time from learn_record " +
                "where username = ? and subject_name = ? " +
                "order by create_time desc limit 0,20", 
                new String[] {userName, subjectName});
        List<ExamPaper> papers = new ArrayList<ExamPaper>();
        while (cursor.moveToNext()) {
            // Only the title, start time and mode are filled in; the serialized paper is not
            // loaded.
            ExamPaper paper = new ExamPaper();
            paper.setTitle(cursor.getString(0));
            paper.setReplyStartTime(new Date(cursor.getLong(2)));
            // The mode text is matched case-insensitively, and any value other than Examination or
            // Exercise becomes Browse.
            if (cursor.getString(1).equalsIgnoreCase(ExamMode.Examination.toString())) {
                paper.setMode(ExamMode.Examination);
            } else if (cursor.getString(1).equalsIgnoreCase(ExamMode.Exercise.toString())) {
                paper.setMode(ExamMode.Exercise); 
            } else {
                paper.setMode(ExamMode.Browse);
            }
            papers.add(paper);
        }
        cursor.close();
        return papers;
    }
    
    /**
     * 查看是否已存在此记录
     * @param createTime 记录生成时间
     */
    public boolean hasRecord(long createTime) {
        // Matches on create_time alone, without user or subject, so a row from any user counts.
        Cursor cursor = database.rawQuery("select exam_paper from learn_record where create_time = ?", 
                new String[] {createTime + ""});
        boolean hasRecord = cursor.moveToFirst();
        cursor.close();
        return hasRecord;
    }
    
    public long deleteRecord(long createTime) {
        return database.delete("learn_record", "create_time = ?", 
                new String[] {createTime + ""});
    }
    
    public long saveAnswerRecord(ExamPaper paper) {
        ContentValues values = new ContentValues();
        values.put("id", paper.getId());
        values.put("username", getAppContext().getSession().getUser().getUserName());
        values.put("subject_name", getAppContext().getSession().getSubject().getCode());
        // The answer record text is the paper's detail, stored under the paper id for the
        // session's user and subject.
        values.put("record", paper.getDetail());
        values.put("testkind", paper.getTestKind());
        
        // Follows the same upsert pattern as saveExamPaper, but the key is the id, user name and
        // subject together.
        return hasAnswerRecord(paper.getId()) ? 
        		database.update("answer_record", values, "id = ? and username = ? and subject_name = ?", 
                new String[] {paper.getId() + "", values.getAsString("username"), values.getAsString("subject_name")}) :
                database.insert("answer_record", null, values);
    }

    public String getAnswerRecord(int id) {
        String userName = getAppContext().getSession().getUser().getUserName();
        String subjectName = getAppContext().getSession().getSubject().getCode();
        Cursor cursor = database.rawQuery("select record from answer_record where id = ? and username = ? and subject_name = ?",  
                new String[] {id + "", userName, subjectName});
        String content = null;
        // If several rows match, the last one read wins; no matching row leaves null.
        while (cursor.moveToNext()) {
            content = cursor.getString(0);
        }
        cursor.close();
        return content;
    }
    
    /**
     * 当前用户当前科目中指定试卷已做的题数（答题记录为已做试题的 JSON 数组）
     */
    public int getDoneCount(int id) {
        String record = getAnswerRecord(id);
        if (TextUtil.isBlank(record)) {
            return 0;
        }
        try {
            // The count is the array length, so a record of [3,7,12] gives 3; blank or malformed
            // text gives 0.
            return new JSONArray(record).length();
        } catch (JSONException e) {
            Log.e(TAG, "答题记录格式错误: " + record, e);
            return 0;
        }
    }

    private boolean hasAnswerRecord(int allTestID) {
        String userName = getAppContext().getSession().getUser().getUserName();
        String subjectName = getAppContext().getSession().getSubject().getCode();
        Cursor cursor = database.rawQuery("select id from answer_record where id = ? and username = ? and subject_name = ?", 
                new String[] {allTestID + "", userName, subjectName});
        boolean hasRecord = cursor.moveToFirst();
        cursor.close();
        return hasRecord;
    }

	/**
	 * 删除当前用户当前科目的全部答题记录
	 */
	public long countAnswerRecords() {
		String userName = getAppContext().getSession().getUser().getUserName();
        String subjectName = getAppContext().getSession().getSubject().getCode();
        // Deletes every answer_record row for the session's user and subject and returns the
        // result of the delete call.
        return database.delete("answer_record", "username = ? and subject_name = ?", 
                new String[] {userName, subjectName});
	}
}
