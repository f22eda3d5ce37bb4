/*
 * Mutable record of one call-log row. Each column has a field with a setter; every field except id
 * also has a getter.
 */
package com.lordanix.exhibition.mode;

/**
 * 通话记录, 对应 call_logs 表
 */
public class Call_Log {
	/**
	 * Has a setter but no getter, so the id can be stored on the record but not read back.
	 */
	private int id;
	private String user_id;
	private String user_name;
	/**
	 * Stored as an int, not a string, so leading zeros of a number are not kept.
	 */
	private int phone_number;
	private int time;
	private int duration;

	public void setId(int id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public int getPhone_number() {
		return phone_number;
	}
	public void setPhone_number(int phone_number) {
		this.phone_number = phone_number;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
}
