/*
 * Plain record for one performance entry: a company name, start and put times, category, booth and
 * area. Nothing has a default, so every string is null and id is 0 until set. toString gives a
 * short label for logs or list display.
 */
package com.lordanix.exhibition.mode;

public class Fyb_yj_Mode {

	private int id;
	private String o_name;
	private String s_start;
	private String lad_puttime;
	/**
	 * Category id is kept as a string, while the record id is an int.
	 */
	private String category_id;
	private String booth_number;

	private String area_sn;
	private String category_info;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getO_name() {
		return o_name;
	}
	public void setO_name(String o_name) {
		this.o_name = o_name;
	}
	public String getS_start() {
		return s_start;
	}
	public void setS_start(String s_start) {
		this.s_start = s_start;
	}
	public String getLad_puttime() {
		return lad_puttime;
	}
	public void setLad_puttime(String lad_puttime) {
		this.lad_puttime = lad_puttime;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getBooth_number() {
		return booth_number;
	}
	public void setBooth_number(String booth_number) {
		this.booth_number = booth_number;
	}
	public String getArea_sn() {
		return area_sn;
	}
	public void setArea_sn(String area_sn) {
		this.area_sn = area_sn;
	}

	public String getCategory_info() {
		return category_info;
	}
	public void setCategory_info(String category_info) {
		this.category_info = category_info;
	}
	
	/**
	 * Joins the label with o_name, lad_puttime and category_info separated by spaces. For "A", "T"
	 * and an unset info, it yields "业绩 A T null".
	 */
	public String toString() {
		return "业绩 " + o_name + " " + lad_puttime + " " + category_info;
	}

}
