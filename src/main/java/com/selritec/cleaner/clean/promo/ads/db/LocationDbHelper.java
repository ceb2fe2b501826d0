/*
 * Keeps LocationRecord rows in one SQLite table at schema version 1. saveRecord inserts one row,
 * queryRecords reads the rows for one ad type, and clearRecords deletes from the table. Each of
 * these is synchronized on the helper instance and opens the database itself; saveRecord and
 * queryRecords close it before returning, so every call reopens it. onCreate builds the table from
 * the column-name constants, and onUpgrade does nothing.
 */
package com.selritec.cleaner.clean.promo.ads.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selritec.cleaner.clean.StringDecoder;

import java.util.ArrayList;

public class LocationDbHelper extends SQLiteOpenHelper {
	private static final String dbName = StringDecoder.decode("");

	private static final String tableName = StringDecoder.decode("");

	/**
	 * Column names are public so other code can refer to them; onCreate, saveRecord and readRecord
	 * all use these constants, so a rename here changes the schema and every access together.
	 */
	public final static String COLUMN_TEXT = StringDecoder.decode("");
	public final static String COLUMN_LABEL = StringDecoder.decode("");
	public final static String COLUMN_AD_TYPE = StringDecoder.decode("");
	public final static String COLUMN_INDEX = StringDecoder.decode("");
	public final static String COLUMN_KIND = StringDecoder.decode("");
	public final static String COLUMN_FLAGS = StringDecoder.decode("");

	public LocationDbHelper(Context context) {
		// Version 1 with no cursor factory; because onUpgrade is empty, raising this number would
		// keep the existing table unchanged.
		super(context, dbName, null, 1);
	}

	/**
	 * 生成数据库记录
	 * 
	 * @param info
	 */
	public synchronized void saveRecord(LocationRecord info) {
		SQLiteDatabase db = this.getWritableDatabase();
		// If the database did not open, the record is dropped without any error.
		if (!db.isOpen()) {
			return;
		}

		ContentValues contentvalues = new ContentValues();
		contentvalues.put(COLUMN_TEXT, info.text);
		contentvalues.put(COLUMN_LABEL, info.label);
		contentvalues.put(COLUMN_AD_TYPE, info.adType);
		contentvalues.put(COLUMN_KIND, info.kind);
		contentvalues.put(COLUMN_INDEX, info.index);
		contentvalues.put(COLUMN_FLAGS, info.flags);
		// SQLiteDatabase.insert reports failure by returning -1, and that result is not checked
		// here.
		db.insert(tableName, null, contentvalues);

		db.close();
	}

	/**
	 * 读取数据库里的数据
	 */
	public synchronized ArrayList<LocationRecord> queryRecords(int adType) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<LocationRecord> recordList = new ArrayList<LocationRecord>();
		if (!db.isOpen()) {
			return recordList;
		}

		StringBuilder sqlFormatter = new StringBuilder();
		// The adType value is written into the SQL text as a number, not bound as a parameter; the
		// statement also names COLUMN_FLAGS.
		sqlFormatter.append(StringDecoder.decode("")).append(tableName)
				.append(StringDecoder.decode("")).append(COLUMN_AD_TYPE).append(StringDecoder.decode(""))
				.append(adType).append(StringDecoder.decode(""))
				.append(COLUMN_FLAGS).append(StringDecoder.decode(""));
		String selectSql = sqlFormatter.toString();
		try {
			Cursor cursor = db.rawQuery(selectSql, null);
			// Each cursor row becomes one LocationRecord; on any exception the stack trace is
			// printed and the rows read so far are returned.
			while (cursor.moveToNext()) {
				LocationRecord recordInfo = readRecord(cursor);
				recordList.add(recordInfo);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed whether or not the query succeeded.
			db.close();
		}
		return recordList;
	}

	/**
	 * Columns are found by name with getColumnIndex, so their order in the table does not matter,
	 * but all six must be in the query result.
	 */
	private LocationRecord readRecord(Cursor cursor) {
		LocationRecord info = new LocationRecord();
		info.text = cursor.getString(cursor.getColumnIndex(COLUMN_TEXT));
		info.label = cursor.getString(cursor.getColumnIndex(COLUMN_LABEL));
		info.adType = cursor.getInt(cursor.getColumnIndex(COLUMN_AD_TYPE));
		info.index = cursor.getInt(cursor.getColumnIndex(COLUMN_INDEX));
		info.kind = cursor.getInt(cursor.getColumnIndex(COLUMN_KIND));
		info.flags = cursor.getInt(cursor.getColumnIndex(COLUMN_FLAGS));
		return info;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据表
		StringBuilder builder = new StringBuilder();
		builder.append(StringDecoder.decode("")).append(tableName)
				.append(StringDecoder.decode("")).append(COLUMN_TEXT)
				.append(StringDecoder.decode("")).append(COLUMN_LABEL).append(StringDecoder.decode(""))
				.append(COLUMN_AD_TYPE).append(StringDecoder.decode("")).append(COLUMN_INDEX)
				.append(StringDecoder.decode("")).append(COLUMN_KIND)
				.append(StringDecoder.decode("")).append(COLUMN_FLAGS).append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""));
		String sql = builder.toString();
		// Runs only when the database file is first created, so changes here do not reach existing
		// installs.
		db.execSQL(sql);
	}

	/**
	 * update
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 清理记录
	 */
	public synchronized void clearRecords() {
		// Unlike saveRecord and queryRecords, this method leaves the database open after running
		// the statement.
		SQLiteDatabase db = this.getWritableDatabase();
		if (!db.isOpen()) {
			return;
		}

		StringBuilder sqlFormatter = new StringBuilder();
		sqlFormatter.append(StringDecoder.decode("")).append(tableName);
		String deleteSql = sqlFormatter.toString();
		db.execSQL(deleteSql);
	}

}
