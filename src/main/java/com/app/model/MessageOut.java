/*
 * Immutable outgoing letter made of receiver, content and time. The second constructor rebuilds
 * one from a stored DBMessageOut row, which is the reverse of DBMessageOut's constructor, so
 * queued letters can be turned back into sendable ones.
 */
package com.app.model;

import com.app.model.db.DBMessageOut;

/**
 * 发出的信
 */
public class MessageOut {

	private String receiverId;// 收信人ID
	private String content;// 内容
	private String time;// 时间

	public MessageOut(String receiverId, String content, String time) {
		this.receiverId = receiverId;
		this.content = content;
		this.time = time;
	}

	public MessageOut(DBMessageOut line) {
		this(line.getReceiverId(), line.getContent(), line.getTime());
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
