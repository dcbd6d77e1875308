/*
 * Opens the app's local SQLite file, fenvatec_kasbo.db, which holds learning records, answer
 * records and download progress, through one lazily created helper. Callers obtain it with
 * getInstance and use the thin insert, update, rawQuery, delete and deleteAll wrappers, each of
 * which opens the database on the singleton.
 */
package com.fenvatec.android_jsj.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KasboDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "fenvatec_kasbo.db";
	private static final int DATABASE_VERSION = 2;
	private static KasboDatabaseHelper instance;

	public static KasboDatabaseHelper getInstance(Context context) {
		// Lazy creation without locking; the context from the first call is the one the helper
		// keeps.
		if (instance == null)
			instance = new KasboDatabaseHelper(context);
		return instance;
	}

	private KasboDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table learn_record(id integer, username char, subject_name char, title char, subtitle char, mode char, create_time long, exam_paper BLOB)");
		db.execSQL("create table answer_record(id integer, username char, subject_name char, record char, testkind integer)");
		db.execSQL("create table download_file(id integer primary key autoincrement, url char, compelete_size integer, size integer, file_path char, file_type char)");
	}

	@Override  
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
			// Any version change drops all three tables and recreates them empty, so stored
			// records and download state are lost on upgrade.
			db.execSQL("DROP TABLE IF EXISTS learn_record");  
			db.execSQL("DROP TABLE IF EXISTS answer_record");  
			db.execSQL("DROP TABLE IF EXISTS download_file");
			onCreate(db);
	}  
	
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return instance.getWritableDatabase().insert(table, nullColumnHack, values);
	}
	
	public long update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return instance.getWritableDatabase().update(table, values, whereClause, whereArgs);
	}
	
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// Returns an open cursor from the readable database; the caller must close it.
		return instance.getReadableDatabase().rawQuery(sql, selectionArgs);
	}
	
	public long delete(String table, String whereClause, String[] whereArgs) {
		return instance.getWritableDatabase().delete(table, whereClause, whereArgs);
	}
	
	public long deleteAll(String table) {
		return instance.getWritableDatabase().delete(table, null, null);
	}
}
