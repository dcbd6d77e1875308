/*
 * Runs read-only lookups against a database chosen per session. Each public method takes the
 * database name from the session subject's description, opens a fresh OtherContentDao on it, runs
 * one query and closes the DAO before returning. Calls therefore share no open connection, and
 * each call has its own open-query-close cycle.
 */
package com.fenvatec.android_jsj.data;

import com.fenvatec.android_jsj.common.OtherContentDao;

import java.util.List;
import java.util.Map;

public class DataQuery extends BaseRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Reassigned on every call and closed before the call returns, so it never holds an open DAO
	 * between calls.
	 */
	private OtherContentDao dbHelper;
	
	public String queryString() {
		String dbName = getAppContext().getSession().getSubject().getDescription();
		dbHelper = new OtherContentDao(dbName);

		String json = dbHelper.getTestInfo();
		dbHelper.close();
		
		return json;
	}
	
	public List<Map<String, Object>> queryRows(final String key, final boolean isErrorKey) {
		String dbName = getAppContext().getSession().getSubject().getDescription();
		dbHelper = new OtherContentDao(dbName);
		
		// The key and flag go to the DAO unchanged, and the list is returned after the DAO has
		// been closed.
		List<Map<String, Object>> queryList = dbHelper.queryTestList(key, isErrorKey);
		dbHelper.close();
		
		return queryList;
	}

	public String queryStringByKey(final String keyword) {
		String dbName = getAppContext().getSession().getSubject().getDescription();
		dbHelper = new OtherContentDao(dbName);

		String json = dbHelper.getTestInfoListByKeyword(keyword);
		dbHelper.close();
		
		return json;
	}
	
	public String queryStringById(final long id) {
		String dbName = getAppContext().getSession().getSubject().getDescription();
		dbHelper = new OtherContentDao(dbName);

		String json = dbHelper.getTestInfoListById(id);
		dbHelper.close();
		
		return json;
	}
	
}
