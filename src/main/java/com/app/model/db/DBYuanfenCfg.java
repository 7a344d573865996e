/*
 * Key/value settings row for the member database; every column and the key come from DBCfg.
 */
package com.app.model.db;

/**
 * 缘分库 配置
 */
public class DBYuanfenCfg extends DBCfg {

	public DBYuanfenCfg() {
		super();
	}

	public DBYuanfenCfg(String key, String value) {
		super(key, value);
	}

}
