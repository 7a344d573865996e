/*
 * Immutable register response holding the new user's id and session id, both fixed at
 * construction.
 */
package com.app.model;

/**
 * 注册应答：用户id与sessionId
 */
public class RespRegister {

	private String id;
	private String sessionId;

	public RespRegister(String id, String sessionId) {
		this.id = id;
		this.sessionId = sessionId;
	}

	public String getId() {
		return id;
	}

	public String getSessionId() {
		return sessionId;
	}
}
