/*
 * Supplies subclasses with shared dialogs, an API helper, the carrier name and toast helpers, and
 * acts as an HTTP callback whose methods do nothing until overridden. onAttach stores the host
 * activity for getResString, and onCreate builds the dialogs and reads the carrier, so both must
 * have run before those members are used. verifyPaymentInfo validates bank payment fields for
 * subclasses.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.app.api.AchiveInterface;
import com.app.business.YYDataPool;
import com.app.util.Tools;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.app.widget.dialog.YYProgressDialog;
import com.renmevo.buildin.R;

public class BaseFragment extends Fragment implements HttpResponeCallBack {

	private Activity activity;
	
	public AchiveInterface apiInterface;
	
	/** 进度条 */
	public YYProgressDialog progressDialog;
	
	
	/** 状态提示 */
	public OneBtnAlertDialog oneBtnAlertDialog;
	
	
	/** 用户的运营商 */
	public String operator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		oneBtnAlertDialog = new OneBtnAlertDialog(getActivity());
		
		if(apiInterface == null){
			apiInterface = new AchiveInterface(getActivity());
		}
		progressDialog = new YYProgressDialog(getActivity(),0);
		
		
		TelephonyManager telephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// The carrier name is read once per creation from the TelephonyManager and left public for
		// subclasses.
		operator = Tools.getOperatorName(telephonyManager);
	}
	
	@Override
	public void onResponeStart(int tag) {

	}

	@Override
	public void onSuccess(int tag, Object object) {

	}

	@Override
	public void onLoading(int tag, long count, long current) {

	}
	
	@Override
	public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {
		
	}

	
	public void showProDialog(String txt) {
		progressDialog.showDialog(txt);
	}

	public void dismissProDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 获取string.xml对应的String
	 */
	public String getResString(int id) {
		// Uses the activity saved in onAttach rather than getActivity().
		return activity.getResources().getString(id);
	}
	
	
	public void showToast(int resId){
		Toast.makeText(getActivity(), getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(String str){
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 验证支付信息
	 */
	public boolean verifyPaymentInfo(String bankcardNo, String mobilePhone,
			String nameOpen, String identityNo) {
		// Stays false unless every check passes; checks run in order and the first failure shows
		// its toast, so exactly one message appears for each rejected submit.
		boolean isLegal = false;
		
		if (StringUtils.isEmpty(bankcardNo) || StringUtils.isEmpty(mobilePhone)
				|| StringUtils.isEmpty(nameOpen) || StringUtils.isEmpty(identityNo)) {
			
			showToast(R.string.please_perfect_info);
			
		} else {
			// 用户是否注册
			if (!YYDataPool.getInstance(getActivity()).checkRegist()) {
				
				showToast(R.string.net_error);
				//提示:客户端未联网
				
			} else if (!NetworkUtils.getInstance(getActivity()).isAvailable()) {// 用户网络
				showToast(R.string.net_error);
				//提示:客户端未联网
			} else if (bankcardNo.length() < 14
					|| bankcardNo.length() > 20) {
				
				// Reached when the card number length is outside 14 to 20 inclusive: 13 or 21
				// digits land here, while 16 passes.
				showToast(R.string.bank_card_num_error);
				//提示:银行卡号有误
			} else if (StringUtils.getCharacterLength(nameOpen) > 20) {
				
				// The name length comes from StringUtils.getCharacterLength rather than
				// String.length, and a value over 20 is rejected.
				showToast(R.string.open_name_error);
				//提示:开户人姓名不正确
			} else if (!StringUtils.isMobileNO(mobilePhone)) {
				
				showToast(R.string.mobile_num_error);
				//提示:手机号码有误
			} else if (!StringUtils.isIDCardLegitimate(identityNo)) {
				
				showToast(R.string.id_no_error);
				//提示:身份证号有误
			} else {
				isLegal = true;
			}
		}

		return isLegal;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

}
