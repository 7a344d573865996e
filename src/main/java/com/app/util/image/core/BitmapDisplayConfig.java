package com.app.util.image.core;

import android.graphics.Bitmap;

/**
 * 一次显示请求的配置：加载中和加载失败时显示的图片，以及是否放入内存缓存
 */
public class BitmapDisplayConfig {
	public Bitmap loadingBitmap;
	public Bitmap loadFailBitmap;
	public boolean memoryCache = true;
}
