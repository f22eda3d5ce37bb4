/*
 * Declares posting data for a response, or fetching external data, by integer action number.
 */
package com.lordanix.exhibition.control;

public interface ICommit {
	/** 按动作编号提交数据，返回响应内容 */
	public byte[] PostCommit(String data,int Action );
	/** 按动作编号获取外部数据 */
	public String GetCommit(int  Action );
}
