/*
 * Holds a version-check result: whether an update exists, where to get it, its type and its notes.
 * newVersionCode and releaseDate have setters only and are read back solely through toString,
 * which prints every field.
 */
package com.app.model;

/**
 * 版本检测结果：type非0为强制更新
 */
public class APICheckVersion {

	private boolean update;
	private String url;
	private int type;
	private String updateInfo;
	private String newVersionCode;
	private String releaseDate;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setNewVersionCode(String newVersionCode) {
		this.newVersionCode = newVersionCode;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	@Override
	public String toString() {
		return "APICheckVersion [update=" + update + ", url=" + url + ", type=" + type + ", updateInfo="
				+ updateInfo + ", newVersionCode=" + newVersionCode + ", releaseDate=" + releaseDate + "]";
	}
}
