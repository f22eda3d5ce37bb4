/*
 * Mutable memo record: id, owning user id, name and content, each with a getter and a setter.
 */
package com.lordanix.exhibition.mode;

/**
 * 备忘录, 对应 memorandum 表
 */
public class Memorandum {
	private int id;
	private String user_id;
	private String name;
	private String content;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
