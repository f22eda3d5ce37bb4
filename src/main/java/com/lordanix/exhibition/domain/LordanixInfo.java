/*
 * Holds one exhibition search result: name, type, price and status as strings. They are set once
 * in the constructor and exposed only through getters.
 */
package com.lordanix.exhibition.domain;

/**
 * 展会查询结果: 名称, 级别, 价格, 合作状态
 */
public class LordanixInfo {
	private String name;
	private String type;
	private String price;
	private String status;

	public LordanixInfo(String name, String type, String price, String status) {
		this.name = name;
		this.type = type;
		this.price = price;
		this.status = status;
	}

	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getPrice() {
		return price;
	}
	public String getStatus() {
		return status;
	}
}
