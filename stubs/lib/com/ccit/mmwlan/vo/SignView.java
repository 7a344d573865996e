package com.ccit.mmwlan.vo;

/**
 * Stand-in for the CCIT library's signature result: result 0 with the user's SID signature, or an error.
 */
public class SignView {
	private final int result;
	private final String userSignature;

	public SignView(int result, String userSignature) {
		this.result = result;
		this.userSignature = userSignature;
	}

	public int getResult() {
		return result;
	}

	public String getUserSignature() {
		return userSignature;
	}
}
