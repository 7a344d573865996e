/*
 * Serializable holder for a list of image addresses and the tapped index, passed through an Intent
 * so the full-size viewer can open at that index.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览的图片地址列表和点击的位置，放在Intent里传给TouchBigImageActivity
 */
public class TouchGallerySerializable implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> items = new ArrayList<String>();
	private int clickIndex;

	public List<String> getItems() {
		return items;
	}

	/** 复制一份，接收方可以增删 **/
	public void setItems(List<String> items) {
		// Passing null throws NullPointerException; getItems returns this stored copy itself.
		this.items = new ArrayList<String>(items);
	}

	public int getClickIndex() {
		return clickIndex;
	}

	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}
}
