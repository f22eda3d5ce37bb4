/*
 * Mutable record for one ranking entry: rank id, staff name, photo, c_name, pcount and a list of
 * detail items.
 */
package com.lordanix.exhibition.mode;

import java.util.List;

/**
 * 分雨榜一项; id 为名次(0起), lad_list 为 Fyb_yj_Mode 业绩列表
 */
public class Fyb_Mode {

	private int id;
	private String staff_name;
	private String photo;
	private String c_name;
	/**
	 * Has a setter but no getter.
	 */
	private String pcount;
	/**
	 * Declared as List<?>, so readers must cast each element to its item type.
	 */
	private List<?> lad_list;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStaff_name() {
		return staff_name;
	}
	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public void setPcount(String pcount) {
		this.pcount = pcount;
	}
	public List<?> getLad_list() {
		return lad_list;
	}
	public void setLad_list(List<?> lad_list) {
		this.lad_list = lad_list;
	}
}
