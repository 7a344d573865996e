/*
 * Row for a member who greeted me; it adds nothing to the shared profile columns.
 */
package com.app.model.db;

import com.app.model.Member;

/**
 * 主动给我打招呼的会员
 */
public class DBMemberToMe extends DBProfile {

	public DBMemberToMe() {
		super();
	}

	public DBMemberToMe(Member member) {
		super(member);
	}

}
