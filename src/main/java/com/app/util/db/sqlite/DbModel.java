package com.app.util.db.sqlite;

import java.util.HashMap;

/**
 * SQL查询结果的一行，按列名取值
 */
public class DbModel {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void set(String column, String value) {
		values.put(column, value);
	}

	public String getString(String column) {
		return values.get(column);
	}

	public int getInt(String column) {
		String v = values.get(column);
		return v == null ? 0 : Integer.parseInt(v);
	}

	/** 布尔值以1/0保存 **/
	public boolean getBoolean(String column) {
		return "1".equals(values.get(column));
	}
}
