/*
 * Reads the OtherContent table of a subject database: test info, keyword tree levels by TID
 * prefix, and test-id lists by keyword or by TID. The constructor creates the folder and file when
 * needed, then opens the handle that all queries read. Queries therefore run against whichever
 * file was opened most recently.
 */
package com.fenvatec.android_jsj.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherContentDao {
	private static String tableName = "OtherContent";
	/**
	 * The database handle is static and shared by all instances. Each construction closes and replaces it,
	 * and close() closes whichever was opened last.
	 */
	private static SQLiteDatabase database;

	public OtherContentDao(String filePath) {
		// 看是否存在该数据库文件
		File path = new File(filePath);
		File parent = path.getParentFile();
		if (parent != null && !parent.exists()) { // 所在目录不存在则创建
			parent.mkdirs();
		}
		if (!path.exists()) {
			try {
				// A failed createNewFile is only printed; openOrCreateDatabase below can still
				// create the file.
				path.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// If opening fails, the handle is left null and the constructor throws.
			if (database != null) {
				database.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(filePath, null);
		} catch (Exception e) {
			e.printStackTrace();
			database = null;
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取试卷信息
	 */
	public String getTestInfo() {
		String s = null;
		String sql = "select content from " + tableName + " where type = 'TestInfo'";

		Cursor cursor = database.rawQuery(sql, null);

		// If several TestInfo rows exist, the loop keeps the last one read; none gives null.
		while (cursor.moveToNext()) {
			s = cursor.getString(cursor.getColumnIndex("Content"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return s;
	}

	/**
	 * 执行keyWord的查询，返回相应的keyWord列表
	 * 
	 * @param id
	 *            当前层级的id前缀值
	 * @param getTopLevel
	 *            是否获取最顶级的目录
	 */
	public List<Map<String, Object>> queryTestList(String id, boolean getTopLevel) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		String sql = "";
		Cursor cursor;
		if (getTopLevel) {
			// 获取最顶级目录（即TID为一到三位）
			sql = "select * from " + tableName + " where ( TID like '_' or TID like '__' or TID like '___') and TID > 0";
			cursor = database.rawQuery(sql, null);
		} else {
			// 获取当前层级的详情（即根据当前层级id前缀获取下一层级）
			sql = "select * from " + tableName + " where  TID like ?";
			// Appending three _ wildcards matches TIDs exactly three characters longer than id.
			// For id 101, the pattern 101___ matches 101001 but not 1010 or 1010011.
			cursor = database.rawQuery(sql, new String[] { id + "___" });
		}

		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			// haveNext is true only when Content is the literal two-character text made of a pair
			// of double quotes; any other value gives false.
			map.put("haveNext", cursor.getString(cursor.getColumnIndex("Content")).equals("\"\""));
			map.put("title", cursor.getString(cursor.getColumnIndex("KeyWord")));
			map.put("id", cursor.getString(cursor.getColumnIndex("TID")));
			result.add(map);
		}

		if (cursor != null) {
			cursor.close();
		} 
		return result;
	}

	/**
	 * 根据知识点获取该知识点对应的试题id列表
	 * 
	 * @param keyword
	 *            知识点
	 */
	public String getTestInfoListByKeyword(String keyword) {

		String s = null;
		String sql = "select content from " + tableName + " where type = 'TestInfoList' and keyword = ?";
		// String.valueOf turns a null keyword into the text null rather than failing; the last
		// matching row wins.
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(keyword) });

		while (cursor.moveToNext()) {
			s = cursor.getString(cursor.getColumnIndex("Content"));
		}
		if (cursor != null) {
			cursor.close();
		} 
		return s;
	}

	/**
	 * 根据知识点id，获取该知识点对应的试题id列表
	 * 
	 * @param parseInt
	 *            知识点id
	 */
	public String getTestInfoListById(long parseInt) {
		String s = null;
		// The id is concatenated as quoted decimal text, so TID is compared as a string; the last
		// matching row wins.
		String sql = "select content from " + tableName + " where type = 'TestInfoList' and TID = '"+parseInt+"'";
		Cursor cursor = database.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			s = cursor.getString(cursor.getColumnIndex("Content"));
		}
		if (cursor != null) {
			cursor.close();
		} 
		return s;
	}

	public void close(){
		if(database != null)
			database.close();
	}
}
