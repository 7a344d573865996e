/*
 * Collects a name and an ID card number, checks them locally, then submits them through
 * AchiveInterface and reacts to the asynchronous reply. onClick validates the input and, when the
 * network is up, calls verifyIdCard. verifyIdCard shows the progress dialog before starting the
 * request with this activity as the callback. The reply arrives in onSuccess, which closes that
 * dialog and, for a true Boolean, stores the passed flag, sets the contact number and finishes.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.app.api.AchiveInterface;
import com.app.business.YYDataPool;
import com.app.constants.NetWorkTagConstants;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.app.widget.TitleBarToActivityHelper;
import com.app.widget.dialog.YYProgressDialog;
import com.renmevo.buildin.R;

public class VerifyIDCardActivity extends BasicActivity implements
		OnClickListener, HttpResponeCallBack {

	private EditText et_name;// 姓名
	private EditText et_idcard;// 身份证号
	private Button btn_submit;// 验证按钮
	private AchiveInterface apiInterface;
	/**
	 * Created in onCreate and shown by verifyIdCard; onSuccess dismisses it only when it is still
	 * showing.
	 */
	public YYProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_id_card_layout);

		if (apiInterface == null) {
			apiInterface = new AchiveInterface(this);
		}
		progressDialog = new YYProgressDialog(this, 0);

		String title = getResString(R.string.str_verify_id_card);
		new TitleBarToActivityHelper(this, null, title, -1, -1);
		et_name = (EditText) findViewById(R.id.et_verify_name);
		et_idcard = (EditText) findViewById(R.id.et_verify_idcard);

		btn_submit = (Button) findViewById(R.id.btn_verify_idcard);
		btn_submit.setOnClickListener(this);

		// Letters typed into the ID number field come out in upper case, so the value handed to
		// the format check does not depend on the keyboard's case setting.
		et_idcard.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_verify_idcard://验证
			String name = et_name.getText().toString().trim();
			String id_card = et_idcard.getText().toString().trim();
			
			// Checks run in the order empty, format, network, and each failure only shows a toast;
			// trimming first means a field holding only spaces counts as empty.
			if(StringUtils.isEmpty(name) || StringUtils.isEmpty(id_card)){
				LogUtils.i("Test", "身份证号为空");
				showToast(com.renmevo.buildin.R.string.id_no_isempty);
				
			}else if(!StringUtils.isIDCardLegitimate(id_card)){
				LogUtils.i("Test", "身份证号格式不对:"+id_card);
				showToast(com.renmevo.buildin.R.string.id_no_error);
			}else{
				LogUtils.i("Test", "提交，验证--调验证接口name: " + name + " idCard:" + id_card);
				if(NetworkUtils.getInstance(mContext).isAvailable()){
					
					Tools.hide(this);//隐藏软键盘
					
					verifyIdCard(name,id_card);//调用验证接口
					
				}else{
					LogUtils.i("Test", "没有网络，提示");
					showToast(com.renmevo.buildin.R.string.verify_net_error);//请先联网
				}
				
				
			}

			break;
		}
	}
	
	/**
	 * 验证身份证
	 */
	public void verifyIdCard(String name, String idCard){
		progressDialog.showDialog(getResString(R.string.str_verifying_hint));//正在验证
		apiInterface.verifyIdCardAsync(name, idCard, this);
	}

	@Override
	public void onResponeStart(int tag) {
		
	}

	@Override
	public void onSuccess(int tag, Object object) {
		// Replies carrying any other tag are ignored here, so the progress dialog stays up until a
		// reply with this tag arrives.
		if(tag == NetWorkTagConstants.TAG_VERIFY_IDCARD){//验证接口返回的tag
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// A null reply shows the failure toast; since null also fails the instanceof test
			// below, no second toast follows.
			if(object == null){
				LogUtils.i("Test", "object is null");
				showToast(com.renmevo.buildin.R.string.verify_error_txt);//验证失败
			}
			
			if(object instanceof Boolean){
				boolean isPass = (Boolean) object;
				
				if(isPass){
					LogUtils.i("Test", "object is true:"+object.toString());
					
					// A true result is persisted and the contact number is set to 200 before
					// finish() closes the screen; a false result keeps the screen open for another
					// try.
					YYPreferences.getInstance(mContext).setIsPassVerifyIDCard(isPass);//保存 是否通过身份验证
					YYDataPool.getInstance(mContext).setContactNum(200);
					showToast(com.renmevo.buildin.R.string.verify_success_txt);//验证成功
					finish();
				}else{
					LogUtils.i("Test", "object is false:"+object.toString());
					
					showToast(com.renmevo.buildin.R.string.verify_error_txt);//验证失败
				}
			}
			
		}

	}

	@Override
	public void onLoading(int tag, long count, long current) {

	}

	@Override
	public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {

	}
}
