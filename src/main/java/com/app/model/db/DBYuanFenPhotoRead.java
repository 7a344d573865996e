/*
 * Records the id of a member whose photo album was viewed; the row holds nothing else.
 */
package com.app.model.db;

/**
 * 看过相册的缘分ID
 */
public class DBYuanFenPhotoRead {

	private String id;// 用户ID

	public DBYuanFenPhotoRead() {
		super();
	}

	public DBYuanFenPhotoRead(String id) {
		super();
		this.id = id;
	}

	public String getId() {
		return id;
	}

}
