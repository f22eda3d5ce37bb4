/*
 * Mutable chat message: sender ids, text or picture address, type, time, thumbnail and sender
 * display data. msgType is compared with the four constants.
 */
package com.lordanix.exhibition.mode;

/**
 * 在路上聊天消息; msgTime 以秒计
 */
public class MsgMode {
	/**
	 * Possible values of msgType; each message uses exactly one of them.
	 */
	public static final int PICTURE_MSG_TYPE = 1;// 图片
	public static final int TEXT_MSG_TYPE = 2;// 文字
	public static final int ZUOBIAO = 3;// 坐标
	public static final int GIF_MSG_TYPE = 4;// gif表情

	private String user_id;
	/**
	 * usermac and userIp have setters only, so they are written but never read back through this
	 * class.
	 */
	private String usermac;
	private String userIp;
	private String msg;// 内容; 图片消息为原图地址
	private int msgType;
	/**
	 * Seconds, per the class comment, so a millisecond clock value is divided by 1000 first: 5000
	 * ms becomes 5.
	 */
	private long msgTime;
	private String sub_image;// 图片缩略图地址
	private String userName;
	private String photourl;// 头像地址

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUsermac(String usermac) {
		this.usermac = usermac;
	}
	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public long getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
	public String getSub_image() {
		return sub_image;
	}
	public void setSub_image(String sub_image) {
		this.sub_image = sub_image;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPhotourl() {
		return photourl;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
}
