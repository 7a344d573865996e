/*
 * Shows the upgrade screen and sends the pay button either to an MM order or to the card payment
 * screen. The background follows the user's sex and the hint text follows the operator value.
 * onClick places the MM order. onSuccess reads the returned MMOrders and either goes on to MM
 * payment or falls back to startPaymentCard. Pay results arrive as a broadcast while the screen is
 * resumed, or as a hint in preferences that onResume shows and then clears. Statistics events are
 * prefixed through UMS_PREFIX according to fromType.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.business.YYDataPool;
import com.app.constants.NetWorkTagConstants;
import com.app.model.MMOrders;
import com.app.util.LogUtils;
import com.app.util.string.StringUtils;
import com.app.widget.TitleBarToActivityHelper;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

/**
 * 尊贵会员升级页面
 */
public class DignityActivity extends BasicActivity implements View.OnClickListener,
		OneBtnAlertDialog.OneSureBtnClickListener {

	/** 统计前缀，下标为fromType(Constants.FROM_*) */
	private static final String[] UMS_PREFIX = { "", "preTitle", "preVisibleLimit",
			"oppositeVisibleLimit", "dialogue", "mySelfInfo" };
	/**
	 * Index into UMS_PREFIX. It is 0 when the intent has no extra, and recordUms never sends
	 * anything for 0.
	 */
	private int fromType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dignity_layout);
		fromType = getIntent().getIntExtra("fromType", 0);
		LogUtils.i("UmsAgent", "DignityActivity--fromtype:" + fromType);
		new TitleBarToActivityHelper(this, null, getString(R.string.str_dignity_vip), -1, -1);
		// Clicks on the shared one-button dialog come back to onOneSureBtnClick below.
		oneBtnAlertDialog.setOneSureBtnClickListener(this);

		ImageView dignity_bg = findView(R.id.img_dignity_bg);
		// Sex 0 picks the boy background; any other value picks the girl one.
		dignity_bg.setImageResource(YYDataPool.getInstance(mContext).getMyInfo().getSex() == 0
				? R.drawable.upgrade_boy_bg : R.drawable.upgrade_girl_bg);
		TextView dignity_hint = findView(R.id.tv_dignity_hint);
		// 移动用户走mm支付，其他走充值卡和银行卡
		dignity_hint.setText("1".equals(operator) ? R.string.dignity_mobile_hint : R.string.dignity_bank_hint);
		findViewById(R.id.btn_sp_upgrade).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		recordUms("SurePay");
		// Without a registered user nothing is ordered; only the network error toast appears.
		if (!YYDataPool.getInstance(mContext).checkRegist()) {
			showToast(R.string.net_error);
		} else if ("1".equals(operator)) {
			recordUms("MobilePay");
			showProDialog("正在升级...");
			// The progress dialog shown above is dismissed in onSuccess when the order tag comes
			// back.
			mmsdkOrder();
		} else {
			LogUtils.log("不是移动卡，直接进入银行卡充值卡");
			startPaymentCard();
		}
	}

	private void recordUms(String event) {
		// The bounds check excludes 0 and any value past the array. For example, fromType 4 with
		// "SurePay" records "dialogueSurePay".
		if (fromType > 0 && fromType < UMS_PREFIX.length) {
			UmsAgent.onCBtn(this, UMS_PREFIX[fromType] + event);
		}
	}

	/**
	 * 进入充值卡和银行卡支付，返回时回到本页面
	 */
	private void startPaymentCard() {
		Intent intent = new Intent(this, PaymentCardActivity.class);
		intent.putExtra("fromType", fromType);
		intent.putExtra("isNormal", true);
		startActivity(intent);
		// This screen is finished as soon as the card screen starts.
		finish();
	}

	@Override
	public void onSuccess(int tag, Object object) {
		if (tag == NetWorkTagConstants.TAG_MMSDK_PLACE_ORDER) {
			dismissProDialog();
			if (object instanceof MMOrders) {
				MMOrders mmOrders = (MMOrders) object;
				// Any mmState other than "1" falls back to card payment. A state of "1" goes on
				// with MM only if an order number came back.
				if (!"1".equals(mmOrders.getMmState())) {
					LogUtils.i("Test", "关闭MM，直接走银行卡支付");
					startPaymentCard();
				} else if (!StringUtils.isEmpty(mmOrders.getOrderNo())) {
					mmPayMMsdk(mmOrders.getOrderNo());
				} else {
					showToast(R.string.mm_error_order);
				}
			} else {
				showToast(R.string.mm_error_order);
			}
		}
	}

	@Override
	public void onOneSureBtnClick(String content, int actionType) {
		if (actionType == 5) {
			startPaymentCardActivity(6);
		}
	}

	/*
	 * 支付结果广播
	 */
	private final BroadcastReceiver isPaySuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showPayReturnHint(context, intent.getStringExtra("payReturnType"));
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so broadcasts arrive only while resumed. Results
		// sent in between are picked up from the stored hint below.
		registerReceiver(isPaySuccessReceiver, new IntentFilter("com.renmevo.PAY"));
		//判断支付回调信息
		String type = getPreferences().getPayStateHint();
		if (!StringUtils.isEmpty(type)) {
			showPayReturnHint(this, type);
			// Clearing the hint makes it show only once.
			getPreferences().setPayStateHint("");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(isPaySuccessReceiver);
	}
}
