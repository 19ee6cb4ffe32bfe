package com.alsavo.ui.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsavo.commons.dbbean.DDCacheBean;

/**
 * 以 url 为键的数据缓存
 */
public class DDCacheUtils {

	public static DDCacheBean readCache(SQLiteDatabase db, String url) {
		Cursor cursor = db.rawQuery("SELECT data, savetime FROM dd_cache WHERE url = ?", new String[] { url });
		try {
			return cursor.moveToFirst() ? new DDCacheBean(url, cursor.getString(0), cursor.getString(1)) : null;
		} finally {
			cursor.close();
		}
	}

	public static void saveCache(SQLiteDatabase db, DDCacheBean bean) {
		db.execSQL("INSERT OR REPLACE INTO dd_cache (url, data, savetime) VALUES (?, ?, ?)",
				new Object[] { bean.getUrl(), bean.getData(), bean.getSavetime() });
	}
}
