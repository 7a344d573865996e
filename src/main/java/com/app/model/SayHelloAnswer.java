/*
 * Collects an id and up to two non-empty answer lines from either a text or a voice answer row,
 * tagged with a type string supplied by the caller. Both row constructors build a fresh list and
 * skip lines that TextUtils.isEmpty reports as null or empty. For example, a row with only line2
 * set yields a one-element list. The no-argument constructor leaves answers null until setAnswers
 * is called.
 */
package com.app.model;

import android.text.TextUtils;

import com.app.model.db.DBSayHelloAnswer;
import com.app.model.db.DBSayHelloVoiceAnswer;

import java.util.ArrayList;
import java.util.List;

public class SayHelloAnswer {

	private String txtId;

	private List<String> answers;

	private String type;

	public SayHelloAnswer(DBSayHelloAnswer dbanswers, String type) {
		super();
		txtId = dbanswers.getTxtId();
		answers = new ArrayList<String>();
		// line1 is checked before line2, so the list keeps the row's line order.
		if (!TextUtils.isEmpty(dbanswers.getLine1())) {
			answers.add(dbanswers.getLine1());
		}
		if (!TextUtils.isEmpty(dbanswers.getLine2())) {
			answers.add(dbanswers.getLine2());
		}
		this.type = type;
	}

	public SayHelloAnswer(DBSayHelloVoiceAnswer dbVoiceanswers, String type) {
		super();
		txtId = dbVoiceanswers.getTxtId();
		answers = new ArrayList<String>();
		// Same filtering and order as the text-row constructor, applied to the voice row's two
		// lines.
		if (!TextUtils.isEmpty(dbVoiceanswers.getLine1())) {
			answers.add(dbVoiceanswers.getLine1());
		}
		if (!TextUtils.isEmpty(dbVoiceanswers.getLine2())) {
			answers.add(dbVoiceanswers.getLine2());
		}
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public SayHelloAnswer() {
		super();
	}

	public String getTxtId() {
		return txtId;
	}

	public void setTxtId(String txtId) {
		this.txtId = txtId;
	}

	public List<String> getAnswers() {
		return answers;
	}

	public void setAnswers(List<String> answers) {
		this.answers = answers;
	}

}
