/*
 * Stored form of a greeting sequence number, kept as a string id, and its reply type. ReplyInfo
 * carries the same pair with an int number.
 */
package com.app.model.db;

/**
 * 需要自动回复的招呼序号(id)及回复类型
 */
public class DBYuanfenRadomSn {

	private String id;// 招呼序号
	private String type;// TEXT/VOICE

	public DBYuanfenRadomSn() {
		super();
	}

	public DBYuanfenRadomSn(String id, String type) {
		super();
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

}
