/*
 * Holds one greeting line: its id and text, copied from either a text or a voice row, plus an
 * after string and a reply flag chosen by the caller. Both row constructors copy the same two row
 * fields.
 */
package com.app.model;

import com.app.model.db.DBSayHelloText;
import com.app.model.db.DBSayHelloVoiceText;

public class SayHelloText {

	private String txtId;

	private String text;

	private String after;

	private boolean reply;

	/**
	 * Prints, for example, SayHelloText [txtId=7, text=hi, after=, reply=false].
	 */
	@Override
	public String toString() {
		return "SayHelloText [txtId=" + txtId + ", text=" + text + ", after="
				+ after + ", reply=" + reply + "]";
	}

	public SayHelloText(DBSayHelloText dbline, String after, boolean reply) {
		super();
		txtId = dbline.getTxtId();
		text = dbline.getText();
		this.after = after;
		this.reply = reply;
	}

	public SayHelloText(DBSayHelloVoiceText dbline, String after, boolean reply) {
		super();
		txtId = dbline.getTxtId();
		text = dbline.getText();
		this.after = after;
		this.reply = reply;
	}

	public SayHelloText() {
		// Starts with empty strings rather than nulls, so a default instance reports empty values
		// in its getters and in toString.
		super();
		txtId = "";
		text = "";
		after = "";
		reply = false;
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

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}

	public boolean isReply() {
		return reply;
	}

	public void setReply(boolean reply) {
		this.reply = reply;
	}

}
