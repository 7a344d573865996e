/*
 * Key/value settings row for app.db; every column and the key come from DBCfg.
 */
package com.app.model.db;

/**
 * app.db 配置
 */
public class DBAppCfg extends DBCfg {

	public DBAppCfg() {
		super();
	}

	public DBAppCfg(String key, String value) {
		super(key, value);
	}

}
