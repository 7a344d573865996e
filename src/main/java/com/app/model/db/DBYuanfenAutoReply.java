/*
 * A greeting waiting for an automatic reply: the member's profile columns plus greeting text id,
 * text, send time, reply time, sequence number and reply type. The constructor leaves type null
 * until setType is called.
 */
package com.app.model.db;

import com.app.model.Member;

/**
 * 等待自动回复的招呼，id为被打招呼的用户ID
 */
public class DBYuanfenAutoReply extends DBProfile {

	private String txtId;// 招呼文本ID
	private String text;// 招呼内容
	private String time;// 打招呼时间
	private String after;// 回复时间
	private int sn;// 第几个招呼
	private String type;// 回复类型 TEXT/VOICE

	public DBYuanfenAutoReply() {
		super();
	}

	public DBYuanfenAutoReply(Member member, String id, String txtId, String text, String time,
			String after, int sn) {
		super(member);
		// Overwrites the id DBProfile copied from member, so the row keeps the passed id, which
		// need not equal member.getId().
		this.id = id;
		this.txtId = txtId;
		this.text = text;
		this.time = time;
		this.after = after;
		this.sn = sn;
	}

	public String getTxtId() {
		return txtId;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public String getAfter() {
		return after;
	}

	public int getSn() {
		return sn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
