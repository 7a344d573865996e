/*
 * Builds and shows a titled list dialog, forwards item taps to OnAlertSelectId, and returns the
 * shown dialog so the caller can dismiss it.
 */
package com.app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选项列表对话框，选中第几项就回调第几项
 */
public class MMAlert {

	public static Dialog showAlert(Context context, String title, String[] items, String exit, final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the zero-based index into items.
						alertDo.onClick(which);
					}
				});
		if (exit != null) {
			// With a null listener the button only dismisses the dialog; when exit is null there
			// is no button at all.
			builder.setNegativeButton(exit, null);
		}
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	public interface OnAlertSelectId {
		public void onClick(int whichButton);
	}
}
