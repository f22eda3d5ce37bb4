/*
 * Mutable login record holding the username, password and token. Each field starts null until its
 * setter is called.
 */
package com.lordanix.exhibition.domain;

/**
 * 登录用户: 用户名, 密码和服务器返回的token(md5)
 */
public class User {
	private String username;
	private String password;
	private String md5;// token

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
