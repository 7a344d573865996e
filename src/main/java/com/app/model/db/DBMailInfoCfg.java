/*
 * The last known conversation msgId for each sender. AlarmReceiver asks the pool for this value
 * per other user before fetching that user's conversation details.
 */
package com.app.model.db;

/**
 * 每个发信人最后一条信件详情的msgId
 */
public class DBMailInfoCfg {

	private String id;// 发信人ID
	private String msgId;// 最后的msgId

	public DBMailInfoCfg() {
		super();
	}

	public DBMailInfoCfg(String id, String msgId) {
		super();
		this.id = id;
		this.msgId = msgId;
	}

	public String getId() {
		return id;
	}

	public String getMsgId() {
		return msgId;
	}

}
