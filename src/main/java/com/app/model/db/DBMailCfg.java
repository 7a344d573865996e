/*
 * Key/value settings row for mails.db; every column and the key come from DBCfg.
 */
package com.app.model.db;

/**
 * mails.db 配置
 */
public class DBMailCfg extends DBCfg {

	public DBMailCfg() {
		super();
	}

	public DBMailCfg(String key, String value) {
		super(key, value);
	}

}
