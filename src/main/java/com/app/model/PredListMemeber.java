/*
 * A search-result member: Member's fields plus photo count, hobbies and character text. The city
 * id has no field of its own; getCityId and setCityId read and write Member's city, so the two are
 * always one value.
 */
package com.app.model;

/**
 * 搜索结果中的会员：会员资料（城市id存于city）加照片数、兴趣爱好、个性
 */
public class PredListMemeber extends Member {

	private static final long serialVersionUID = 1L;

	private String photoCount;
	private String intrsh;
	private String character;

	public PredListMemeber() {
		super();
	}

	public PredListMemeber(String id, String nickName, String image, int age, int sex,
			String height, String weight, String work, String monologue,
			String provinceId, String cityId, String photoCount, String intrsh, String character) {
		// cityId fills Member's city slot, and false fills the last Member argument for every
		// member built this way.
		super(id, nickName, image, age, sex, height, weight, work, monologue, provinceId, cityId, false);
		this.photoCount = photoCount;
		this.intrsh = intrsh;
		this.character = character;
	}

	/**
	 * Setting city through Member's setter changes this value as well, since both share one field.
	 */
	public String getCityId() {
		return getCity();
	}

	public void setCityId(String cityId) {
		setCity(cityId);
	}

	public String getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(String photoCount) {
		this.photoCount = photoCount;
	}

	public String getIntrsh() {
		return intrsh;
	}

	public void setIntrsh(String intrsh) {
		this.intrsh = intrsh;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}
}
