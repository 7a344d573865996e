/*
 * ViewPager that pages as usual but also reports a tap: a release that lands within the system
 * touch slop of the down point on both axes.
 */
package com.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 单击（按下后没有移动就抬起）时回调的ViewPager
 */
public class ChildViewPager extends ViewPager {
	private final int touchSlop;
	private float downX, downY;
	private OnSingleTouchListener listener;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The pager handles the event first, so swiping is unaffected and the tap callback never
		// changes the return value.
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is kept for comparison with the matching up event.
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null
				&& Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
			// Fires after the pager has already processed the up event.
			listener.onSingleTouch();
		}
		return handled;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
}
