/*
 * One stored message of a letter conversation, keyed by msgId. receiverId is the other party and
 * mine marks my own messages. Only time can change after construction, through setTime; receiverId
 * has no getter.
 */
package com.app.model.db;

import com.app.util.db.annotation.Id;

/**
 * 信件详情的一条消息
 */
public class DBMailInfo {

	@Id(column = "msgId")
	private String msgId;// 消息ID
	private String receiverId;// 对方ID
	private String text;// 内容
	private String time;// 时间
	private String type;// TEXT/VOICE
	private boolean mine;// 是否我发的

	public DBMailInfo() {
		super();
	}

	public DBMailInfo(String msgId, String receiverId, String text, String time, String type,
			boolean mine) {
		super();
		this.msgId = msgId;
		this.receiverId = receiverId;
		this.text = text;
		this.time = time;
		this.type = type;
		this.mine = mine;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public boolean isMine() {
		return mine;
	}

}
