/*
 * Creates the local SQLite database exhibition.db at version 1 with three tables: users with their
 * token, call logs, and memos. onCreate runs only when the database file does not exist yet.
 */
package com.lordanix.exhibitionDBUtis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库; Dao 按位置读取列, 列的顺序不能改
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "exhibition.db";
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		// A null factory uses the default cursor.
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table has an autoincrement _id before its data columns, so data starts at column 1
		// for reads by position.
		db.execSQL("create table user(_id integer primary key autoincrement, "
				+ "user_id varchar(20), user_name varchar(50), token varchar(100), lad_id varchar(20))");
		db.execSQL("create table call_logs(_id integer primary key autoincrement, "
				+ "user_id varchar(20), user_name varchar(50), phone_number integer, time integer, duration integer)");
		db.execSQL("create table memorandum(_id integer primary key autoincrement, "
				+ "user_id varchar(20), name varchar(50), content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
