/*
 * Holds one channel manager's name, area and phone number as strings. They are fixed at
 * construction, with getters only.
 */
package com.lordanix.exhibition.domain;

/**
 * 渠道经理: 姓名, 负责区域, 电话
 */
public class Manager {
	private String name;
	private String area;
	private String phonenumber;

	public Manager(String name, String area, String phonenumber) {
		this.name = name;
		this.area = area;
		this.phonenumber = phonenumber;
	}

	public String getName() {
		return name;
	}
	public String getArea() {
		return area;
	}
	public String getPhonenumber() {
		return phonenumber;
	}
}
