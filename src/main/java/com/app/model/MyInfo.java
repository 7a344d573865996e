/*
 * The current user's profile as a Member. The field-by-field constructor always passes false as
 * Member's last argument; the other constructor builds from the stored DBMyInfo row.
 */
package com.app.model;

import com.app.model.db.DBMyInfo;

/**
 * 我的资料，字段与Member相同
 */
public class MyInfo extends Member {

	private static final long serialVersionUID = 1L;

	public MyInfo(DBMyInfo dbMyInfo) {
		super(dbMyInfo);
	}

	public MyInfo(String id, String nickName, String image, int age, int sex,
			String height, String weight, String work, String monologue,
			String provinceId, String city) {
		super(id, nickName, image, age, sex, height, weight, work, monologue,
				provinceId, city, false);
	}
}
