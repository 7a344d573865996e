/*
 * Collects a bank card number, mobile number, account holder name and ID number, and submits them
 * with a fixed spend amount as a card pre-payment through YYDataPool. The submit button reads and
 * trims all four fields and checks them with verifyPaymentInfo. Only if that passes does it call
 * preCreditCard, which logs a UmsAgent event chosen by fromType, sends the request and shows a
 * waiting dialog. That dialog carries action type 2, which onOneSureBtnClick answers by finishing
 * the host activity.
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
import android.widget.TextView;

import com.app.business.YYDataPool;
import com.app.util.LogUtils;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

@SuppressLint("ValidFragment")
public class CreditCardFragment extends BaseFragment implements
		OneBtnAlertDialog.OneSureBtnClickListener {

	private EditText credit_crad_num, credit_mobile_num,
			credit_open_account_name, credit_id_no;
	private String bankcardNo, identityNo, nameOpen, mobilePhone;
	private Button credit_sure_submit;
	private TextView credit_amout;
	/**
	 * Spend amount from the str_spend_amout resource; it is shown with the unit suffix and later
	 * parsed as an int in preCreditCard.
	 */
	private String credit_amout_str;
	/**
	 * Entry point code set by the one-argument constructor; it selects the analytics event and
	 * stays 0 with the no-argument constructor.
	 */
	private int fromType;

	public CreditCardFragment() {
		super();
	}

	public CreditCardFragment(int fromType) {
		this.fromType = fromType;
		LogUtils.i("UmsAgent", "CreditCardFragment--fromtype:" + fromType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View credit_view = inflater.inflate(R.layout.credit_card_layout, null);
		this.initView(credit_view);
		return credit_view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View credit_card_view) {
		// Lets the dialog's button click reach onOneSureBtnClick.
		oneBtnAlertDialog.setOneSureBtnClickListener(this);
		credit_amout = (TextView) credit_card_view
				.findViewById(R.id.tv_credit_amout);
		credit_crad_num = (EditText) credit_card_view
				.findViewById(R.id.et_credit_crad_num);
		credit_mobile_num = (EditText) credit_card_view
				.findViewById(R.id.et_credit_mobile_num);
		credit_open_account_name = (EditText) credit_card_view
				.findViewById(R.id.et_credit_open_account_name);
		credit_id_no = (EditText) credit_card_view
				.findViewById(R.id.et_credit_id_no);
		credit_sure_submit = (Button) credit_card_view
				.findViewById(R.id.btn_credit_sure_submit);

		// 限制银行卡和手机号的输入类型
		credit_crad_num.setInputType(InputType.TYPE_CLASS_PHONE);
		credit_mobile_num.setInputType(InputType.TYPE_CLASS_PHONE);

		credit_amout_str = getString(R.string.str_spend_amout);

		credit_amout.setText(credit_amout_str
				+ getString(R.string.amout_unit));
		credit_sure_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bankcardNo = credit_crad_num.getText().toString().trim();
				mobilePhone = credit_mobile_num.getText().toString().trim();
				nameOpen = credit_open_account_name.getText().toString().trim();
				identityNo = credit_id_no.getText().toString().trim();
				// Nothing is submitted unless verifyPaymentInfo returns true.
				boolean b = verifyPaymentInfo(bankcardNo, mobilePhone, nameOpen,
						identityNo);
				if (b) {
					preCreditCard(bankcardNo, mobilePhone, identityNo, nameOpen);
				}

			}
		});
	}

	/**
	 * 银行ID为0
	 */
	public void preCreditCard(String bankcardNo, String mobilePhone,
			String identityNo, String nameOpen) {
		umsAgentCreditCardSubmit(fromType);
		String myid = YYDataPool.getInstance(getActivity()).getMyInfo().getId();
		// The resource text must be a plain integer, or parseInt throws NumberFormatException
		// before any request is sent.
		int spend = Integer.parseInt(credit_amout_str);
		String bankId = "0";
		YYDataPool.getInstance(getActivity()).preBankCard(myid, spend,
				bankcardNo, mobilePhone, identityNo, nameOpen, bankId);
		// Action type 2 is what onOneSureBtnClick matches to close the activity once the user
		// confirms.
		oneBtnAlertDialog.show(R.string.verify_vip_mem,
				R.string.verify_waiting, R.string.ok, 2, false);

	}

	@Override
	public void onOneSureBtnClick(String btnTxt, int actionType) {
		switch (actionType) {
		case 2:
			LogUtils.log("CreditCardFragment--showDialog");
			getActivity().finish();
			break;
		}

	}

	/**
	 * Maps the entry code to a UmsAgent event name; for example, 4 records dialogueCreditCardPay,
	 * and 0 or any value outside 1 to 6 records nothing.
	 */
	public void umsAgentCreditCardSubmit(int type) {
		switch (type) {
		case 1:
			UmsAgent.onCBtn(getActivity(), "preTitleCreditCardPay");
			break;

		case 2:
			UmsAgent.onCBtn(getActivity(), "preVisibleLimitCreditCardPay");
			break;

		case 3:
			UmsAgent.onCBtn(getActivity(),
					"oppositeVisibleLimitCreditCardPay");
			break;

		case 4:
			UmsAgent.onCBtn(getActivity(),
					"dialogueCreditCardPay");
			break;

		case 5:
			UmsAgent.onCBtn(getActivity(),
					"mySelfInfoCreditCardPay");
			break;

		case 6:
			UmsAgent.onCBtn(getActivity(),
					"spFailureToCreditCardPay");
			break;

		default:
			break;
		}
	}
}
