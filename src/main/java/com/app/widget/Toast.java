/*
 * Shows a short text message in its own window added through WindowManager, and removes it after a
 * set number of milliseconds. makeText turns a duration into an interval and stores the text; show
 * builds a TextView, schedules the hide on a Handler, then adds the view; cancel removes both the
 * pending hide and the view. The text and color setters also update a view already built, while
 * size, gravity, offset and background take effect at the next show.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renmevo.buildin.R;

public final class Toast {
	private final Context mContext;
	public static final int LENGTH_SHORT = 0;
	public static final int LENGTH_LONG = 1;
	private final WindowManager mWM;
	public int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	private View mTextView;
	private CharSequence mText;
	private float mTextSize = 14;
	private int mColor = Color.WHITE;
	/**
	 * Display time in milliseconds; -1 makes show return without doing anything.
	 */
	private long mInterval = 2000;
	private int mX = 0;
	private int mY = 0;

	private Drawable mBgDrawable;

	private TextView textView;
	private Handler mHandler;
	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			cancel();
		}
	};

	public Toast(Context context) {
		mContext = context;
		mY = context.getResources()
				.getDimensionPixelSize(R.dimen.toast_y_offset);
		// The window manager comes from the application context, while the TextView is built with
		// the given context.
		mWM = (WindowManager) context.getApplicationContext()
				.getSystemService("window");
		setBackground(android.R.drawable.toast_frame);
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		// LENGTH_LONG maps to 3000 ms and LENGTH_SHORT to 2000 ms; any other value is used as
		// milliseconds, e.g. 5000 shows for five seconds.
		long inter = duration;
		if (duration == LENGTH_LONG) {
			inter = 3000;
		} else if (duration == LENGTH_SHORT) {
			inter = 2000;
		}

		Toast result = new Toast(context);
		result.setText(text);
		result.setInterval(inter);
		return result;
	}

	public final void show() {
		if (mInterval == -1)
			return;

		// A message already on screen is removed and its pending hide dropped first, so one
		// instance never adds its view twice.
		if (mTextView != null)
			cancel();

		// The Handler binds to the calling thread's Looper, so show must run on a thread that has
		// one.
		if (mHandler == null)
			mHandler = new Handler();
		mHandler.postDelayed(mHide, mInterval);

		// The view is its own message view: with id android.R.id.message, the findViewById below
		// returns this same TextView.
		if (mTextView == null) {
			mTextView = new TextView(mContext);
			mTextView.setId(android.R.id.message);
		}
		mTextView.setBackgroundDrawable(mBgDrawable);
		textView = ((TextView) this.mTextView.findViewById(android.R.id.message));
		if (textView != null) {
			textView.setGravity(Gravity.CENTER);
			textView.setText(mText);
			textView.setTextColor(mColor);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		}

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window takes neither focus nor touches, so input goes to the screen beneath while
		// the message is shown.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.windowAnimations = android.R.style.Animation_Toast;
		params.gravity = mGravity;
		params.x = mX;
		params.y = mY;
		mWM.addView(mTextView, params);
	}

	public final void setTextColor(int color) {
		mColor = color;
		if (textView != null) {
			textView.setTextColor(mColor);
		}
	}

	public final void setInterval(long inter) {
		mInterval = inter;
	}

	public void setText(int resId) {
		setText(mContext.getText(resId));
	}

	public void setText(CharSequence s) {
		mText = s;
		if (textView != null) {
			textView.setText(mText);
		}
	}

	public final void cancel() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mHide);
			// Cleared so that the next show creates a fresh Handler.
			mHandler = null;
		}

		if (mTextView != null && mWM != null) {
			mWM.removeView(mTextView);
			mTextView = null;
		}
	}

	public final void setGravity(int gravity) {
		mGravity = gravity;
	}

	public final void setOffset(int x, int y) {
		mX = x;
		mY = y;
	}

	public void setGravity(int gravity, int x, int y) {
		mGravity = gravity;
		mX = x;
		mY = y;
	}

	public final void setBackground(int resId) {
		mBgDrawable = mContext.getResources().getDrawable(resId);
	}

	public final void setTextSize(int size) {
		mTextSize = size;
	}

}
