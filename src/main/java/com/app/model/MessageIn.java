/*
 * One mailbox entry: the other member, the last text and time, and flags for unread, sent by me
 * and greeting. sayHello can be set but is never read back here.
 */
package com.app.model;

/**
 * 信箱列表中的一封信
 */
public class MessageIn {

	private Member member;// 对方
	private String msgId;
	private String text;
	private String time;
	/**
	 * AlarmReceiver counts an entry as new incoming mail only when unread is true and mine is
	 * false.
	 */
	private boolean unread;
	private boolean mine;// 是否我发的
	private boolean sayHello;// 是否招呼
	private String type;// TEXT/VOICE

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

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

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public void setSayHello(boolean sayHello) {
		this.sayHello = sayHello;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
