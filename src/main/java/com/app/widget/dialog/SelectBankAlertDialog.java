/*
 * Lets the user pick one entry from a list of names in a dialog that back, search and outside
 * touches cannot close, and reports the choice as a 1-based number. An item click updates the
 * adapter's marked position and indexPosition. The confirm button checks that something is chosen
 * and calls the listener; the cancel button only dismisses. indexPosition persists across show,
 * hide and dismiss, so reopening the same instance keeps the earlier choice.
 */
package com.app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.app.adapter.SelectBankDialogAdapter;
import com.renmevo.buildin.R;

/**
 * 类名：SelectBankAlertDialog
 * 说明：添加提现账户里，选择银行dialog
 */
public class SelectBankAlertDialog implements View.OnClickListener{
	//dialog本身
	Dialog dialog;
	private Button sure,cancel;
	private Activity activity;
	private ListView select_bank_list;
	private SelectBankDialogAdapter selectBankDialogAdapter;
	/**
	 * 0 means nothing is chosen; otherwise it is the list position plus one, so tapping position 2
	 * stores 3.
	 */
	private int indexPosition;
	private SelectBankClickListener selectBankClickListener;
	
	
	public void setSelectBankClickListener(
			SelectBankClickListener selectBankClickListener) {
		this.selectBankClickListener = selectBankClickListener;
	}

	public SelectBankAlertDialog(Activity activity,String[] bank_str) {
		this.activity = activity;
		dialog = new Dialog(activity,R.style.dignity_alert_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.select_bank_dialog);
		sure = (Button) dialog.findViewById(R.id.btn_sure);
		cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		select_bank_list = (ListView) dialog.findViewById(R.id.lv_select_bank_list);
		selectBankDialogAdapter = new SelectBankDialogAdapter(activity, bank_str);
		select_bank_list.setAdapter(selectBankDialogAdapter);
		select_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectBankDialogAdapter.setNewposition(position, true);
				indexPosition = position + 1;//序号
				// Redraws the rows so the marked item updates.
				selectBankDialogAdapter.notifyDataSetChanged();
			}
		});
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming back and search forces the user to leave through the buttons.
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
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_sure){
			// With nothing chosen, a toast shows and the return keeps the dialog open.
			if(indexPosition == 0){
				Toast.makeText(activity, activity.getString(R.string.please_select_bank),Toast.LENGTH_SHORT).show();
				return;
			}
			if(selectBankClickListener!=null){
				selectBankClickListener.onSelectBankClickListener(indexPosition);//点击序号
			}
		}
		
		// Reached by the cancel button and by a confirm that passed the check.
		dismiss();
		
	}
	
	/**
	 * 
	 * 功能描述：显示
	 *
	 */
	public void  show(){
		dialog.show();
	}
	
	/**
	 * hide only makes the window invisible, while dismiss removes it; both keep this object's
	 * fields.
	 */
	public void hide(){
		dialog.hide();
	}
	/**
	 * 
	 * 功能描述：删除dialog
	 *
	 */
	public void dismiss(){
		dialog.dismiss();
	}
	
	public interface SelectBankClickListener{
		public void onSelectBankClickListener(int selectNumber);
	}
}
