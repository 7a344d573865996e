/*
 * The user's own profile as a single row. It only forwards to DBProfile, so buildIn stays false
 * when built through the field constructor.
 */
package com.app.model.db;

/**
 * 我的资料，只有一行
 */
public class DBMyInfo extends DBProfile {

	public DBMyInfo() {
		super();
	}

	public DBMyInfo(String id, String nickName, String image, int age, int sex, String height,
			String weight, String work, String monologue, String provinceId, String city) {
		super(id, nickName, image, age, sex, height, weight, work, monologue, provinceId, city);
	}

}
