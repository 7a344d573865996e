package com.app.model.db;

import com.app.util.db.annotation.Id;

/**
 * Key/value setting row shared by the config tables of app.db, mails.db and the members db.
 */
public class DBCfg {

	@Id(column = "key")
	private String key;// 配置名
	private String value;// 配置值

	public DBCfg() {
		super();
	}

	public DBCfg(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
