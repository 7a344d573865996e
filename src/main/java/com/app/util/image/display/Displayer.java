package com.app.util.image.display;

import android.graphics.Bitmap;
import android.view.View;

import com.app.util.image.core.BitmapDisplayConfig;

/**
 * 图片加载结果的显示方式，在UI线程调用
 */
public interface Displayer {
	public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config);

	/** pred不为0时调用（见FinalBitmap.setPred） **/
	public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config, int pred);

	public void loadFailDisplay(View imageView, Bitmap bitmap);
}
