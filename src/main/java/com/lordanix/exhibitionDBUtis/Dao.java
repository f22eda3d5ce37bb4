/*
 * A single shared, lazily created object that runs parameterised SQL against a SQLite database
 * opened through DBHelper. It covers three tables: call_logs, memorandum and user. Every public
 * method is synchronized on that one instance, so calls from several threads run one at a time.
 * The select methods walk a Cursor, build model objects by column position and close the cursor
 * before returning. User rows are looked up by user_name or token, and addUser calls isNewUser
 * first to choose between an insert and a token update.
 */
package com.lordanix.exhibitionDBUtis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordanix.exhibition.mode.Call_Log;
import com.lordanix.exhibition.mode.Memorandum;

import java.util.ArrayList;
import java.util.List;

public class Dao{

	private DBHelper dbHelper;
	private Dao(Context context){
		 dbHelper = new DBHelper(context);
	}
	private static  Dao dao;
	/**
	 * The first caller's Context is used to build the DBHelper, and the context argument of every
	 * later call is ignored.
	 */
	public synchronized static Dao getInstance(Context context){
		if(dao == null){
			dao = new Dao(context);
		}
		return dao;
	}
	
	
	public synchronized void insertCallLog(Call_Log call_log){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "insert into call_logs(user_id,user_name,phone_number,time,duration) " +
				"values (?,?,?,?,?)";
		// The values must follow the column list in the SQL above, and _id is not supplied here.
		Object[] bindArgs = new Object[]{call_log.getUser_id(),call_log.getUser_name(),call_log.getPhone_number(),
				call_log.getTime(),call_log.getDuration()};
		db.execSQL(sql, bindArgs);
	}
	
	public synchronized void deleteCallLog(int _id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deleting an _id that matches no row changes nothing and raises no error.
		String sql = "delete from call_logs where _id=?";
		Object[] bindArgs = new Object[]{_id};
		db.execSQL(sql, bindArgs);
		
	}
	public synchronized void updateCallLog(int _id){
	}
	
	
	public synchronized List<Call_Log>  selectCallLogs(String user_id){
		List<Call_Log> call_Logs = new ArrayList<Call_Log>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from call_logs where user_id=?";
		String[] bindArgs = new String[]{user_id};
		Cursor cursor = db.rawQuery(sql, bindArgs);
		while(cursor.moveToNext()){
			Call_Log call_Log = new Call_Log();
			// Columns are read by index, assuming select * returns _id, user_id, user_name,
			// phone_number, time, duration in that order.
			call_Log.setId(cursor.getInt(0));
			call_Log.setUser_id(cursor.getString(1));
			call_Log.setUser_name(cursor.getString(2));
			call_Log.setPhone_number(cursor.getInt(3));
			call_Log.setTime(cursor.getInt(4));
			call_Log.setDuration(cursor.getInt(5));
			call_Logs.add(call_Log);
		}
		cursor.close();
		return call_Logs;
	}
	
	
	public synchronized void insertMemorandum(Memorandum memorandum){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "insert into memorandum(user_id,name,content)values(?,?,?)";
		Object[] bindArgs = new Object[]{memorandum.getUser_id(),memorandum.getName()
				, memorandum.getContent()};
		db.execSQL(sql, bindArgs);
	}
	
	public synchronized void deleteMemorandum(int _id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from memorandum where _id=?";
		Object[] bindArgs = new Object[]{_id};
		db.execSQL(sql,bindArgs);
	}
	
	public synchronized void updateMemorandum(Memorandum memorandum){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update memorandum set name=?,content=? where _id = ?";
		// The values follow the placeholders: first name, then content, then the id used in the
		// where clause.
		Object[] bindArgs = new Object[]{memorandum.getName(),memorandum.getContent(),memorandum.getId()};
		db.execSQL(sql, bindArgs);
	}
	
	public synchronized List<Memorandum> selectMemorandums(String user_id){
		List<Memorandum> memorandums = new ArrayList<Memorandum>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from memorandum where user_id=?";
		Cursor cursor = db.rawQuery(sql, new String[]{user_id});
		// 列顺序: _id, user_id, name, content
		while(cursor.moveToNext()){
			Memorandum memorandum = new Memorandum();
			memorandum.setId(cursor.getInt(0));
			memorandum.setUser_id(cursor.getString(1));
			memorandum.setName(cursor.getString(2));
			memorandum.setContent(cursor.getString(3));
			memorandums.add(memorandum);
		}
		cursor.close();
		return memorandums;
	}
	
	public synchronized void addUser(String userid,String user_name,String token){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// An existing user_name keeps its row and only gets the new token, so user_id is written
		// only when the row is first inserted.
		if(isNewUser(user_name)){
			String sql = "insert into user(user_id,user_name,token) values (?,?,?)";
			Object[] bindArgs = new Object[]{userid,user_name,token};
			db.execSQL(sql, bindArgs);
		}else {
			String sql = "update user set token=? where user_name = ?";
			Object[] bindArgs = new Object[]{token,user_name};
			db.execSQL(sql, bindArgs);	
		}
		
	}
	// Returns true when no lad_id is stored for the token
	public synchronized boolean isLadIdMissing(String token){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select lad_id from user where token=?";
		Cursor cursor = db.rawQuery(sql, new String[]{token});
		// If several rows share the token, the last one returned is used. If none match, the
		// cursor has no row and getString throws instead of returning.
		cursor.moveToLast();
		// A SQL NULL in lad_id comes back as a Java null, and that is what counts as missing.
		String str=cursor.getString(0);
		cursor.close();
		if(str==null){
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Every user row with this token gets the new lad_id.
	 */
	public synchronized void updatalad_id(String lad_id,String token){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = "update user set lad_id=? where token = ?";
			Object[] bindArgs = new Object[]{lad_id,token};
			db.execSQL(sql, bindArgs);
	}
	public synchronized String selectlad_id(String token){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select lad_id from user where token=?";
		Cursor cursor = db.rawQuery(sql, new String[]{token});
		cursor.moveToLast();
		String str=cursor.getString(0);
		cursor.close();
		return str;
	}
	
	// Returns true when no user with this name is stored yet
	public synchronized boolean isNewUser(String username){
		int count=0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count(*)  from user where user_name=?";
		Cursor cursor = db.rawQuery(sql, new String[]{username});
		// count(*) always yields exactly one row, so moveToFirst lands on it even when no user
		// matches, and count is then 0.
		cursor.moveToFirst();
		count=cursor.getInt(0);
		cursor.close();
		if(count==0){
			return true;
		}else {
			return false;
		}
	}
	public synchronized String selectToken(String username){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select token from user where user_name=?";
		Cursor cursor = db.rawQuery(sql, new String[]{username});
		// If the name is stored more than once, the token from the last matching row is returned.
		// No match makes getString throw.
		cursor.moveToLast();
		String str=cursor.getString(0);
		cursor.close();
		return str;
	}
	public synchronized String selectusername(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select user_name from user";
		Cursor cursor = db.rawQuery(sql, null);
		// The query has no filter, so this returns the user_name of the last row the table yields
		// and throws when the table is empty.
		cursor.moveToLast();
		String str=cursor.getString(0);
		cursor.close();
		return str;
	}
	/**
	 * The row is removed by _id alone, whatever its name or token.
	 */
	public synchronized void deleteUser(int _id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from user where _id=?";
		Object[] bindArgs = new Object[]{_id};
		db.execSQL(sql, bindArgs);
		
	}
}
