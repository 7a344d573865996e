/*
 * Text of a greeting others send to me, keyed by txtId. Both fields are set through setters after
 * the no-argument constructor.
 */
package com.app.model.db;

import com.app.util.db.annotation.Id;

/**
 * 主动给我打招呼的文本
 */
public class DBSayHelloToMeText {

	@Id(column = "txtId")
	private String txtId;// 文本ID
	private String text;// 内容

	public DBSayHelloToMeText() {
		super();
	}

	public String getTxtId() {
		return txtId;
	}

	public void setTxtId(String txtId) {
		this.txtId = txtId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
