/*
 * Voice counterpart of DBSayHelloAnswer: up to two voice names for one txtId, with the same
 * line-splitting rules but no use counter. id has no getter.
 */
package com.app.model.db;

import com.app.model.SayHelloVoiceAnswer;

import java.util.List;

/**
 * 招呼的语音自动回复(最多两句，内容为语音名)，用一次即删除
 */
public class DBSayHelloVoiceAnswer {

	private int id;// 自增ID
	private String txtId;// 招呼文本ID
	private String line1;// 第一句
	private String line2;// 第二句

	public DBSayHelloVoiceAnswer() {
		super();
	}

	public DBSayHelloVoiceAnswer(SayHelloVoiceAnswer answer) {
		super();
		this.txtId = answer.getTxtId();
		List<String> lines = answer.getAnswers();
		// Null or empty answers leave both lines null; any entry past the second is dropped.
		this.line1 = lines != null && lines.size() > 0 ? lines.get(0) : null;
		this.line2 = lines != null && lines.size() > 1 ? lines.get(1) : null;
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

}
