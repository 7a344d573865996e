/*
 * Request parameters for fetching members. My id and sex are copied from the MyInfo at
 * construction, so later profile edits don't change a request already built.
 */
package com.app.model;

import java.util.List;

/**
 * 下载缘分会员的请求：我的id和性别、图片宽高、数量、本地已有的会员id
 */
public class DownloadMembers {

	private String id;
	private int sex;
	private int w;
	private int h;
	private int size;
	private List<String> ids;

	public DownloadMembers(MyInfo me, int w, int h, int size, List<String> haveIds) {
		this.id = me.getId();
		this.sex = me.getSex();
		this.w = w;
		this.h = h;
		this.size = size;
		// The list is kept by reference, so edits to the caller's list after construction show up
		// in getIds.
		this.ids = haveIds;
	}

	public String getId() {
		return id;
	}

	public int getSex() {
		return sex;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public int getSize() {
		return size;
	}

	public List<String> getIds() {
		return ids;
	}
}
