/*
 * A greeting text row keyed by txtId, with num as its remaining uses. All three fields are set
 * through setters after the no-argument constructor.
 */
package com.app.model.db;

import com.app.util.db.annotation.Id;

/**
 * 打招呼文本，num为剩余使用次数
 */
public class DBSayHelloText {

	@Id(column = "txtId")
	private String txtId;// 文本ID
	private String text;// 内容
	private int num;// 剩余次数

	public DBSayHelloText() {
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

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
