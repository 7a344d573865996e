/*
 * A viewed member: the shared profile columns plus whether a greeting was sent and the viewing
 * order number. Both extras are fixed once constructed.
 */
package com.app.model.db;

import com.app.model.Member;

/**
 * 看过的缘分会员，indexId为浏览顺序
 */
public class DBLookedMember extends DBProfile {

	private boolean isGreeted;// 是否打过招呼
	private int indexId;// 浏览序号

	public DBLookedMember() {
		super();
	}

	public DBLookedMember(Member member, boolean isGreeted, int indexId) {
		super(member);
		this.isGreeted = isGreeted;
		this.indexId = indexId;
	}

	public boolean isGreeted() {
		return isGreeted;
	}

	public int getIndexId() {
		return indexId;
	}

}
