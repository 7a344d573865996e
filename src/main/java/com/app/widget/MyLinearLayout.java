/*
 * LinearLayout that passes each size change, with the old and new sizes, to an optional listener.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时回调（软键盘弹出、收起）
 */
public class MyLinearLayout extends LinearLayout {
	private OnResizeListener listener;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base handling runs before the listener is told.
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			// The listener is called for every change, including the first layout, when oldw and
			// oldh are 0.
			listener.OnResize(w, h, oldw, oldh);
		}
	}

	public interface OnResizeListener {
		public void OnResize(int w, int h, int oldw, int oldh);
	}
}
