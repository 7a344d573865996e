/*
 * Time and type of a greeting others sent me that day, keyed by an int msgId. The constructor sets
 * no msgId, so it stays 0 until the auto-increment value is assigned.
 */
package com.app.model.db;

import com.app.util.db.annotation.Id;

/**
 * 当天主动给我打招呼的时间点
 */
public class DBInitiativeTime {

	@Id(column = "msgId")
	private int msgId;// 自增ID
	private String time;// 时间
	private String type;// TEXT/VOICE

	public DBInitiativeTime() {
		super();
	}

	public DBInitiativeTime(String time, String type) {
		super();
		this.time = time;
		this.type = type;
	}

	public int getMsgId() {
		return msgId;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

}
