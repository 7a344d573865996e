/*
 * Wraps a Dialog that has a title, a content text, one confirm button and an optional close icon.
 * The constructor builds and binds the views once. Each show call dismisses any current display,
 * stores actionType, fills in the texts and shows the dialog again. Confirm dismisses the dialog
 * and passes the content text and actionType to the listener; close only dismisses. Back and
 * search keys are consumed and outside touches do not cancel, so the two views are the only way
 * out.
 */
package com.app.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.util.LogUtils;
import com.app.util.net.NetworkUtils;
import com.renmevo.buildin.R;

/**
 * 类名：OneBtnAlertDialog
 * 说明：单按钮提示dialog
 */
public class OneBtnAlertDialog implements View.OnClickListener {
	//dialog本身
	Dialog one_dialog;
	
	private OneSureBtnClickListener oneSureBtnClickListener;
	private TextView one_title;
	private TextView one_content;
	private ImageView one_close_dialog;
	private Button one_sure;
	
	/**
	 * Set by the last show call and returned to the listener, so one instance can serve several
	 * actions.
	 */
	private int actionType;
	private Context mContext;
	
	
	public void setOneSureBtnClickListener(
			OneSureBtnClickListener oneSureBtnClickListener) {
		this.oneSureBtnClickListener = oneSureBtnClickListener;
	}

	public OneBtnAlertDialog(Context context ) {
		mContext = context;
		one_dialog = new Dialog(mContext,R.style.dignity_alert_dialog);
		one_dialog.setCanceledOnTouchOutside(false);
		one_dialog.setContentView(R.layout.upgrade_one_btn_dialog);
		
		one_title = (TextView) one_dialog.findViewById(R.id.tv_one_title);
		one_close_dialog = (ImageView) one_dialog.findViewById(R.id.img_close_one_dialog);
		one_content = (TextView) one_dialog.findViewById(R.id.tv_one_content);
		one_sure = (Button) one_dialog.findViewById(R.id.btn_one_sure);
		
		one_sure.setOnClickListener(this);
		one_close_dialog.setOnClickListener(this);
		
		one_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the key, so back and search leave the dialog open.
				if(keyCode == KeyEvent.KEYCODE_SEARCH ||
						keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 功能描述：自定义响应
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onClick( View v) {
		switch (v.getId()) {
		case R.id.btn_one_sure:
			// When the button's displayed label equals this literal text, confirm needs a network.
			// Without one, a toast shows, the dialog stays open and the listener is not called.
			if(one_sure.getText().toString().equals("续订")){
				if(!NetworkUtils.getInstance(mContext).isAvailable()){
					Toast.makeText(mContext, R.string.vip_open_net, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The listener runs after dismissal, so calling show from inside it reopens this same
			// dialog with new content.
			dismiss();
			if(oneSureBtnClickListener!=null){
				oneSureBtnClickListener.onOneSureBtnClick(one_content.getText().toString(),actionType);
			}
			
			break;
			
		case R.id.img_close_one_dialog:
			dismiss();
			break;

		}

		
	}
	
	/**
	 * 
	 * 功能描述：显示
	 *
	 */
	public void show(int titleStr, int contentStr,int btnStr,int actionType,boolean isShowClose){
		// Dismissing first means reusing the instance replaces what is shown. Dialog.dismiss has
		// no effect when the dialog is not showing.
		dismiss();
		this.actionType = actionType;
		if(isShowClose){
			one_close_dialog.setVisibility(View.VISIBLE);
		}else{
			one_close_dialog.setVisibility(View.GONE);
		}
		// The int arguments are string resource ids, which setText(int) resolves.
		one_sure.setText(btnStr);
		one_title.setText(titleStr);
		one_content.setText(contentStr);
		one_dialog.show();
	}
	
	/**
	 * Same as the other show, except the content is a literal string instead of a resource id.
	 */
	public void show(int titleStr, String contentStr,int btnStr,int actionType,boolean isShowClose){
		dismiss();
		this.actionType = actionType;
		if(isShowClose){
			one_close_dialog.setVisibility(View.VISIBLE);
		}else{
			one_close_dialog.setVisibility(View.GONE);
		}
		one_sure.setText(btnStr);
		one_title.setText(titleStr);
		one_content.setText(contentStr);
		one_dialog.show();
	}
	
	/**
	 * 
	 * 功能描述：删除dialog
	 *
	 */
	public void dismiss(){
		LogUtils.log("dismiss关闭了");
		one_dialog.dismiss();
	}
	
	/**
	 * 类名：OneSureBtnClickListener
	 * 说明：自定义接口，点击确认按钮之后
	 */
	public interface OneSureBtnClickListener{
		/**
		 * content is the text displayed at click time; actionType is the value from the last show
		 * call.
		 */
		public void onOneSureBtnClick(String content,int actionType);
	}
}
