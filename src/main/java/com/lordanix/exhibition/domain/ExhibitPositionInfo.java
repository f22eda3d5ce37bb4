/*
 * Holds one booth's name, price and status as strings. They are set once in the constructor, and
 * there are no setters.
 */
package com.lordanix.exhibition.domain;

/**
 * 展位: 编号(名称), 价格, 状态
 */
public class ExhibitPositionInfo {
	private String name;
	private String price;
	private String status;

	public ExhibitPositionInfo(String name, String price, String status) {
		this.name = name;
		this.price = price;
		this.status = status;
	}

	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getStatus() {
		return status;
	}
}
