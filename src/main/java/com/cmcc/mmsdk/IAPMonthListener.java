/*
 * Adapts purchase SDK callbacks into messages for IAPMonthHandler, so the handling runs on the
 * handler's thread. Billing result codes are reduced to one of the ORDER_ strings before being
 * sent, and init results are sent as text. The download, apply, query and unsubscribe callbacks do
 * nothing.
 */
package com.cmcc.mmsdk;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * mm支付SDK回调事件
 */
public class IAPMonthListener implements OnPurchaseListener {

	public static final String ORDER_SUCCESS = "order_success";
	public static final String ORDER_ERROR = "order_error";
	public static final String ORDER_CANCEL = "order_cancel";
	public static final String ORDER_NET_NONE = "order_net_none";
	public static final String ORDER_NET_TIME_OUT = "order_net_time_out";
	public static final String ORDER_PAYED = "order_payed";
	
	private final String TAG = "IAPListener";
	private Context context = null;
	private IAPMonthHandler iapHandler = null;
	
	public IAPMonthListener(Context context, IAPMonthHandler iapHandler)
    {
		this.context = context;
		this.iapHandler = iapHandler;
    }
	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		// Obtaining the message from the handler binds it to that handler, so sendToTarget
		// delivers it there.
		Message message = iapHandler.obtainMessage(IAPMonthHandler.BILL_FINISH);
		// Codes 102 and 104 both map to ORDER_SUCCESS, 242 maps to ORDER_PAYED, and any code not
		// listed here ends up as ORDER_ERROR.
		String returnMsg;
		// 计费结果码转换为结果信息
		if (code == 102 || code == 104)
		{
			returnMsg = ORDER_SUCCESS;
		}
		else if (code == 110)
		{
			returnMsg = ORDER_NET_NONE;
		}
		else if (code == 115)
		{
			returnMsg = ORDER_NET_TIME_OUT;
		}
		else if (code == 401)
		{
			returnMsg = ORDER_CANCEL;
		}
		else if (code == 242)
		{
			returnMsg = ORDER_PAYED;
		}
		else
		{
			returnMsg = ORDER_ERROR;
		}
		
		message.obj = returnMsg;
		message.sendToTarget();
	}

	@Override
	public void onInitFinish(int code) {
		Message message=iapHandler.obtainMessage(IAPMonthHandler.INIT_FINISH);
		// The handler only logs this text.
		message.obj = "初始化结果：" + Purchase.getReason(code);
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {

	}

	@Override
	public void onUnsubscribeFinish(int arg0) {

	}

}
