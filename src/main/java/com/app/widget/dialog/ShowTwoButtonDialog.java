/*
 * One reusable two-button confirmation dialog with four show modes: registration summary, discard
 * edits, delete photo and app update. Each show method stores a caller-chosen showType and any
 * payload in fields, sets up the shared views and shows the dialog. Confirm passes showType,
 * returnHideType and magnaStr back, so one listener can tell the modes apart. Fields are not reset
 * between calls, so an earlier mode's values carry over. For example, the title and confirm label
 * set by showUpdateApp stay for later modes, and showModify reports the last stored magnaStr.
 */
package com.app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.LogUtils;
import com.renmevo.buildin.R;

/**
 * 类名：ShowTwoButtonDialog
 * 说明：第一次注册界面点击取消dialog提醒，个人信息修改界面点击取消dialog提醒,点击删除照片dialog提醒,版本更新更新取消提醒
 */
public class ShowTwoButtonDialog implements View.OnClickListener {
	// dialog本身
	Dialog dialog;
	private Button btn_sure_two, btn_cancel_two;
	private Activity activity;
	private TextView tv_title_two,tv_sex_two,tv_age_two,content_two;
	private LinearLayout ll_sex_age;
	private TwoSureBtnClickListener sureBtnClickListener;
	/**
	 * Payload returned on confirm: the photo id from showDelPhoto or the download URL from
	 * showUpdateApp; empty until one of them runs.
	 */
	private String magnaStr = "";
	private int showType;
	/**
	 * Only showUpdateApp sets this. 0 means the cancel button shows, and any other value hides it.
	 */
	private int returnHideType;
	
	
	public void setTwoSureBtnClickListener(
			TwoSureBtnClickListener twoSureBtnClickListener) {
		this.sureBtnClickListener = twoSureBtnClickListener;
	}

	public ShowTwoButtonDialog(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.dignity_alert_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.modifty_cancel_dialog);
		tv_title_two = (TextView) dialog.findViewById(R.id.tv_title_two);
		tv_sex_two = (TextView) dialog.findViewById(R.id.tv_sex_two);
		tv_age_two = (TextView) dialog.findViewById(R.id.tv_age_two);
		ll_sex_age= (LinearLayout) dialog.findViewById(R.id.ll_sex_age);
		content_two = (TextView) dialog.findViewById(R.id.tv_content_two);
		btn_cancel_two = (Button) dialog.findViewById(R.id.btn_cancel_two);
		btn_sure_two = (Button) dialog.findViewById(R.id.btn_sure_two);
		btn_cancel_two.setOnClickListener(this);
		btn_sure_two.setOnClickListener(this);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					// Consuming back and search means the buttons are the only way to close; in a
					// forced update that leaves only confirm.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 功能描述：自定义响应
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons dismiss before anything else; only confirm goes on to notify the listener.
		dismiss();
		if (id == R.id.btn_sure_two) {
			if (sureBtnClickListener != null) {
				LogUtils.log("showType:" + showType);
				LogUtils.log("returnHideType:" + returnHideType);
				sureBtnClickListener.onTwoSureBtnClick(showType,
						returnHideType, magnaStr);
			}
		}

	}

	/**
	 * 注册
	 */
	public void showReg(int type,int sex,String age) {
		showType = type;
		ll_sex_age.setVisibility(View.VISIBLE);
		// A sex value of 0 picks the boy text, and any other value picks the girl text.
		if (sex == 0) {
			tv_sex_two.setText(R.string.sex_boy);
		} else {
			tv_sex_two.setText(R.string.sex_girl);
		}
		content_two.setText(getString(R.string.reg_no_edit_hint));
		tv_age_two.setText(age);
		btn_cancel_two.setVisibility(View.VISIBLE);
		dialog.show();
	}

	/**
	 * 修改界面
	 */
	public void showModify(int type) {
		showType = type;
		ll_sex_age.setVisibility(View.GONE);
		content_two.setText(getString(R.string.make_sure_give_up));
		btn_cancel_two.setVisibility(View.VISIBLE);
		dialog.show();
	}

	/**
	 * 删除标签 删除照片
	 * 
	 * @param type
	 * @param photoId
	 */
	public void showDelPhoto(int type, String photoId) {
		showType = type;
		magnaStr = photoId;
		ll_sex_age.setVisibility(View.GONE);
		content_two.setText(getString(R.string.make_sure_del_photo));
		btn_cancel_two.setVisibility(View.VISIBLE);
		dialog.show();
	}
	
	/**
	 * 版本更新
	 * @param type
	 * @param content
	 * @param downUrl
	 * @param hideType   是否强制更新
	 */
	public void showUpdateApp(int type,String content,String downUrl,int hideType) {
		showType = type;
		returnHideType = hideType;
		magnaStr = downUrl;
		ll_sex_age.setVisibility(View.GONE);
		tv_title_two.setText(getString(R.string.update_hint));
		btn_sure_two.setText(getString(R.string.update_str));
		// Each "|" becomes a line break, so "a|b" shows as two lines.
		content = content.replace("|", "\n");
		content_two.setText(content);
		// A hideType of 0 keeps the cancel button. Any other value, such as 1, leaves only the
		// update button.
		if(hideType==0){
			btn_cancel_two.setVisibility(View.VISIBLE);
		}else{
			btn_cancel_two.setVisibility(View.GONE);
		}
		dialog.show();
	}

	public void hide() {
		dialog.hide();
	}

	/**
	 * 
	 * 功能描述：删除dialog
	 * 
	 */
	public void dismiss() {
		dialog.dismiss();
	}
	
	public interface TwoSureBtnClickListener {
		public void onTwoSureBtnClick(int showType, int hideType, String magna);
	}
	
	private String getString(int id) {
		// Resolves text through the host activity's resources.
		return activity.getResources().getString(id);
	}
}
