/*
 * Runs MM purchases: monthInit sets up the SDK once with an IAPMonthHandler and IAPMonthListener,
 * and paymmsdk places an order whose result comes back through that listener. The monthly pay code
 * is used when YYDataPool reports the feature on, and the single-purchase code otherwise.
 * monthInit must run before paymmsdk, since ordering uses the monthPurchase and monthListener set
 * there.
 */
package com.cmcc.mmsdk;

import android.content.Context;

import com.app.business.YYDataPool;
import com.app.ui.activity.BasicActivity;
import com.app.util.LogUtils;
import com.app.util.string.StringUtils;

import mm.purchasesdk.Purchase;

/**
 * mm支付--包月
 */
public class YYMonthIAP{

	// MM指令编码
    private static final String MONTH_APPID = "YOUR_MM_APP_ID";
    private static final String MONTH_APPKEY = "YOUR_MM_APP_KEY";
	private static final String MMSDK_MONTH_PAYCODE = "YOUR_MM_MONTH_PAYCODE";// 包月支付代码
	private static final String MMSDK_SINGLE_PAYCODE = "YOUR_MM_SINGLE_PAYCODE";// 单次支付代码

	private static int mmsdk_num = 1;// 数量
	/**
	 * Static, so it is shared by every instance and holds the last value given to paymmsdk.
	 */
	private static String mmsdk_ExData = "";// 扩展参数
	
	public Purchase monthPurchase = null;
	private IAPMonthListener monthListener = null;
	
	// mmSDK//包月
	private boolean month_sdkInit = false;
	private BasicActivity mActivity;

	/**
	 * mm支付
	 * @param mActivity 上下文
	 * @param ExData 扩展参数
	 */
	public void paymmsdk(BasicActivity mActivity, String ExData) {
		this.mActivity = mActivity;
		mmsdk_ExData = ExData;
		//判断是否开启了包月业务
		if(YYDataPool.getInstance(mActivity).isUseMm()){
			LogUtils.i("Test", "使用包月计费点");
			doPaymmsdk(MMSDK_MONTH_PAYCODE);
		}else{
			LogUtils.i("Test", "使用点播计费点");
			doPaymmsdk(MMSDK_SINGLE_PAYCODE);
		}
	}
	
	public void monthInit(Context mActivity) {
		if (!month_sdkInit) {
			IAPMonthHandler iapHandler = new IAPMonthHandler(this, mActivity);

			monthListener = new IAPMonthListener(mActivity, iapHandler);
			monthPurchase = Purchase.getInstance();
			try {
				// 设置AppID，AppKey
				monthPurchase.setAppInfo(MONTH_APPID, MONTH_APPKEY);
				// 初始化.参数：Activity or Service，OnPurchaseListener
				monthPurchase.init(mActivity, monthListener);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}

			// Set even when setup threw, so later calls do not repeat initialisation.
			month_sdkInit = true;
		}
	}

	/**
	 * Orders a quantity of 1 with the extension data URL-encoded; the result arrives later through
	 * monthListener. If monthInit has not run, monthPurchase is null, and the resulting exception
	 * is caught and only logged, so no order is placed.
	 */
	public void doPaymmsdk(String paycode) {
		try {
			if (LogUtils.DEBUG) {
				LogUtils.i("Test", "paycode=" + paycode + "; num=" + mmsdk_num
						+ "; ExData=" + mmsdk_ExData);
				LogUtils.i("Test", "doPaymmsdk--ExData:" + mmsdk_ExData);
			}
			// 下单，结果回调到monthListener
			monthPurchase.order(mActivity, paycode, mmsdk_num,
					StringUtils.getURLEncode(mmsdk_ExData), false, monthListener);

		} catch (Exception e) {
			LogUtils.e(e);
		}
	}
}
