/*
 * Immutable pair of a greeting's sequence number and the reply type, TEXT or VOICE.
 */
package com.app.model;

/**
 * 需要自动回复的招呼序号及回复类型
 */
public class ReplyInfo {

	private int sn;
	private String type;// TEXT/VOICE

	public ReplyInfo(int sn, String type) {
		this.sn = sn;
		this.type = type;
	}

	public int getSn() {
		return sn;
	}

	public String getType() {
		return type;
	}
}
