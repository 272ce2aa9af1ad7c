/*
 * SQLite-backed queue of events waiting for upload, kept in one table where the autoincrement id
 * gives insertion order. One helper instance is shared process-wide and built on the application
 * Context when one is available. Every data method is synchronized on that instance, so inserts,
 * reads and deletes through it never interleave. Callers add rows, read the oldest batch by
 * ascending id, and delete exactly the rows they read once an upload succeeds.
 */
package com.ck.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ck.sdk.bean.CkEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件本地存储：一张表保存等待上报的事件。
 */
public class CkEventDaoDbImpl extends SQLiteOpenHelper {

	private static final String		DB_NAME		= "ck_event.db";
	private static final int		DB_VERSION	= 1;
	private static final String		TABLE		= "ck_event";

	private static CkEventDaoDbImpl	instance;

	private CkEventDaoDbImpl(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized CkEventDaoDbImpl getInstance(Context context) {
		if (instance == null) {
			// 事件在 attachBaseContext 时就会写入，那时 getApplicationContext() 还可能是 null
			Context appContext = context.getApplicationContext();
			// Later calls ignore their context argument and return this first instance.
			instance = new CkEventDaoDbImpl(appContext != null ? appContext : context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT,"
				+ " sid_index INTEGER, occur_time INTEGER, event_data TEXT)");
	}

	/**
	 * With DB_VERSION at 1 this never runs; raising the version leaves the existing table as it
	 * is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void addCkEvent(CkEventBean bean) {
		ContentValues values = new ContentValues();
		values.put("sid", bean.sid);
		values.put("sid_index", bean.sid_index);
		values.put("occur_time", bean.occur_time);
		values.put("event_data", bean.event_data);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * 按 id 取最早的 limit 条事件
	 */
	public synchronized List<CkEventBean> getCkEvents(int limit) {
		List<CkEventBean> list = new ArrayList<CkEventBean>();
		// limit becomes the SQL LIMIT text. A limit of 10 on a table of 25 rows returns the 10
		// smallest ids, in ascending order.
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id ASC",
				String.valueOf(limit));
		try {
			while (cursor.moveToNext()) {
				CkEventBean bean = new CkEventBean();
				bean.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
				bean.sid = cursor.getString(cursor.getColumnIndexOrThrow("sid"));
				bean.sid_index = cursor.getInt(cursor.getColumnIndexOrThrow("sid_index"));
				bean.occur_time = cursor.getLong(cursor.getColumnIndexOrThrow("occur_time"));
				bean.event_data = cursor.getString(cursor.getColumnIndexOrThrow("event_data"));
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized void deleteCkEvents(List<CkEventBean> beans) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (CkEventBean bean : beans) {
				// Deleting by id inside one transaction makes the batch all-or-nothing. Rows added
				// after the read are untouched because only the listed ids are removed.
				db.delete(TABLE, "id = ?", new String[] { String.valueOf(bean.id) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
