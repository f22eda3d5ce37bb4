/*
 * Read-only record of one protection notice. With no constructor or setters, the fields are filled
 * only by reflection, so renaming a field changes the JSON key it reads.
 */
package com.lordanix.exhibition.domain;

/**
 * 展位保护推送; 字段名即JSON键, 由Gson填充
 */
public class ManagerNotice {
	private String id;
	private String company;// 公司名称
	private String expo;// 展会名称
	private String staff;// 销售人员
	private String start;// 保护开始时间
	private String end;// 保护结束时间

	public String getId() {
		return id;
	}
	public String getCompany() {
		return company;
	}
	public String getExpo() {
		return expo;
	}
	public String getStaff() {
		return staff;
	}
	public String getStart() {
		return start;
	}
	public String getEnd() {
		return end;
	}
}
