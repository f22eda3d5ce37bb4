/*
 * Holds a hall, sub-hall or area: id, name and an optional type, all as strings.
 */
package com.lordanix.exhibition.domain;

/**
 * 展馆/子展馆/分区: id, 名称, 类型(1主馆 2子馆, 只有展馆搜索给出)
 */
public class SubregionPlaceInfo {
	private String id;
	private String name;
	private String type;

	/**
	 * Leaves type null, so getType() must be null-checked for places built this way.
	 */
	public SubregionPlaceInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public SubregionPlaceInfo(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
}
