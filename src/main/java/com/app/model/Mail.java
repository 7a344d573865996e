/*
 * Holds either one page of mailbox entries in messages or one conversation in messageInInfos. The
 * setters copy into new ArrayLists, while the getters return the stored lists themselves.
 */
package com.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页信箱列表或一段对话
 */
public class Mail {

	private String msgId;
	private String type;// TEXT/VOICE
	private String time;
	private ArrayList<MessageIn> messages;// 信箱列表
	private ArrayList<MessageInInfo> messageInInfos;// 对话详情

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * time has a setter but no getter in this class.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<MessageIn> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageIn> messages) {
		// Later changes to the caller's list don't reach this Mail; a null argument stays null, so
		// getMessages can return null.
		this.messages = messages == null ? null : new ArrayList<MessageIn>(messages);
	}

	public ArrayList<MessageInInfo> getMessageInInfos() {
		return messageInInfos;
	}

	public void setMessageInInfos(List<MessageInInfo> messageInInfos) {
		this.messageInInfos = messageInInfos == null ? null : new ArrayList<MessageInInfo>(messageInInfos);
	}
}
