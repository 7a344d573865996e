/*
 * Maps one chat message to a row of table mail_message_info, keyed by the msgId column, and
 * carries its text, time string, direction flag and sender and receiver ids through getters and
 * setters.
 */
package com.app.model.db;

import com.app.util.db.annotation.Id;
import com.app.util.db.annotation.Table;

@Table(name = "mail_message_info")
public class DBMessageInInfo {

	@Id(column = "msgId")
	private int msgId;// id
	private String text;// 消息内容
	private String time;// 时间
	private boolean mine; // 接受还是发送的信息
	private String sendUserId;// 发送者ID
	private String recevUserId;// 接受者ID

	public DBMessageInInfo(int msgId, String text, String time, boolean mine,
			String sendUserId, String recevUserId) {
		super();
		this.msgId = msgId;
		this.text = text;
		this.time = time;
		this.mine = mine;
		this.sendUserId = sendUserId;
		this.recevUserId = recevUserId;
	}

	/**
	 * Leaves msgId at the int default 0, for a message whose id is not yet known.
	 */
	public DBMessageInInfo(String text, String time, boolean mine,
			String sendUserId, String recevUserId) {
		super();
		this.text = text;
		this.time = time;
		this.mine = mine;
		this.sendUserId = sendUserId;
		this.recevUserId = recevUserId;
	}

	/**
	 * Fills every String with "" and sets mine to true, so the getters of a default object never
	 * return null.
	 */
	public DBMessageInInfo() {
		super();
		this.msgId = 0;
		this.text = "";
		this.time = "";
		this.mine = true;
		this.sendUserId = "";
		this.recevUserId = "";
	}

	/**
	 * Autoboxes the int field, so the result is never null even though the type is Integer.
	 */
	public Integer getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgid) {
		this.msgId = msgid;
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

}
