/*
 * One album photo: its id plus large and small image URLs. The empty constructor leaves all three
 * null for filling through the setters.
 */
package com.app.model;

/**
 * 用户相册照片
 */
public class UserPhoto {

	private String imageId;
	private String bigUrl;
	private String smallUrl;

	public UserPhoto() {
		super();
	}

	public UserPhoto(String imageId, String bigUrl, String smallUrl) {
		this.imageId = imageId;
		this.bigUrl = bigUrl;
		this.smallUrl = smallUrl;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}
}
