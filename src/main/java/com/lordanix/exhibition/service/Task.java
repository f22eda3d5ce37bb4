/*
 * A mutable pair of a numeric task id and the User it acts on, with the user exposed as the task's
 * parameter.
 */
package com.lordanix.exhibition.service;

import com.lordanix.exhibition.domain.User;

/**********************************
 * 任务实体
 */
public class Task {

	// id
	private int taskID;
	// 对应的参数
	private User user;
	
	public int getTaskID() {
		return taskID;
	}
	
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	
	/**
	 * The parameter is the stored User itself.
	 */
	public User getTaskParam() {
		return user;
	}
	
	public void setTaskParam(User taskParam) {
		this.user = taskParam;
	}
	
	public Task(int tsid,User taskParam){
		this.taskID = tsid;
		this.user = taskParam;
	}
}
