/*
 * Inherits every field and the txtId key from DBSayHelloToMeText; only the class, and so the
 * table, differs.
 */
package com.app.model.db;

/**
 * 主动给我打招呼的语音(文本为语音名)；字段同DBSayHelloToMeText，另存一表
 */
public class DBSayHelloVoiceToMeText extends DBSayHelloToMeText {

	public DBSayHelloVoiceToMeText() {
		super();
	}

}
