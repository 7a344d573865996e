/*
 * Receives messages posted by IAPMonthListener and handles them on this handler's thread. Init
 * results are only logged. Billing results go through returnResult: success or an already-paid
 * product records pay_success, an error records pay_fail, and cancel, no-network and timeout
 * results are only logged. Each recorded outcome is passed to YYDataPool and then followed by a
 * broadcast.
 */
package com.cmcc.mmsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.app.business.YYDataPool;
import com.app.util.LogUtils;

/**
 * mm支付事件处理类
 */
public class IAPMonthHandler extends Handler{
	// 初始化完成
	public static final int INIT_FINISH = 10000;
	// 计费完成
	public static final int BILL_FINISH = 10001;
	// 查询完成
	public static final int QUERY_FINISH = 10002;
	// 退订结果
	public static final int UNSUB_FINISH = 10003;
	private YYMonthIAP yyIAP = null;
	private Context context = null;
	
	public IAPMonthHandler(YYMonthIAP yyIAP, Context context) {
		this.yyIAP = yyIAP;
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only INIT_FINISH and BILL_FINISH are handled; messages with other codes pass through
		// without effect.
		switch (msg.what) {
		case INIT_FINISH:
			if(LogUtils.DEBUG){
				LogUtils.i("Test", "init ok:" + msg.obj);
			}
			break;
		case BILL_FINISH:
			// msg.obj holds one of the IAPMonthListener ORDER_ strings set in onBillingFinish.
			String returnMsg = (String) msg.obj;
			if(LogUtils.DEBUG){
				LogUtils.i("Test", "BILL_FINISH:" + returnMsg);
			}
			returnResult(returnMsg);
			
			break;
		}
	}
	
	/**
	 * 返回mm下单的结果
	 * @param returnMsg 返回信息
	 */
	private void returnResult(String returnMsg) {
		LogUtils.i("Test", "返回结果:"+ returnMsg);

		// 正常返回时处理
		if (IAPMonthListener.ORDER_SUCCESS.equals(returnMsg)) {
			LogUtils.i("Test", "mm支付成功,直接给写信卡服务");
			mmOrderAfter(context, "pay_success");
		}
		// 支付错误时处理
		else if (IAPMonthListener.ORDER_ERROR.equals(returnMsg)) {
			LogUtils.i("Test", "支付失败(多种原因)");
			mmOrderAfter(context, "pay_fail");
		}
		// 取消支付
		else if (IAPMonthListener.ORDER_CANCEL.equals(returnMsg)) {
			LogUtils.i("Test", "取消支付");
		}
		// 网络无连接时处理
		else if (IAPMonthListener.ORDER_NET_NONE.equals(returnMsg)) {
			LogUtils.i("Test", "支付没有网络");
		}
		// 网络连接超时时处理
		else if (IAPMonthListener.ORDER_NET_TIME_OUT.equals(returnMsg)) {
			LogUtils.i("Test", "支付连接超时");
		}
		// 商品已经购买
		else if (IAPMonthListener.ORDER_PAYED.equals(returnMsg)) {
			LogUtils.i("Test", "商品已经购买,直接给写信卡服务");
			
			mmOrderAfter(context, "pay_success");
		}

		else {
			LogUtils.i("Test", "支付--其他"   );
		}
	}
	
	/**
	 * The data pool call runs before the broadcast, so receivers are notified only after the
	 * outcome has been handed over.
	 */
	private void mmOrderAfter(Context context, String str) {
		YYDataPool.getInstance(context).mmOrderAfter(context, str);
		mmPaySendBroadcast(context);
	}
	
	/**
	 * 支付结束后发送广播
	 */
	private void mmPaySendBroadcast(Context context){
		LogUtils.i("Test", "mm支付之后发送成功广播");
		Intent intent = new Intent();
		// Receivers must register for this exact action string to hear that a payment finished.
		intent.setAction("com.renmevo.MMPAY");
		context.sendBroadcast(intent);
	}
}
