/*
 * Queued outgoing letter kept for resending, with receiver, content and time copied from a
 * MessageOut. msgId stays 0 until the auto-increment value is assigned, and
 * MessageOut(DBMessageOut) converts the row back.
 */
package com.app.model.db;

import com.app.model.MessageOut;
import com.app.util.db.annotation.Id;

/**
 * 发送失败、待重发的信
 */
public class DBMessageOut {

	@Id(column = "msgId")
	private int msgId;// 自增ID
	private String receiverId;// 收信人ID
	private String content;// 内容
	private String time;// 时间

	public DBMessageOut() {
		super();
	}

	public DBMessageOut(MessageOut message) {
		super();
		this.receiverId = message.getReceiverId();
		this.content = message.getContent();
		this.time = message.getTime();
	}

	public int getMsgId() {
		return msgId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

}
