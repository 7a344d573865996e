package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮选择器：系统NumberPicker，回调里传回PickerView
 */
public class PickerView extends NumberPicker {

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This overloads the parent method rather than overriding it, since the parameter is the
	 * nested interface. The parent's version remains callable.
	 */
	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		// The wrapper hands callers this PickerView typed as such. A null listener clears the
		// parent's listener.
		super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(PickerView.this, oldVal, newVal);
			}
		});
	}

	public interface OnValueChangeListener {
		public void onValueChange(PickerView picker, int oldVal, int newVal);
	}
}
