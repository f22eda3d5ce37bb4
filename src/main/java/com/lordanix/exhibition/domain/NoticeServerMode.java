/*
 * Read-only wrapper for the notice-list reply, filled by Gson through its field names. Callers
 * check status and then read the ManagerNotice items in data.
 */
package com.lordanix.exhibition.domain;

import java.util.List;

/**
 * 推送列表的服务器返回; status "1" 为成功, info 为日期, 由Gson填充
 */
public class NoticeServerMode {
	private String status;
	private String info;
	private List<ManagerNotice> data;

	public String getStatus() {
		return status;
	}
	public String getInfo() {
		return info;
	}
	public List<ManagerNotice> getData() {
		return data;
	}
}
