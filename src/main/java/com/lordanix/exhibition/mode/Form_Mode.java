/*
 * Serializable record of one application form with its company, contact, exhibition, pricing and
 * status text. Most strings default to empty so getters return "" rather than null. The exceptions
 * are lad_id and the nested offline and value_add objects, which stay null until set. getAll
 * exposes a fixed-order subset of the text fields for positional use.
 */
package com.lordanix.exhibition.mode;

import java.io.Serializable;

public class Form_Mode implements Serializable {
	/**
	 * 申请表基本信息
	 */
	private static final long serialVersionUID = -2157755118864212476L;

	/**
	 * 流水单ID
	 */
	private String id = "";

	private String o_name = "";// 公司名称
	private String o_contacter = "";// 联系人
	private String o_mobile = "";
	private String o_fax = "";
	private String o_address = "";
	private String o_remark = "";
	private String o_cooperation = "";
	private String c_name = "";// 展览名称
	private String time_limit = "";
	private String array_pic_all = "";// 参考图片地址
	private String staff_name = "";// 招商员
	/**
	 * Unlike its neighbours this has no empty default, so getLad_id returns null until set.
	 */
	private String lad_id;// id
	private String lad_email = ""; // 邮箱
	private String con_coding = "";

	/**
	 * Price is held as text and is never parsed or checked here.
	 */
	private String price = "";
	private String contract_img = "";

	private String lad_status = ""; // 判断流水单的状态

	private String category_name = "";
	private String standard_text = "";

	/**
	 * Both nested objects are null on a new instance, so callers must check before reading them.
	 * Serializing with offline set also needs its class to be Serializable.
	 */
	private Offline offline = null;// 线下销售相关
	private Value_add value_add = null;// 增值服务相关

	private String refresh_time = "";

	public Form_Mode() {
	}

	/**
	 * Returns 18 values in a fixed order, from o_name through standard_text. id, lad_id,
	 * refresh_time and the two nested objects are left out, and callers reading by position depend
	 * on this order. A value set to null appears as null in its slot.
	 */
	public String[] getAll() {
		return new String[] { o_name, o_contacter, o_mobile, o_fax,
				o_address, o_remark, o_cooperation, c_name, time_limit,
				array_pic_all, staff_name, lad_email, con_coding, price,
				contract_img, lad_status, category_name, standard_text };
	}

	public String getO_remark() {
		return o_remark;
	}

	/**
	 * Setters store what they are given unchanged, so passing null replaces the empty default.
	 */
	public void setO_remark(String o_remark) {
		this.o_remark = o_remark;
	}

	public String getArray_pic_all() {
		return array_pic_all;
	}

	public void setArray_pic_all(String array_pic_all) {
		this.array_pic_all = array_pic_all;
	}

	public String getRefresh_time() {
		return refresh_time;
	}

	public void setRefresh_time(String refresh_time) {
		this.refresh_time = refresh_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCon_coding() {
		return con_coding;
	}

	public void setCon_coding(String con_coding) {
		this.con_coding = con_coding;
	}

	public String getLad_status() {
		return lad_status;
	}

	public void setLad_status(String lad_status) {
		this.lad_status = lad_status;
	}

	public String getO_name() {
		return o_name;
	}

	public void setO_name(String o_name) {
		this.o_name = o_name;
	}

	public String getO_contacter() {
		return o_contacter;
	}

	public void setO_contacter(String o_contacter) {
		this.o_contacter = o_contacter;
	}

	public String getO_mobile() {
		return o_mobile;
	}

	public void setO_mobile(String o_mobile) {
		this.o_mobile = o_mobile;
	}

	public String getO_fax() {
		return o_fax;
	}

	public void setO_fax(String o_fax) {
		this.o_fax = o_fax;
	}

	public String getO_address() {
		return o_address;
	}

	public void setO_address(String o_address) {
		this.o_address = o_address;
	}

	public String getO_cooperation() {
		return o_cooperation;
	}

	public void setO_cooperation(String o_cooperation) {
		this.o_cooperation = o_cooperation;
	}

	public String getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}

	public String getStaff_name() {
		return staff_name;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public String getLad_id() {
		return lad_id;
	}

	public void setLad_id(String lad_id) {
		this.lad_id = lad_id;
	}

	public String getLad_email() {
		return lad_email;
	}

	public void setLad_email(String lad_email) {
		this.lad_email = lad_email;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getContract_img() {
		return contract_img;
	}

	public void setContract_img(String contract_img) {
		this.contract_img = contract_img;
	}

	public Offline getOffline() {
		return offline;
	}

	public void setOffline(Offline offline) {
		this.offline = offline;
	}

	public Value_add getValue_add() {
		return value_add;
	}

	public void setValue_add(Value_add value_add) {
		this.value_add = value_add;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getStandard_text() {
		return standard_text;
	}

	public void setStandard_text(String standard_text) {
		this.standard_text = standard_text;
	}

}
