/*
 * One message of a conversation as the server returns it: message id, text, time, a direction
 * flag, and the sender and receiver ids. It is a plain mutable bean with no checks.
 */
package com.app.model;

/**
 * 服务器返回的对话中的一条消息
 */
public class MessageInInfo {

	private String msgId;
	private String text;// 消息内容
	private String time;// 时间
	private boolean mine;// 接受还是发送的信息
	private String sendUserId;// 发送者ID
	private String recevUserId;// 接受者ID

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getRecevUserId() {
		return recevUserId;
	}

	public void setRecevUserId(String recevUserId) {
		this.recevUserId = recevUserId;
	}
}
