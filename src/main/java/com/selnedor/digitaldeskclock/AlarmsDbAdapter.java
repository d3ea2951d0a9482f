/*
 * Keeps the alarms in one SQLite table and exposes insert, update and single-row fetch over it.
 * open must run before any of those calls, because it creates the helper and the writable database
 * that they all use, and close releases it again. Inserts and updates build their values through
 * values(), so both always write the same three columns. The table is created the first time the
 * database file is opened.
 */
package com.selnedor.digitaldeskclock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the alarms in one SQLite table: a title, the time as "HH:mm" and the seven repeat-day
 * characters that AlarmEdit builds.
 */
public class AlarmsDbAdapter {
	private static final String DATABASE_NAME = "alarms.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "alarms";
	/**
	 * The column names are public so that callers can read cursor columns by name; the key column
	 * is called "_id", the name Android's cursor adapters expect.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_TIME = "time";
	public static final String KEY_REPEAT = "rpt";

	private final Context mContext;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT hands out ids from 1 upward and never reuses the id of a deleted row,
			// so the first alarm saved into a new database is row 1.
			db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_TITLE + " TEXT NOT NULL, " + KEY_TIME + " TEXT NOT NULL, " + KEY_REPEAT + " TEXT NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public AlarmsDbAdapter(Context context) {
		mContext = context;
	}

	public void open() {
		// A new helper is made on each open; getWritableDatabase creates the file and runs
		// onCreate only when the database does not exist yet.
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
	}

	public void close() {
		mDbHelper.close();
	}

	public long createAlarm(String title, String time, String repeat) {
		// Returns the new row's id, or -1 if SQLite rejects the insert.
		return mDb.insert(TABLE, null, values(title, time, repeat));
	}

	public boolean updateAlarm(long rowId, String title, String time, String repeat) {
		// The id is passed as a bound argument rather than pasted into the SQL, and the result is
		// true only if a row with that id existed and was changed.
		return mDb.update(TABLE, values(title, time, repeat), KEY_ROWID + " = ?",
				new String[] { String.valueOf(rowId) }) > 0;
	}

	/**
	 * Returns the alarm's row with the cursor already on it.
	 */
	public Cursor fetchAlarm(long rowId) {
		Cursor cursor = mDb.query(TABLE, new String[] { KEY_ROWID, KEY_TITLE, KEY_TIME, KEY_REPEAT },
				KEY_ROWID + " = ?", new String[] { String.valueOf(rowId) }, null, null, null);
		// With no matching row the cursor is empty and stays before the first row, so callers
		// should pass an id that exists before reading columns. The caller owns the cursor and
		// must close it.
		cursor.moveToFirst();
		return cursor;
	}

	private static ContentValues values(String title, String time, String repeat) {
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, title);
		values.put(KEY_TIME, time);
		values.put(KEY_REPEAT, repeat);
		return values;
	}
}
