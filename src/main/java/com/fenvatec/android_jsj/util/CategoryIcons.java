/*
 * Maps a database name to one of four category drawable ids by case-insensitive comparison against
 * three fixed name groups, falling back to a generic icon for any other name.
 */
package com.fenvatec.android_jsj.util;

import com.fenvatec.android_jsj.R;

public class CategoryIcons {

	public static int getCategoryIcon(String dbName){

		// dbName must not be null, since each test calls equalsIgnoreCase on it; the groups are
		// tried in order and the first match wins.
		if (dbName.equalsIgnoreCase("zhiyeyishi") ||
				dbName.equalsIgnoreCase("zhuyuanyishi") ||
				dbName.equalsIgnoreCase("zhuzhiyishi") ||
				dbName.equalsIgnoreCase("zhuzhizhongyi") ||
				dbName.equalsIgnoreCase("zhuguanjishi") ||
				dbName.equalsIgnoreCase("hushi") ||
				dbName.equalsIgnoreCase("yixuegaojizhicheng") ||
				dbName.equalsIgnoreCase("yixuesanji") ||
				dbName.equalsIgnoreCase("yaoxue") ||
				dbName.equalsIgnoreCase("zhiyeyaoshi") ||
				dbName.equalsIgnoreCase("")) {//医药
			return R.drawable.category_yiyao;

		} else if (dbName.equalsIgnoreCase("yierjijianzaoshi") ||
				 dbName.equalsIgnoreCase("zhucejianzhushi") ||
				 dbName.equalsIgnoreCase("gongcheng")) {//建筑
			return R.drawable.category_jianzhu;
		} else if (dbName.equalsIgnoreCase("caikuai")
				|| dbName.equalsIgnoreCase("jinrong")
				|| dbName.equalsIgnoreCase("jingjishi")) {//财会
			return R.drawable.category_caikuai;
		}else{
			return R.drawable.category_qita;//其它
		}

	}

}
