/*
 * Up to two auto-reply lines for one greeting text, matched by txtId, with num counting uses. num
 * starts at 0 and changes only through setNum; id has no setter.
 */
package com.app.model.db;

import com.app.model.SayHelloAnswer;

import java.util.List;

/**
 * 招呼的自动回复(最多两句)，按txtId对应招呼文本，num为使用次数
 */
public class DBSayHelloAnswer {

	private int id;// 自增ID
	private String txtId;// 招呼文本ID
	private String line1;// 第一句
	private String line2;// 第二句
	private int num;// 使用次数

	public DBSayHelloAnswer() {
		super();
	}

	public DBSayHelloAnswer(SayHelloAnswer answer) {
		super();
		this.txtId = answer.getTxtId();
		List<String> lines = answer.getAnswers();
		// A null or empty answer list leaves both lines null, and extra entries are dropped; for
		// example ["a","b","c"] gives line1 "a" and line2 "b".
		this.line1 = lines != null && lines.size() > 0 ? lines.get(0) : null;
		this.line2 = lines != null && lines.size() > 1 ? lines.get(1) : null;
	}

	public int getId() {
		return id;
	}

	public String getTxtId() {
		return txtId;
	}

	public String getLine1() {
		return line1;
	}

	public String getLine2() {
		return line2;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
