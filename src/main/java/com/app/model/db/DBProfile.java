package com.app.model.db;

import com.app.model.Member;

/**
 * Profile columns shared by the member tables (member, to-me, looked, auto-reply, my info).
 * FinalDb reads inherited fields, so each subclass's table gets these columns too.
 */
public class DBProfile {

	protected String id;// 用户ID
	private String nickName;// 昵称
	private String image;// 头像
	private int age;// 年龄
	private int sex;// 性别
	private String height;// 身高
	private String weight;// 体重
	private String work;// 工作
	private String monologue;// 独白
	private String provinceId;// 省
	private String city;// 市
	private boolean buildIn;// 是否内置会员

	public DBProfile() {
		super();
	}

	public DBProfile(Member member) {
		this(member.getId(), member.getNickName(), member.getImage(), member.getAge(), member.getSex(),
				member.getHeight(), member.getWeight(), member.getWork(), member.getMonologue(),
				member.getProvinceId(), member.getCity());
		this.buildIn = member.isBuildIn();
	}

	public DBProfile(String id, String nickName, String image, int age, int sex, String height,
			String weight, String work, String monologue, String provinceId, String city) {
		super();
		this.id = id;
		this.nickName = nickName;
		this.image = image;
		this.age = age;
		this.sex = sex;
		this.height = height;
		this.weight = weight;
		this.work = work;
		this.monologue = monologue;
		this.provinceId = provinceId;
		this.city = city;
	}

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImage() {
		return image;
	}

	public int getAge() {
		return age;
	}

	public int getSex() {
		return sex;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getWork() {
		return work;
	}

	public String getMonologue() {
		return monologue;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCity() {
		return city;
	}

	public boolean isBuildIn() {
		return buildIn;
	}

}
