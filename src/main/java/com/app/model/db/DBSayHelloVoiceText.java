/*
 * Inherits every field and the txtId key from DBSayHelloText; only the class, and so the table,
 * differs.
 */
package com.app.model.db;

/**
 * 打招呼文本(对方以语音回复)，num为剩余使用次数；字段同DBSayHelloText，另存一表
 */
public class DBSayHelloVoiceText extends DBSayHelloText {

	public DBSayHelloVoiceText() {
		super();
	}

}
