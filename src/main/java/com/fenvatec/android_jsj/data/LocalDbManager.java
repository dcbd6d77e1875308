/*
 * Gives read and update access to the SQLite database of the subject currently selected in the
 * session, whose file path is held in the subject's description. Query methods call openDb first,
 * which reuses, reopens or swaps the one shared handle so it points at the current subject's file.
 * Test rows are stored encrypted; their PID names a DBVersion batch whose Time and version feed
 * decodeTestContent, and every other version is tried if that fails. Updates either hand the
 * current and new file paths to DatabaseMerger or, in the inner DbUpdater, copy deletions, tests,
 * other content and the newest version row from an incremental database into the main one, in that
 * order.
 */
package com.fenvatec.android_jsj.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenvatec.util.crypto.CipherUtil;
import com.fenvatec.android_jsj.bean.DbVersionInfo;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.common.DatabaseMerger;
import com.fenvatec.android_jsj.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 單曲数据库管理类
 * 主要是代表一个章节 也就是一个数据库
 */
public class LocalDbManager extends BaseRequest{
	private static final String TAG = LocalDbManager.class.getName();
	private static final long serialVersionUID = -1205716393991765623L;
	
	/**
	 * Single handle shared by every outer method and by DbUpdater; closeDb closes it but leaves
	 * the reference set, which openDb detects through isOpen and reopens.
	 */
	private SQLiteDatabase database;
	
	@Override
	public void init(Context context) {
		super.init(context);
		openDb();
	}

	@Override
	public void destroy(Context context){
		super.destroy(context);
		closeDb();
	}
	
	public void closeDb(){
		if(database != null ){
			database.close();
		}
	}
	
	
	/**
	 * Available only when a subject is selected, its description is not blank, and that
	 * description names a file that exists.
	 */
	public boolean isDbAvailable(){
		ExamSection section = getAppContext().getSession().getSubject();
		return section != null && !TextUtil.isBlank(section.getDescription()) &&  new File(section.getDescription()).exists();
	}
	
	/**
	 * 打开当前科目的数据库，路径变化或已关闭时重新打开
	 * @return
	 */
	public SQLiteDatabase openDb(){
		// Without a session there is no subject to resolve, so null is returned and the field is
		// left as it was.
		if(getAppContext().getSession() == null){
			return null;
		}
		ExamSection section = getAppContext().getSession().getSubject();
		
		// Clearing the field here means methods that use the field directly see null when the
		// subject's file is missing.
		if(section == null || !isDbAvailable()){
			database = null;
			Log.e(TAG, "Not found");
			return null;
		}
		// Same path: reopen only if closeDb closed it earlier. Different path, e.g. the handle is
		// on one subject's file after another subject was selected: close it and open the new
		// file. Opens are read-write because DbUpdater writes through this handle.
		if (database == null ){
			database = SQLiteDatabase.openDatabase(section.getDescription(), null, SQLiteDatabase.OPEN_READWRITE);
		}else if(database.getPath().equals(section.getDescription())){
			if(!database.isOpen()){
				database = SQLiteDatabase.openDatabase(section.getDescription(), null, SQLiteDatabase.OPEN_READWRITE);
			}
		}else{
			closeDb();
			database = SQLiteDatabase.openDatabase(section.getDescription(), null, SQLiteDatabase.OPEN_READWRITE);
		}
		
		return database;
	}
	
	public String getChapterContent() {
		String content = null;
		this.openDb();
		// Returns the Content of the first OtherContent row whose Type is Chapter, or null when
		// there is none.
		Cursor cursor = openDb().rawQuery("select Content from OtherContent where Type =  'Chapter'", null);
		try {
			if (cursor.moveToFirst()) {
				content = cursor.getString(0);
			}
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return content;
	}
	
	/**
	 * True whenever the latest-version query runs without throwing, even if DBVersion has no rows;
	 * a missing table, or a null handle when no database is available, ends in false.
	 */
	public boolean isBatchUsable(){
		openDb();
		Cursor cursor = null;
		try{
			cursor = database.rawQuery("select BatchID from DBVersion order by id desc limit 1",
					null);
			openDb();
			if (cursor.moveToFirst()) {
				int batchID = cursor.getInt(0);
				Log.i(TAG, "检查数据库是否能用，batchID: " + batchID);
			}
		}catch(Exception e){
			return false;
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return true;
	}
	
	public int getBatchId(){
		int batchId = 0;
		// Closing first makes openDb see a closed handle on the same path and reopen it, so the
		// query runs on a freshly opened connection.
		closeDb();
		openDb();
		Cursor cursor = database.rawQuery("select BatchID from DBVersion order by id desc limit 1",
				null);
		try{
			// The query yields at most one row, the BatchID with the highest id; with no rows the
			// result stays 0.
			while(cursor.moveToNext()){
				batchId = cursor.getInt(0);
			}
		}catch(Exception e){
			Log.i(TAG, "Not BatchID", e);
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return batchId;
	}
	
	/**
	 * 如果batchId为0 则用最早最低的版本号。
	 * @param batchId
	 * @return
	 */
	public DbVersionInfo getVersionInfo(int batchId){
		int versionID = batchId;
		closeDb();
		openDb();
		String sql = "select id, version, Time from DBVersion where BatchID = ?";
		String[] args = new String[] { versionID + "" };
		// A nonzero batch takes the first row with that BatchID; zero takes the row with the
		// smallest id. The result carries the requested batchId, so for 0 it reports batch 0, not
		// the row's own BatchID. Null when no row matches.
		if(versionID == 0){
			sql = "select id, version, Time from DBVersion order by id asc";
			args = null;
		}
		Cursor cursor = database.rawQuery(sql, args);
		DbVersionInfo versionInfo = null;
				
		try {
			if(cursor.moveToNext()){
				versionInfo = new DbVersionInfo();
				versionInfo.setId(cursor.getInt(0));
				versionInfo.setVersion(cursor.getFloat(1));
				versionInfo.setTime(cursor.getString(2));
				versionInfo.setBatchId(versionID);
			}
		} catch (Exception e) {
			Log.i(TAG, "Not BatchID", e);
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return versionInfo;
	}
	
	/**
	 * 根据题目的偏移量获取试题内容
	 * @param offset
	 * @return
	 * @throws Exception
	 */
	public JSONObject getTestByOffset(int offset) throws Exception {
		ExamSection section = getAppContext().getSession().getSubject();
		SQLiteDatabase database = openDb();
		// With no ORDER BY, OFFSET counts rows in SQLite's scan order, so offset 0 gives whichever
		// row the table yields first.
		Cursor cursor = database.rawQuery("select PID, TestContent from Test LIMIT 1 OFFSET ?", new String[] { offset
				+ "" });
		JSONObject testJson = null;
		try {
			if (cursor.moveToFirst()) {
				int pid = cursor.getInt(0);
				String testContent = cursor.getString(1);
				// The PID picks the version whose key should decrypt the test; if that throws,
				// including when no version matched and info is null, each version from
				// getAllVersions is tried and the first successful decode wins. If all fail, or no
				// row exists, null is returned.
				DbVersionInfo versionInfo = getVersionInfo(pid);
				try {
					testJson = decodeTestContent(versionInfo, testContent);
				} catch (Exception e) {
					for (DbVersionInfo info : getAllVersions()) {
						try {
							testJson = decodeTestContent(info, testContent);
							break;
						} catch (Exception exception) {
							continue;
						}
					}
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return testJson;
	}
	
	
	/**
	 * 根据AID获取试题对象
	 * @param aid
	 * @return
	 * @throws Exception
	 */
	public JSONObject getTestByAid(int aid) throws Exception {
		openDb();
		Cursor cursor = database.rawQuery("select PID, TestContent from Test where AID = ?", new String[] { aid
				+ "" });
		JSONObject testJson = null;
		try {
			if (cursor.moveToFirst()) {
				int pid = cursor.getInt(0);
				String testContent = cursor.getString(1);
				// Same decoding path as getTestByOffset, but the row is found by AID instead of by
				// position.
				DbVersionInfo versionInfo = getVersionInfo(pid);
				try {
					testJson = decodeTestContent(versionInfo, testContent);
				} catch (Exception e) {
					for (DbVersionInfo info : getAllVersions()) {
						try {
							testJson = decodeTestContent(info, testContent);
							break;
						} catch (Exception exception) {
							continue;
						}
					}
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return testJson;
	}
	
	/**
	 * 解析试题内容
	 * 
	 * @param info
	 * @param testContent
	 * @return
	 * @throws Exception
	 */
	public JSONObject decodeTestContent(DbVersionInfo info, String testContent) throws Exception{
		String TestTitle="";
		String test = testContent;
		String versionCode=info.getTime();
		
		// Version 3.0 rows carry five leading characters on both the stored content and the Time
		// value, dropped before use; e.g. 25 characters of content are decrypted from the last 20.
		// The version is compared as an exact float.
		if(info.getVersion() == 3.0f){
			test = test.substring(5, test.length());
			versionCode=versionCode.substring(5, versionCode.length());
		}
		
		// The key comes from the possibly trimmed Time value and TestTitle; a decrypt or JSON
		// parse failure throws to the caller, which drives the fallback over other versions.
		byte[] bKey = CipherUtil.buildKey(versionCode, TestTitle);
		String subjectStr = CipherUtil.decrypt(test, bKey);
		return new JSONObject(subjectStr);
	}
	
	/**
	 * 根据AID获取BatchId
	 * @param aid
	 * @return
	 */
	public int getPidByAid(int aid) {
		int pid = 0;
		openDb();
		Cursor cursor = database.rawQuery("select PID from Test where AID = ?", new String[] { aid + "" });
		try {
			// A test with no row, or with PID 0, falls back to the newest BatchID in DBVersion; if
			// that table is empty the result is 0.
			if(cursor.moveToNext()) {
				pid = cursor.getInt(0);
			}
			if(pid == 0) {
				cursor = database.rawQuery("select BatchID from DBVersion order by id desc limit 1", null);
				while(cursor.moveToNext()){
					pid = cursor.getInt(0);
				}
			}
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return pid;
	}
	
	/**
	 * 读取所有版本信息
	 * @return
	 */
	public List<DbVersionInfo> getAllVersions(){
		openDb();
		// Rows come back in table scan order, which is also the order the decode fallback tries
		// them.
		Cursor cursor = database.rawQuery("select id, version, Time, BatchID from DBVersion", null);
		List<DbVersionInfo> versions = new ArrayList<DbVersionInfo>();
		try{
			while(cursor.moveToNext()){
				DbVersionInfo versionInfo = new DbVersionInfo();
				versionInfo.setId(cursor.getInt(0));
				versionInfo.setVersion(cursor.getFloat(1));
				versionInfo.setTime(cursor.getString(2));
				versionInfo.setBatchId(cursor.getInt(3));
				versions.add(versionInfo);
			}
		}finally{
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return versions;
	}
	
	/**
	 * 更新数据库
	 * 
	 * @param path
	 *            存放最新数据库的路径
	 */
	public synchronized void updateDb(String path){
		// Synchronized so two merges cannot run at once; needs a selected subject. The handle is
		// closed before DatabaseMerger gets the current file path and the new one, and the next
		// openDb call reopens it.
		closeDb();
		ExamSection section = getAppContext().getSession().getSubject();
		String currDbPath = section.getDescription();
		
		DatabaseMerger.merge(currDbPath, path);
	}
	
	/**
	 * Applies an incremental database at newDbPath to the main subject database through the outer
	 * shared handle; batchId filled by readLatestVersion is later consumed by copyTests.
	 */
	class DbUpdater{
		private String currentDbPath=null;
		private String newDbPath=null;
		private SQLiteDatabase updateDatabase = null;
		/**
		 * BatchID of the newest DBVersion row in the incremental database, stamped as PID on every
		 * copied test; stays 0 if that table is empty.
		 */
		private int batchId=0;
		private float version;
		
		/**
		 * 开始更新
		 * @param currentDbPath
		 * @param path
		 */
		public synchronized void update(String currentDbPath, String path){
			Log.i(TAG, "update db: " + path);
			this.currentDbPath = currentDbPath;
			this.newDbPath = path;
			// Order matters: batchId must be read before copyTests uses it; deletions run before
			// copying, so an AID listed both in test_delete and in Test ends up present; the
			// version row is added last, after the data it describes. Each step opens and closes
			// the incremental file itself, and closeAllDbs runs whichever step throws.
			try{
				readLatestVersion();
				deleteRemovedTests();
				copyTests();
				copyOtherContent();
				copyVersions();
			}finally{
				closeAllDbs();
			}
		}
		
		public void openTempDb(){
			updateDatabase = SQLiteDatabase.openDatabase(newDbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		
		public void closeTempDb(){
			if(updateDatabase != null){
				updateDatabase.close();
			}
		}
		
		private void closeAllDbs(){
			Log.i(TAG, "关闭增量数据库和主科目数据库....");
			if(updateDatabase != null){
				updateDatabase.close();
			}
		}

		/**
		 * 确定最新的一个BatchID
		 * 和最新的一个Version
		 */
		private void readLatestVersion(){
			openTempDb();
			Cursor cursor = updateDatabase.rawQuery(
					"select BatchID, version from DBVersion order by id desc limit 1", null);
			try{
				if(cursor.moveToFirst()){
					batchId = cursor.getInt(0);
					version = cursor.getFloat(1);
				}
			}finally{
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeTempDb();
			}
		}
		
		
		/**
		 * 取出增量数据库中最新的版本号Version和批次号BatchID
		 * 然后将其写入主科目数据库
		 */
		private void copyVersions(){
			openTempDb();
			openDb();
			// Only the newest incremental version row is inserted and its id is not copied, so the
			// main DBVersion gains one row whose BatchID matches the PID given to the copied
			// tests.
			Cursor cursor = updateDatabase
					.rawQuery("select version, Time, BatchID from DBVersion order by id desc limit 1", null);
			try{
				while(cursor.moveToNext()){
					ContentValues values = new ContentValues();
					values.put("version", cursor.getFloat(0));
					values.put("Time", cursor.getString(1));
					values.put("BatchID", cursor.getInt(2));
					database.insert("DBVersion", null, values);
					Log.i(TAG, "更新批字号为：version: " + cursor.getInt(0) + " BatchID: " + cursor.getInt(2));
				}
			}finally{
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeTempDb();
			}
		}
		
		/**
		 * 将增量数据库内的章节数据复制至主科目数据库内
		 */
		private void copyOtherContent(){
			openTempDb();
			openDb();
			Cursor cursor = updateDatabase
					.rawQuery("select ID, Type, TID, KeyWord, Content from OtherContent", null);
			try{
				// Delete and reinserts share one transaction: OtherContent is replaced wholesale,
				// and if anything throws before setTransactionSuccessful, endTransaction rolls
				// back the delete too.
				database.beginTransaction();
				database.execSQL("delete from OtherContent");
				while(cursor.moveToNext()){
					ContentValues values = new ContentValues();
					values.put("ID", cursor.getInt(0));
					values.put("Type", cursor.getString(1));
					values.put("TID", cursor.getInt(2));
					values.put("KeyWord", cursor.getString(3));
					values.put("Content", cursor.getString(4));
					database.insert("OtherContent", null, values);
				}
				database.setTransactionSuccessful();
			}finally{
				database.endTransaction();
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeTempDb();
			}
		}
		
		/**
		 * 将已经标识为删除的试题从主科目数据库内删除
		 */
		private void deleteRemovedTests(){
			openTempDb();
			// AIDs are collected and the incremental file closed before deleting from the main
			// database; an AID not present in Test deletes nothing.
			Cursor cursor = updateDatabase.rawQuery("select aid from test_delete", null);
			System.out.println("delete: " + cursor.getCount());
			List<Integer> delAids = new ArrayList<Integer>();
			try{
				while(cursor.moveToNext()){
					delAids.add(cursor.getInt(0));
				}
			}finally{
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeTempDb();
			}
			openDb();
			for(Integer id : delAids){
				database.delete("Test", "AID = ?", new String[]{id + ""});
			}
			Log.d(TAG, "delCount: " + delAids.size());
		}
		
		
		/**
		 * 将增量数据库内的试题复制到主科目数据库内
		 * 并且在主科目数据库内更新批次
		 */
		private void copyTests(){
			openTempDb();
			openDb();
			Cursor cursor = updateDatabase
					.rawQuery("select AID, ID, Type, TestContent from Test", null);
			System.out.println("update: " + cursor.getCount());
			try{
				database.beginTransaction();
				while(cursor.moveToNext()){
					ContentValues values = new ContentValues();
					values.put("AID", cursor.getInt(0));
					values.put("ID", cursor.getInt(1));
					values.put("Type", cursor.getString(2));
					values.put("TestContent", cursor.getString(3));
					//PID为批字号。
					values.put("PID", batchId);
					int aid = cursor.getInt(0);
					// Upsert keyed on AID; hasTest goes through the same outer handle, so inside
					// the transaction it sees rows inserted earlier in this loop, and a duplicate
					// AID in the incremental Test is updated rather than inserted twice.
					if(hasTest(aid)){
						database.update("Test", values, "AID = ?", new String[]{aid + ""});
					} else {
						database.insert("Test", null, values);
					}
				}
				database.setTransactionSuccessful();
			}finally{
				database.endTransaction();
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeTempDb();
			}
		}
		
		/**
		 * 是否有此AID的试题
		 * @param aid
		 * @return
		 */
		public boolean hasTest(int aid) {
			openDb();
			Cursor cursor = database.rawQuery("select count(*) from Test where AID = ?", new String[] { aid + "" });
			try {
				if (cursor.moveToNext()) {
					return (cursor.getInt(0) > 0);
				}
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			}
			return false;
		}
	}
}
