/*
 * Merges one subject database into another: rows are read from the database at mainDbPath and
 * written into the one at incrementalDbPath. merge opens both read-write, removes the tests listed
 * in test_delete, updates or inserts every Test row by AID, replaces OtherContent wholesale and
 * appends the newest DBVersion row, then closes both. Paths and handles live in static fields that
 * every step reads, which is why merge is synchronized and why each step only works between
 * openDatabases and closeDatabases.
 */
package com.fenvatec.android_jsj.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;

/**
 * 本类完成两个科目数据库之间的数据合并操作（试题、OtherContent 和版本号）
 * 
 */
public class DatabaseMerger {
	public static final String TAG = DatabaseMerger.class.getName();
	private static String incrementalDbPath;
	private static String mainDbPath;
	private static SQLiteDatabase incrementalDb = null;
	private static SQLiteDatabase mainDb = null;

	public synchronized static void merge(String incrementalDbPath, String mainDbPath) {
		DatabaseMerger.incrementalDbPath = incrementalDbPath;
		DatabaseMerger.mainDbPath = mainDbPath;
		openDatabases();
		try {
			// Deletions run before mergeTests, so an AID that is listed in test_delete and is also
			// present in the source Test table ends up inserted again.
			deleteListedTests();
			mergeTests();
			copyOtherContent();
			copyDbVersion();
		} finally {
			// Closing in finally releases both handles even when a step throws.
			closeDatabases();
		}
	}

	private static void openDatabases() {
		Log.i(TAG, "打开增量数据库和主科目数据库....");
		incrementalDb = SQLiteDatabase.openDatabase(incrementalDbPath, null, SQLiteDatabase.OPEN_READWRITE);
		mainDb = SQLiteDatabase.openDatabase(mainDbPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	private static void closeDatabases() {
		Log.i(TAG, "关闭增量数据库和主科目数据库....");
		mainDb.close();
		incrementalDb.close();
	}

	/**
	 * 更新版本号
	 */
	private static void copyDbVersion() {
		// Only the highest-id version row is copied, and it is appended to the target's DBVersion
		// rather than replacing rows there; a source with no version rows copies nothing.
		Cursor cursor = mainDb.rawQuery("select version, Time, BatchID from DBVersion order by id desc limit 1", null);
		ContentValues values = null;
		while (cursor.moveToNext()) {
			values = new ContentValues();
			values.put("version", cursor.getInt(0));
			values.put("Time", cursor.getString(1));
			values.put("BatchID", cursor.getInt(2));
			incrementalDb.insert("DBVersion", null, values);
			// The Time column is logged as stored.
			Log.i(TAG, "更新批字号为：" + "version: " + cursor.getInt(0) + " time: " + cursor.getString(1) + " BatchID: " + cursor.getInt(2));
		}
		cursor.close();
	}

	/**
	 * 将主科目数据库中的知识点和试题对应关系复制到增量数据库中
	 */
	private static void copyOtherContent() {
		incrementalDb.execSQL("delete from OtherContent");// 先删除增量数据库的全部OtherContent数据，再将主科目数据库的OtherContent数据插入
		Cursor cursor = mainDb.rawQuery("select ID, Type, TID, KeyWord, Content from OtherContent", null);
		ContentValues values = null;
		// One transaction wraps all the inserts so they commit together rather than once per row.
		incrementalDb.beginTransaction();
		try {
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("ID", cursor.getInt(0));
				values.put("Type", cursor.getString(1));
				values.put("TID", cursor.getInt(2));
				values.put("KeyWord", cursor.getString(3));
				values.put("Content", cursor.getString(4));
				incrementalDb.insert("OtherContent", null, values);
			}
			incrementalDb.setTransactionSuccessful();
		} finally {
			incrementalDb.endTransaction();
		}
		cursor.close();
	}

	/**
	 * 删除增量数据库中被删除的试题
	 */
	private static void deleteListedTests() {
		Cursor cursor = mainDb.rawQuery("select aid from test_delete", null);
		System.out.println("delete: " + cursor.getCount());
		incrementalDb.beginTransaction();
		try {
			while (cursor.moveToNext()) {
				// AIDs that are absent from the target simply delete nothing.
				incrementalDb.delete("Test", "AID = ?", new String[] { cursor.getInt(0) + "" });
			}
			incrementalDb.setTransactionSuccessful();
		} finally {
			incrementalDb.endTransaction();
		}
		cursor.close();
	}

	/**
	 * 合并增量和主科目数据库试题。判断增量数据库已有试题是否与主科目数据库试题存在相同试题，存在则更新增量数据库，否则插入增量数据库
	 */
	private static void mergeTests() {
		Cursor cursor = mainDb.rawQuery("select AID, ID, Type, TestContent from Test", null);
		ContentValues values = null;
		System.out.println("update: " + cursor.getCount());
		incrementalDb.beginTransaction();
		try {
			while (cursor.moveToNext()) {
				values = new ContentValues();
				values.put("AID", cursor.getInt(0));
				values.put("ID", cursor.getInt(1));
				values.put("Type", cursor.getString(2));
				values.put("TestContent", cursor.getString(3));
				int aid = cursor.getInt(0);
				// testExists queries the same connection inside this transaction, so it sees rows
				// inserted earlier in this loop.
				if (testExists(aid))
					incrementalDb.update("Test", values, "AID = ?", new String[] { aid + "" });
				else
					incrementalDb.insert("Test", null, values);
			}
			incrementalDb.setTransactionSuccessful();
		} finally {
			incrementalDb.endTransaction();
		}
		cursor.close();
	}

	/**
	 * 判断增量数据库中该试题是否存在
	 * @param aid
	 * 试题id
	 * @return 存在返回true
	 */
	public static boolean testExists(int aid) {
		boolean exists = true;
		// count(*) yields exactly one row, so the loop reads it once, and a count of 0 means
		// absent; the getCount check covers a cursor with no rows.
		Cursor cursor = incrementalDb.rawQuery("select count(*) from Test where AID = ?", new String[] { aid + "" });
		while (cursor.moveToNext()) {
			if (cursor.getInt(0) <= 0) {
				exists = false;
			}
			break;
		}
		if (cursor.getCount() == 0)
			exists = false;
		cursor.close();
		return exists;
	}
}
