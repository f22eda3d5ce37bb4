package com.lordanix.exhibition.service;

/**********************************
 * 任务类型
 */
public class TaskType {

	// 用户登录
	public final static int TS_USER_LOGIN = 0x01;
	// 检索用户
	public final static int TS_GET_USER_HOMETIMELINE = 0x02;
	//查询基本信息
	public final static int TS_QUERY_DATA =0x03;
}
