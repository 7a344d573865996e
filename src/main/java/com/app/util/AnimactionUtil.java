/*
 * Plays the show and hide animations for a bottom panel and its translucent backdrop through one
 * shared, lazily created instance. The slide-in comes from the push_up_in resource; the slide-out
 * and fades last 300 ms.
 */
package com.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.renmevo.buildin.R;

/**
 * 底部选择面板的弹出/收起动画
 */
public class AnimactionUtil {

	private static final int DURATION = 300;

	private static AnimactionUtil instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AnimactionUtil getInstance() {
		if (instance == null) {
			instance = new AnimactionUtil();
		}
		return instance;
	}

	/** 面板从底部滑出 **/
	public void isPullUp(View panel) {
		panel.setVisibility(View.VISIBLE);
		panel.startAnimation(AnimationUtils.loadAnimation(panel.getContext(), R.anim.push_up_in));
	}

	/** 面板滑回底部，同时隐藏半透明背景 **/
	public void isPullDown(View panel, View backdrop) {
		// Slides the panel from where it is down by its own full height (Y goes from 0 to 1
		// relative to itself).
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		out.setDuration(DURATION);
		panel.startAnimation(out);
		panel.setVisibility(View.GONE);
		backdrop.setVisibility(View.GONE);
	}

	/** 半透明遮罩淡入/淡出 **/
	public void showTranslucentView(boolean show, View view) {
		Animation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
		fade.setDuration(DURATION);
		// Visibility is set before the animation starts, so the fade plays on the new state.
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		view.startAnimation(fade);
	}
}
