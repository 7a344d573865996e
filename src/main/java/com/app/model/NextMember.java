/*
 * Wraps a Member together with an isMax flag and a look count. The two-argument constructor leaves
 * nowLookCount at 0. There are no setters, so the values are fixed once the object is built.
 */
package com.app.model;

public class NextMember {

	private Member member;

	private boolean isMax;

	private int nowLookCount;

	public NextMember(Member member, boolean isMax) {
		super();
		this.member = member;
		this.isMax = isMax;
	}

	public NextMember(Member member, boolean isMax, int nowLookCount) {
		super();
		this.member = member;
		this.isMax = isMax;
		this.nowLookCount = nowLookCount;
	}

	public Member getMember() {
		return member;
	}

	public int getNowLookCount() {
		return nowLookCount;
	}

	public boolean isMax() {
		return isMax;
	}

}
