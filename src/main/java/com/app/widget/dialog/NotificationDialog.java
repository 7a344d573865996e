/*
 * Fragment dialog with an optional title, an optional message and a row of buttons built from a
 * list of labels. Callers set the content and listener through the setters before showing, and
 * onCreateView turns those fields into views. The content is written out in onSaveInstanceState
 * and read back in both onCreate and onCreateView, so it survives recreation. The listener is not
 * saved, so after recreation the buttons do nothing until setListButtonText is called again. Both
 * show overrides catch IllegalStateException.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.string.StringUtils;
import com.renmevo.buildin.R;

import java.util.ArrayList;

public class NotificationDialog extends DialogFragment{
	/**
	 * These fields are only read in onCreateView, so setters called after the view exists do not
	 * change what is shown.
	 */
	private String sTitle, sMessage;
	private ArrayList<String> mListButtonText;
	private IOnClikDialogButtonListener listener;
	
	public static NotificationDialog newInstance() {
		NotificationDialog frag = new NotificationDialog();
		return frag;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		//在内存不足被销毁后恢复时调用
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			sTitle = savedInstanceState.getString("notifTitle");
			sMessage = savedInstanceState.getString("notifMessage");
			mListButtonText=savedInstanceState.getStringArrayList("listButtonText");
		}
		View v = inflater.inflate(R.layout.notification_dialog_layout,container, false);
	
		TextView titleView = (TextView) v.findViewById(R.id.dialog_title);
		TextView messageView = (TextView) v.findViewById(R.id.dialog_message);
	
		// An empty title leaves both the title and its divider at the layout's own visibility.
		if (!StringUtils.isEmpty(sTitle)) {
			titleView.setText(sTitle);
			titleView.setVisibility(View.VISIBLE);
			v.findViewById(R.id.dialog_title_divider).setVisibility(View.VISIBLE);
		}
	
		if (!StringUtils.isEmpty(sMessage)) {
			messageView.setText(sMessage);
			messageView.setVisibility(View.VISIBLE);
		}
		
		if(mListButtonText!=null){
			LinearLayout btnLayout=(LinearLayout)v.findViewById(R.id.button_layout);
			int buttonPosition=0;
			// Empty labels are skipped without using up a position, so positions count only the
			// buttons shown. For example, ["OK", "", "Cancel"] gives positions 0 and 1.
			for (String btnText : mListButtonText) {
				if (!StringUtils.isEmpty(btnText)) {
					Button button=(Button)inflater.inflate(R.layout.dialog_button, null);
					button.setText(btnText);
					// A button inflated with a null parent has no layout params until addView
					// gives it LinearLayout's defaults. The weight line below depends on that, and
					// a weight of 1 makes the buttons share the width equally.
					btnLayout.addView(button);
					button.setTag(buttonPosition);
					button.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							if(listener!=null){
								// The position comes back from the tag set when the button was
								// built.
								listener.OnClick(NotificationDialog.this, v, (Integer) v.getTag());
							}
						}
					});
					((LinearLayout.LayoutParams)button.getLayoutParams()).weight=1.0f;
					buttonPosition++;
				}
			}
			return v;
		}
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			sTitle = savedInstanceState.getString("notifTitle");
			sMessage = savedInstanceState.getString("notifMessage");
			mListButtonText=savedInstanceState.getStringArrayList("listButtonText");
		}
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState!=null){
			outState.putString("notifTitle", sTitle);
			outState.putString("notifMessage", sMessage);
			outState.putStringArrayList("listButtonText", mListButtonText);
		}
		
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			 super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		int i = -1;
		try {
			i = super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	public void setTitle(String title) {
		sTitle = title;
	}

	public void setMessage(String message) {
		sMessage = message;
	}
	/**
	 * Labels and listener are set together because the buttons report clicks only through this
	 * listener.
	 */
	public void setListButtonText(ArrayList<String> listButtonText,IOnClikDialogButtonListener listener) {
		mListButtonText = listButtonText;
		this.listener=listener;
	}
	
	public interface IOnClikDialogButtonListener{
		/**
		 * position is the index among non-empty labels, not among all list entries.
		 */
		void OnClick(NotificationDialog dialog,View v, int position);
	}
}
