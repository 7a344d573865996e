/*
 * Lets the user pick a bank and enter card number, phone, account holder name and ID number, then
 * submits them for review. Tapping the bank button or the chosen-bank row opens
 * SelectBankAlertDialog, whose callback swaps the button for the row and records the bank id.
 * Submit requires a chosen bank and a pass from verifyPaymentInfo; then preBankCard logs the entry
 * source, sends the data through YYDataPool and shows a dialog whose OK button finishes the host
 * activity. It relies on oneBtnAlertDialog built in BaseFragment.onCreate, which runs before
 * onCreateView.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.business.YYDataPool;
import com.app.util.LogUtils;
import com.app.util.image.ImageUtil;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.app.widget.dialog.SelectBankAlertDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

/**
 * 
 * @类名：BankCardFragment.java
 * @描述：银行卡管理
 */
@SuppressLint("ValidFragment")
public class BankCardFragment extends BaseFragment implements View.OnClickListener,
		SelectBankAlertDialog.SelectBankClickListener,OneBtnAlertDialog.OneSureBtnClickListener{

	/** 银行名称 */
	private String[] bank_strs;

	/** 选择银行 */
	private Button select_bank;

	/** 选择银行的布局 */
	private LinearLayout ll_bank;

	/** 银行图标 */
	private ImageView bank_icon;

	/** 银行名称 */
	private TextView bank_name;

	/** 银行卡号 */
	private EditText bank_crad_num;

	/** 手机号码 */
	private EditText bank_mobile_num;

	/** 开户人姓名 */
	private EditText bank_open_account_name;

	/** 身份证件号码 */
	private EditText bank_id_no;
	
	/** 银行标识 */
	private String bankId;
	
	/** 确认提交 */
	private Button sure_submit;
	
	/** 支出金额 */
	private TextView bank_amout;
	
	/** 支出金额的字符串形式 */
	private String bank_amout_str;
	
	/** 银行卡卡号字符串 */
	private String bankcardNo;
	
	/** 手机号码字符串 */
	private String mobilePhone;
	
	/** 开户人姓名字符串 */
	private String nameOpen;
	
	/**身份证件号码字符串 */
	private String identityNo;
	
	/** 判断是从哪里进入的银行卡 */
	private  int fromType;
	
	/**
	 * Built in initView from the bank name array; onSelectBankClickListener indexes that same
	 * array with position minus one.
	 */
	private SelectBankAlertDialog bankAlertDialog;
	
	

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public BankCardFragment(){
		
	}
	
	/** 记录进入来源 */
	public BankCardFragment(int fromType){
		// fromType picks the analytics event in umsAgentBankCardSubmit; the no-argument
		// constructor leaves it 0, which matches no case there.
		this.fromType = fromType;
		
		LogUtils.i("UmsAgent", "BankCardFragment--fromtype:"+fromType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bank_card_layout, null);
		bank_strs = getResources().getStringArray(R.array.bank_name_item);
		
		initView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	private void initView(View view) {
		
		oneBtnAlertDialog.setOneSureBtnClickListener(this);
		bank_amout = (TextView) view.findViewById(R.id.tv_bank_amout);
		
		select_bank = (Button) view.findViewById(R.id.et_bank_select_bank);
		ll_bank = (LinearLayout) view.findViewById(R.id.ll_bank);
		bank_icon = (ImageView) view.findViewById(R.id.iv_bank_icon);
		bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
		bank_crad_num = (EditText) view.findViewById(R.id.et_bank_crad_num);
		bank_mobile_num = (EditText) view.findViewById(R.id.et_bank_mobile_num);
		bank_open_account_name = (EditText) view
				.findViewById(R.id.et_bank_open_account_name);

		bank_id_no = (EditText) view.findViewById(R.id.et_bank_id_no);
		
		sure_submit = (Button) view.findViewById(R.id.btn_bank_card_sure_submit);
		
		bank_crad_num.setInputType(InputType.TYPE_CLASS_PHONE);
    	bank_mobile_num.setInputType(InputType.TYPE_CLASS_PHONE);

		bank_amout_str = getString(R.string.str_spend_amout);
		// The label is the amount string plus a unit; the same string is parsed as an integer in
		// preBankCard, so it must hold digits only.
		bank_amout.setText(bank_amout_str+getString(R.string.amout_unit));
		select_bank.setOnClickListener(this);
		ll_bank.setOnClickListener(this);
		sure_submit.setOnClickListener(this);

		bankAlertDialog = new SelectBankAlertDialog(getActivity(),bank_strs);
		bankAlertDialog.setSelectBankClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No break here: the bank button falls through to the row case, so both open the same
		// picker.
		case R.id.et_bank_select_bank:
			// 选择银行
		case R.id.ll_bank:
			
			bankAlertDialog.show();
			
			break;
		case R.id.btn_bank_card_sure_submit:
			// 确认提交
			
			 bankcardNo = bank_crad_num.getText().toString().trim();
			 mobilePhone = bank_mobile_num.getText().toString().trim();
			 nameOpen = bank_open_account_name.getText().toString().trim();
			 identityNo = bank_id_no.getText().toString().trim();
			
			 // The select button stays visible until a bank is chosen, so its visibility is what
			 // marks that no bank has been selected yet.
			 if (select_bank.getVisibility() == View.VISIBLE){
				 
				 showToast(R.string.please_select_bank);
				 //提示选择银行
				 
			 }else{
			
				  boolean b = verifyPaymentInfo(bankcardNo, mobilePhone, nameOpen, identityNo);
				  if (b) {
					  // 发起支付请求
					  preBankCard(bankcardNo, mobilePhone, identityNo, nameOpen);
				  }
			 }
			
			break;
		}
	}


	
	/**
	 * 
	 * 提交银行卡信息并提示等待审核
	 */
	public void preBankCard(String bankcardNo, String mobilePhone, String identityNo,
			String nameOpen) {
		
		//统计日志
		umsAgentBankCardSubmit(fromType);
		
		// Reads the current user's id from YYDataPool; this point is reached only after
		// verifyPaymentInfo's registration check passed.
		String userId = YYDataPool.getInstance(getActivity()).getMyInfo().getId();
		
		int amount = Integer.parseInt(bank_amout_str);
		
		YYDataPool.getInstance(getActivity()).preBankCard(userId, amount, bankcardNo, mobilePhone, identityNo, nameOpen,getBankId());
		
		// Action type 2 ties this dialog to onOneSureBtnClick, which finishes the host activity
		// when OK is pressed.
		oneBtnAlertDialog.show(R.string.verify_vip_mem, R.string.verify_waiting, R.string.ok, 2, false);
	}

	@Override
	public void onSelectBankClickListener(int position) {
		
		ll_bank.setVisibility(View.VISIBLE);
		select_bank.setVisibility(View.GONE);

		// Positions start at 1: for position 3 the icon is bank_icon_2.png, the name is
		// bank_strs[2] and the bank id is "3".
		String iconPath = "bankicon/bank_icon_" + (position - 1) + ".png";
		bank_icon.setImageBitmap(ImageUtil.getImageFromAssetsFile(iconPath,
				getActivity()));

		setBankId(String.valueOf(position));
		
		LogUtils.log("BankId:"+getBankId());
		bank_name.setText(bank_strs[position - 1]);
	}

	@Override
	public void onOneSureBtnClick(String content, int actionType) {
		switch (actionType) {
		case 2:
			
			LogUtils.log("BankCardFragment--showDialog");
			
			getActivity().finish();
			
			break;

		default:
			break;
		}

	}

	public void umsAgentBankCardSubmit(int fromType){
		
		// Maps each entry source from 1 to 6 to its own click event name; any other value sends no
		// event.
		switch (fromType) {
		case 1:
			
			UmsAgent.onCBtn(getActivity(), "preTitleBankCardPay");
			
			break;
		case 2:
			
			UmsAgent.onCBtn(getActivity(), "preVisibleLimitBankCardPay");
			
			break;
		case 3:
			UmsAgent.onCBtn(getActivity(), "oppositeVisibleLimitBankCardPay");
			break;
		case 4:
			UmsAgent.onCBtn(getActivity(), "dialogueBankCardPay");
			break;
		case 5:
			UmsAgent.onCBtn(getActivity(), "mySelfInfoBankCardPay");
			break;
		case 6:
			UmsAgent.onCBtn(getActivity(), "spFailureToBankCardPay");
			break;

		default:
			break;
		}
		
	}

	
}
