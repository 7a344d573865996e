/*
 * Represents one member profile. It is built field by field from several database row types, from
 * explicit values, or filled through setters. getImage does not always return the stored field:
 * for built-in members it derives a relative path from the id. setImage(Activity, Uri) replaces
 * the stored value with a file path resolved through the media content provider. toString dumps
 * every field except the greeted flag, one per line.
 */
package com.app.model;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.model.db.DBLookedMember;
import com.app.model.db.DBMailListItem;
import com.app.model.db.DBMember;
import com.app.model.db.DBMemberToMe;
import com.app.model.db.DBMyInfo;

import java.io.File;
import java.io.Serializable;

public class Member implements Serializable {

	/**
	 * Fixed serialization id; changing it stops previously serialized members from deserializing.
	 */
	private static final long serialVersionUID = 9104163732945630532L;

	private String id;

	private String nickName;

	/**
	 * 默认图像：images/"id".jpg
	 * 
	 * 相册图像：存储其路径
	 */
	private String image;

	private int age;

	private int sex;

	private String height;

	private String weight;

	private String work;

	private String monologue;

	/**
	 * Stored as a string here, whereas Condition and SearchPredListFilter hold the province as an
	 * int id.
	 */
	private String provinceId;

	private String city;

	/**
	 * When true, getImage ignores the image field and builds the path from the id instead.
	 */
	private boolean buildIn;

	/**
	 * Only the DBLookedMember constructor and setGreeted set this flag; every other constructor
	 * leaves it false.
	 */
	private boolean isGreeted;

	public boolean isGreeted() {
		return isGreeted;
	}

	public void setGreeted(boolean isGreeted) {
		this.isGreeted = isGreeted;
	}

	public Member() {
		super();
	}

	/**
	 * Copies each profile field from the row, including buildIn; isGreeted stays false.
	 */
	public Member(DBMember dbMember) {
		super();
		this.id = dbMember.getId();
		this.nickName = dbMember.getNickName();
		this.image = dbMember.getImage();
		this.age = dbMember.getAge();
		this.sex = dbMember.getSex();
		this.height = dbMember.getHeight();
		this.weight = dbMember.getWeight();
		this.work = dbMember.getWork();
		this.monologue = dbMember.getMonologue();
		this.provinceId = dbMember.getProvinceId();
		this.city = dbMember.getCity();
		this.buildIn = dbMember.isBuildIn();
	}

	/**
	 * Same field-by-field copy as the DBMember constructor, taken from this row type; isGreeted
	 * stays false.
	 */
	public Member(DBMemberToMe dbMember) {
		super();
		this.id = dbMember.getId();
		this.nickName = dbMember.getNickName();
		this.image = dbMember.getImage();
		this.age = dbMember.getAge();
		this.sex = dbMember.getSex();
		this.height = dbMember.getHeight();
		this.weight = dbMember.getWeight();
		this.work = dbMember.getWork();
		this.monologue = dbMember.getMonologue();
		this.provinceId = dbMember.getProvinceId();
		this.city = dbMember.getCity();
		this.buildIn = dbMember.isBuildIn();
	}

	/**
	 * 根据我的信息获取自己的对象
	 * 
	 * @param dbMember
	 */
	public Member(DBMyInfo dbMember) {
		// buildIn is not copied and stays false, so getImage returns the stored image path for
		// this member.
		super();
		this.id = dbMember.getId();
		this.nickName = dbMember.getNickName();
		this.image = dbMember.getImage();
		this.age = dbMember.getAge();
		this.sex = dbMember.getSex();
		this.height = dbMember.getHeight();
		this.weight = dbMember.getWeight();
		this.work = dbMember.getWork();
		this.monologue = dbMember.getMonologue();
		this.provinceId = dbMember.getProvinceId();
		this.city = dbMember.getCity();
	}

	public Member(DBMailListItem mailListItem) {
		super();
		// The id comes from the item's receiver id. buildIn is forced false, so getImage returns
		// the stored image unchanged.
		this.id = mailListItem.getReceiverId();
		this.nickName = mailListItem.getNickName();
		this.image = mailListItem.getImage();
		this.age = mailListItem.getAge();
		this.sex = mailListItem.getSex();
		this.height = mailListItem.getHeight();
		this.weight = mailListItem.getWeight();
		this.work = mailListItem.getWork();
		this.monologue = mailListItem.getMonologue();
		this.provinceId = mailListItem.getProvinceId();
		this.city = mailListItem.getCity();
		this.buildIn = false;
	}

	/**
	 * @param lookedMember
	 *            谁看过我
	 */
	public Member(DBLookedMember lookedMember) {
		super();
		this.id = lookedMember.getId();
		this.nickName = lookedMember.getNickName();
		this.image = lookedMember.getImage();
		this.age = lookedMember.getAge();
		this.sex = lookedMember.getSex();
		this.height = lookedMember.getHeight();
		this.weight = lookedMember.getWeight();
		this.work = lookedMember.getWork();
		this.monologue = lookedMember.getMonologue();
		this.provinceId = lookedMember.getProvinceId();
		this.city = lookedMember.getCity();
		this.buildIn = lookedMember.isBuildIn();
		// The only constructor that carries the greeted flag over from its source.
		this.isGreeted = lookedMember.isGreeted();
	}

	public Member(String id, String nickName, String image, int age, int sex,
			String height, String weight, String work, String monologue,
			String provinceId, String city, boolean buildIn) {
		// Sets every field except isGreeted, which stays false.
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
		this.buildIn = buildIn;
	}

	public Member(String nickName, String image, int age, String height,
			String weight, String work, String monologue, String provinceId,
			String city) {
		// id stays null, sex stays 0 and buildIn stays false, so getImage returns the given image
		// as-is until setBuildIn changes that.
		super();
		this.nickName = nickName;
		this.image = image;
		this.age = age;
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

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取相册图像
	 * 
	 * @return 当为内置会员时，返回默认文件夹中的相对路径；否则返回存储的路径
	 */
	public String getImage() {
		// File.separator is '/' on Android, so a built-in member with id 42 yields images/42.jpg
		// whatever the image field holds.
		return buildIn ? "images" + File.separator + id
				+ ".jpg" : image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * 保存相册浏览时选择的图像的绝对路径
	 */
	@SuppressWarnings("deprecation")
	public void setImage(Activity activity, Uri selectedImage) {
		// Asks the content resolver for the DATA column of the chosen image and reads it from the
		// first row. getColumnIndexOrThrow raises IllegalArgumentException if that column is
		// absent.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = activity.getContentResolver().query(selectedImage, proj,
				null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		// Overwrites any earlier image. For a built-in member, getImage still returns the id-based
		// path.
		this.image = actualimagecursor.getString(actual_image_column_index);
		actualimagecursor.close();
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public boolean isBuildIn() {
		return buildIn;
	}

	public void setBuildIn(boolean buildIn) {
		this.buildIn = buildIn;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	@Override
	public String toString() {
		// Writes one "name:value" line per field. The image goes through getImage, so built-in
		// members show the derived path.
		StringBuffer buffer = new StringBuffer();
		buffer.append("id:" + id + "\n");
		buffer.append("nickName:" + nickName + "\n");
		buffer.append("image:" + getImage() + "\n");
		buffer.append("age:" + age + "\n");
		buffer.append("sex:" + sex + "\n");
		buffer.append("height:" + height + "\n");
		buffer.append("weight:" + weight + "\n");
		buffer.append("work:" + work + "\n");
		buffer.append("monologue:" + monologue + "\n");
		buffer.append("provinceId:" + provinceId + "\n");
		buffer.append("city:" + city + "\n");
		buffer.append("buildIn:" + buildIn + "\n");
		return buffer.toString();
	}
}
