/*
 * Plain record for one hero entry, holding a photo reference, staff and company names, times,
 * category and exhibition name. Fields have no defaults, so strings are null and id is 0 until
 * set.
 */
package com.lordanix.exhibition.mode;

public class HeorMode {

	private int id;
	private String photo;

	private String staff_name;
	private String o_name;
	private String lad_puttime;

	private String category_info;

	private String c_name;

	private String s_start;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getS_start() {
		return s_start;
	}

	public void setS_start(String s_start) {
		this.s_start = s_start;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public String getO_name() {
		return o_name;
	}

	public void setO_name(String o_name) {
		this.o_name = o_name;
	}

	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getLad_puttime() {
		return lad_puttime;
	}
	public void setLad_puttime(String lad_puttime) {
		this.lad_puttime = lad_puttime;
	}
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getCategory_info() {
		return category_info;
	}
	public void setCategory_info(String category_info) {
		this.category_info = category_info;
	}
	
	/**
	 * Label built from o_name, staff_name and photo. With staff "S", company "A" and no photo, it
	 * gives "英雄: A S null"; other fields are not shown.
	 */
	public String toString() {
		return "英雄: " + o_name + " "+ staff_name + " " + photo;
	}

}
