/*
 * Plain record for one ranking row with a position, staff photo and name, company, category,
 * exhibition and times, plus an isOver flag. Fields are package-private with getters and setters,
 * and hold Java defaults until set.
 */
package com.lordanix.exhibition.mode;

public class Lhb_Mode {
	/**
	 * Package-private fields can be written directly by classes in this package, bypassing the
	 * setters.
	 */
	int id;
	/**
	 * The position is an int and reads 0 until setMingci is called, so an unset row is
	 * indistinguishable from position zero.
	 */
	int mingci;
	String photo;
	String staff_name;
	String o_name;
	String category_info;
	String c_name;
	String lad_puttime;
	String s_start;
	/**
	 * Starts false explicitly; getIsOver and setIsOver are the only accessors.
	 */
	boolean isOver = false;
	
	
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean getIsOver() {
		return isOver;
	}

	public void setIsOver(boolean isOver) {
		this.isOver = isOver;
	}

	public int getMingci() {
		return mingci;
	}

	public void setMingci(int mingci) {
		this.mingci = mingci;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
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

	public String getCategory_info() {
		return category_info;
	}

	public void setCategory_info(String category_info) {
		this.category_info = category_info;
	}

	public String getLad_puttime() {
		return lad_puttime;
	}

	public void setLad_puttime(String lad_puttime) {
		this.lad_puttime = lad_puttime;
	}

	public String getS_start() {
		return s_start;
	}

	public void setS_start(String s_start) {
		this.s_start = s_start;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	

}
