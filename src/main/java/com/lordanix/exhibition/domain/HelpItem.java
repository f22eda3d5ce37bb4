/*
 * Holds a single help-list name, set in the constructor and only read afterwards.
 */
package com.lordanix.exhibition.domain;

/**
 * 帮助列表的一行
 */
public class HelpItem {
	private String name;

	public HelpItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
