/*
 * Wires the shared title bar of a screen: it finds the included bar, shows or hides the title
 * text, shows the right button only for one button type, and handles clicks on the back and right
 * buttons. Back finishes most screens and logs an analytics event for two of them, while the right
 * button is passed to the listener set through setTitleButtonClickListener. Views are bound in the
 * constructor, so the bar must already be in the activity's or given view's layout when the helper
 * is built.
 */
package com.app.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.ui.activity.DialogueListActivity;
import com.app.ui.activity.DignityActivity;
import com.app.ui.activity.OppositeInfoActivity;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

public class TitleBarToActivityHelper implements View.OnClickListener {
	public static final int GO_BACK = R.id.goBack;
	/**
	 * Also serves as the btnType code that turns the right button on.
	 */
	public static final int BUTTON_RIGHT_BTN = R.id.btn_title_bar_right;

	public static final int BUTTON_ID_INFO = R.string.info;
	/**
	 * Default btnType and text id of the four-argument constructor; it matches no button, so the
	 * right button stays hidden.
	 */
	public static final int BUTTON_ID_RIGHT_NONE = -1;

	ImageButton goBack;
	private Activity activity;
	private View view;
	private View includedView;
	private TextView txtTitle;
	private int txtID = -1;
	private TextView tvbtn_txt;
	private int btnType;
	private Button rightbtn;
	private String title;

	private TitleButtonClickListener clickListener;

	public interface TitleButtonClickListener {
		public void onButtonClick(View avtivityView);
	}

	public TitleBarToActivityHelper(Activity a, View activityView, String title, int btnType) {
		init(a, activityView, title, btnType, BUTTON_ID_RIGHT_NONE);
	}

	public TitleBarToActivityHelper(Activity a, View activityView, String title, int btnType, int txtID) {
		init(a, activityView, title, btnType, txtID);
	}

	public void setTitleButtonClickListener(TitleButtonClickListener tc) {
		clickListener = tc;
	}

	private void init(Activity a, View activityView, String title, int btnType, int txtID) {
		activity = a;
		this.includedView = activityView;
		this.title = title;
		this.btnType = btnType;
		this.txtID = txtID;
		init();
	}

	private void init() {

		// With no view given, the bar is looked up in the activity; otherwise inside the given
		// view.
		if (includedView == null)
			view = activity.findViewById(R.id.title_activity_bar_included);
		else
			view = includedView.findViewById(R.id.title_activity_bar_included);

		// If the bar is not found, no views are bound and no click listeners are set.
		if (view != null) {
			goBack = (ImageButton) view.findViewById(GO_BACK);
			goBack.setOnClickListener(this);
			txtTitle = (TextView) view.findViewById(R.id.tv_title_bar_title);
			rightbtn = (Button) view.findViewById(R.id.btn_title_bar_right);
			rightbtn.setOnClickListener(this);
			// A null or empty title hides the text view rather than showing it blank.
			if (txtTitle != null && !TextUtils.isEmpty(title)) {
				txtTitle.setVisibility(View.VISIBLE);
				txtTitle.setText(title);
			} else
				txtTitle.setVisibility(View.GONE);
			showRightView(btnType, txtID);
		}
	}

	public void setTitle(String keyword) {
		if (txtTitle != null)
			txtTitle.setText(keyword);
	}

	public void setRightButtonIdToShow(int btnType, int txtID) {
		this.btnType = btnType;
		this.txtID = txtID;
		showRightView(btnType, txtID);
	}

	/**
	 * Everything is hidden first, then the right button is shown with the info label only when id
	 * is BUTTON_RIGHT_BTN; any other value leaves it hidden.
	 */
	private void showRightView(int id, int textId) {
		goneAll();
		if (id == BUTTON_RIGHT_BTN) {
			rightbtn.setText(BUTTON_ID_INFO);
			rightbtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == GO_BACK) {
			// Every screen except OppositeInfoActivity is finished on back; the analytics events
			// below are still sent after finish is called.
			if(!(activity instanceof OppositeInfoActivity))
				activity.finish();
			if (activity instanceof DialogueListActivity) {
				UmsAgent.onCBtn(activity, "dialogueBack");
			} else if (activity instanceof DignityActivity) {
				UmsAgent.onCBtn(activity, "upgradeBack");
			}
		} else if (btnType == BUTTON_RIGHT_BTN && clickListener != null) {
			clickListener.onButtonClick(view);
		}
	}

	private void goneAll() {
		if (tvbtn_txt != null)
			tvbtn_txt.setVisibility(View.GONE);
		if (rightbtn != null)
			rightbtn.setVisibility(View.GONE);

	}

	public void goneGoBack() {
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		if (goBack != null)
			goBack.setVisibility(View.INVISIBLE);
	}

	public void showGoBack() {
		if (goBack != null)
			goBack.setVisibility(View.VISIBLE);
	}

}
