/*
 * Holds an id and up to two non-empty answer lines from a voice answer row, with line1 first.
 * Unlike SayHelloAnswer, it has no type field. The no-argument constructor leaves answers null
 * until setAnswers is called.
 */
package com.app.model;

import android.text.TextUtils;

import com.app.model.db.DBSayHelloVoiceAnswer;

import java.util.ArrayList;
import java.util.List;

public class SayHelloVoiceAnswer {

	private String txtId;

	private List<String> answers;

	public SayHelloVoiceAnswer(DBSayHelloVoiceAnswer dbanswers) {
		super();
		txtId = dbanswers.getTxtId();
		answers = new ArrayList<String>();
		// An empty or null line is skipped, so the list holds zero, one or two entries.
		if (!TextUtils.isEmpty(dbanswers.getLine1())) {
			answers.add(dbanswers.getLine1());
		}
		if (!TextUtils.isEmpty(dbanswers.getLine2())) {
			answers.add(dbanswers.getLine2());
		}
	}

	public SayHelloVoiceAnswer() {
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
