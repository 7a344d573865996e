/*
 * One row per user id, holding nothing else.
 */
package com.app.model.db;

/**
 * 未发出的招呼的用户ID
 */
public class DBYuanfenSayHello {

	private String id;// 用户ID

	public DBYuanfenSayHello() {
		super();
	}

	public DBYuanfenSayHello(String id) {
		super();
		this.id = id;
	}

	public String getId() {
		return id;
	}

}
