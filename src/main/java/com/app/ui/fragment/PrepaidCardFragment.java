/*
 * Takes a prepaid card number and password and checks them locally. It then hands them, with the
 * fixed amount text, to the data pool and shows a waiting dialog whose confirm closes the host
 * activity. fromType only decides which statistics event the submit records. Validation runs in a
 * fixed order (empty fields, then registration and network, then length) and shows one toast for
 * the first rule that fails.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.business.YYDataPool;
import com.app.util.LogUtils;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

/**
 * 充值卡支付。The no-argument constructor is the one used when the system recreates this
 * fragment, so fromType then falls back to 0.
 */
@SuppressLint("ValidFragment")
public class PrepaidCardFragment extends BaseFragment implements
		OneBtnAlertDialog.OneSureBtnClickListener {

	private EditText prepaid_serial, prepaid_card_pwd;
	private Button prepaid_sure_submit;
	private TextView prepaid_amout;
	/**
	 * Amount text read from resources; it is shown on screen and sent unchanged with the card
	 * data.
	 */
	private String prepaid_amout_str;
	private int fromType;

	public PrepaidCardFragment() {
		super();
	}

	/**
	 * fromType values 1 to 6 map to statistics events in umsAgentPrepaidCardSubmit; any other
	 * value records nothing.
	 */
	public PrepaidCardFragment(int fromType) {
		this.fromType = fromType;
		LogUtils.i("UmsAgent", "PrepaidCardFragment--fromtype:" + fromType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View prepaid_view = inflater.inflate(R.layout.prepaid_card_layout, null);
		this.initView(prepaid_view);
		return prepaid_view;
	}

	private void initView(View prepaid_card_view) {
		// The dialog's confirm comes back to onOneSureBtnClick in this fragment.
		oneBtnAlertDialog.setOneSureBtnClickListener(this);
		prepaid_amout = (TextView) prepaid_card_view
				.findViewById(R.id.tv_prepaid_amout);
		prepaid_serial = (EditText) prepaid_card_view
				.findViewById(R.id.et_prepaid_serial);
		prepaid_card_pwd = (EditText) prepaid_card_view
				.findViewById(R.id.et_prepaid_card_pwd);
		prepaid_sure_submit = (Button) prepaid_card_view
				.findViewById(R.id.btn_prepaid_sure_submit);

		prepaid_amout_str = getString(R.string.str_spend_amout);
		prepaid_amout.setText(prepaid_amout_str
				+ getString(R.string.amout_unit));
		prepaid_sure_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so surrounding spaces do not count toward the length
				// check.
				String cardNo = prepaid_serial.getText().toString().trim();
				String password = prepaid_card_pwd.getText().toString().trim();
				if (verifyPrepaidInfo(cardNo, password)) {
					prePhoneCard(cardNo, password);
				}
			}
		});
	}

	/**
	 * 验证卡号和密码，卡号和密码长度与银行卡号同为14到20位
	 */
	private boolean verifyPrepaidInfo(String cardNo, String password) {
		boolean isLegal = false;
		// Only the first failing rule gives a toast, and the length bounds are inclusive. For
		// example, a 13-character number with a valid password shows the length error, while 14 or
		// 20 characters pass.
		if (StringUtils.isEmpty(cardNo) || StringUtils.isEmpty(password)) {
			showToast(R.string.serial_pwd_no_empty);
		} else if (!YYDataPool.getInstance(getActivity()).checkRegist()
				|| !NetworkUtils.getInstance(getActivity()).isAvailable()) {
			showToast(R.string.net_error);
		} else if (cardNo.length() < 14 || cardNo.length() > 20
				|| password.length() < 14 || password.length() > 20) {
			showToast(R.string.serial_pwd_length_error);
		} else {
			isLegal = true;
		}
		return isLegal;
	}

	/**
	 * 充值卡支付
	 */
	public void prePhoneCard(String cardNo, String password) {
		// The statistics event is recorded before submission, whatever the outcome.
		umsAgentPrepaidCardSubmit(fromType);
		String myid = YYDataPool.getInstance(getActivity()).getMyInfo().getId();
		// The result of the submission is not awaited here; the dialog below only tells the user
		// verification is pending.
		YYDataPool.getInstance(getActivity()).prePhoneCard(myid, cardNo,
				password, prepaid_amout_str);
		// Action type 2 ties this dialog to the finish branch in onOneSureBtnClick.
		oneBtnAlertDialog.show(R.string.verify_vip_mem,
				R.string.verify_waiting, R.string.ok, 2, false);
	}

	@Override
	public void onOneSureBtnClick(String btnTxt, int actionType) {
		switch (actionType) {
		case 2:
			LogUtils.log("PrepaidCardFragment--showDialog");
			// Confirming the waiting dialog closes the whole host activity, not just this
			// fragment.
			getActivity().finish();
			break;
		}
	}

	public void umsAgentPrepaidCardSubmit(int type) {
		// Each fromType has its own event name; 0 and unknown values record nothing.
		switch (type) {
		case 1:
			UmsAgent.onCBtn(getActivity(), "preTitlePrepaidCardPay");
			break;
		case 2:
			UmsAgent.onCBtn(getActivity(), "preVisibleLimitPrepaidCardPay");
			break;
		case 3:
			UmsAgent.onCBtn(getActivity(), "oppositeVisibleLimitPrepaidCardPay");
			break;
		case 4:
			UmsAgent.onCBtn(getActivity(), "dialoguePrepaidCardPay");
			break;
		case 5:
			UmsAgent.onCBtn(getActivity(), "mySelfInfoPrepaidCardPay");
			break;
		case 6:
			UmsAgent.onCBtn(getActivity(), "spFailureToPrepaidCardPay");
			break;
		default:
			break;
		}
	}
}
