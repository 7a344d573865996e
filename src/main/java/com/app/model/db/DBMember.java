/*
 * Row in table member: the shared profile columns plus sn, the browsing order number. sn has no
 * getter in this class.
 */
package com.app.model.db;

import com.app.model.Member;
import com.app.util.db.annotation.Table;

/**
 * 缘分会员，按sn排序浏览
 */
@Table(name = "member")
public class DBMember extends DBProfile {

	private int sn;// 排序号

	public DBMember() {
		super();
	}

	public DBMember(Member member, int sn) {
		super(member);
		this.sn = sn;
	}

}
