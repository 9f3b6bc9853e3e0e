/*
 * Keeps each download thread's length in an SQLite table, one row per URL and thread id. getData
 * reads a URL's rows into a map, save replaces them and delete removes them. Each call closes the
 * helper afterwards, so the database is opened anew every time.
 */
package com.meltavex.download.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录每个下载线程已下载的长度，断点续传时读取
 */
public class FileService {
	private final DBOpenHelper openHelper;

	public FileService(Context context) {
		openHelper = new DBOpenHelper(context);
	}

	/**
	 * @return 线程id -> 该线程已下载的长度
	 */
	public Map<Integer, Integer> getData(String path) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select threadid, downlength from filedownlog where downpath=?",
				new String[] { path });
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			// Returns an empty map when the URL has no rows; a repeated thread id keeps its last
			// row.
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		openHelper.close();
		return data;
	}

	/**
	 * 保存各线程已下载的长度，替换该地址原有的记录
	 */
	public void save(String path, Map<Integer, Integer> map) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The delete and the inserts share one transaction, so a failure part-way leaves the
			// previous rows in place.
			db.execSQL("delete from filedownlog where downpath=?", new Object[] { path });
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				db.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)",
						new Object[] { path, entry.getKey(), entry.getValue() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			openHelper.close();
		}
	}

	public void delete(String path) {
		openHelper.getWritableDatabase().execSQL("delete from filedownlog where downpath=?",
				new Object[] { path });
		openHelper.close();
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {
		DBOpenHelper(Context context) {
			super(context, "download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement,"
					+ " downpath varchar(100), threadid INTEGER, downlength INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising the helper's version number drops every saved record.
			db.execSQL("DROP TABLE IF EXISTS filedownlog");
			onCreate(db);
		}
	}
}
