package com.cmcc.mmsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.app.business.YYDataPool;
import com.app.constants.Constants;
import com.app.testing.AppTestCase;
import com.app.ui.activity.PaymentCardActivity;

/** MM billing through YYMonthIAP as YYApplication calls it, against the billing stand-in */
public class YYMonthIAPTest extends AppTestCase {

	private final Context app = RuntimeEnvironment.getApplication();

	/** a China Mobile SIM makes BasicActivity.onCreate init the SDK */
	private PaymentCardActivity startOnChinaMobile() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		return start(PaymentCardActivity.class);
	}

	private boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Test")) {
			if (item.msg.equals(msg)) return true;
		}
		return false;
	}

	/** what the com.renmevo.PAY broadcasts carried */
	private List<String> payBroadcasts() {
		List<String> types = new ArrayList<String>();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		synchronized (sent) {
			for (Intent i : sent) {
				if ("com.renmevo.PAY".equals(i.getAction())) types.add(i.getStringExtra("payReturnType"));
			}
		}
		return types;
	}

	@Test
	public void initReportsTheRefusedCopyrightToTheListener() throws Exception {
		startOnChinaMobile();
		waitFor("init result", () -> logged("init ok:初始化结果：获取版权声明失败"));
	}

	@Test
	public void orderEndsUnpaidAndBroadcastsPayFail() throws Exception {
		final YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(0, 25);
		waitFor("registered", () -> pool.checkRegist());
		PaymentCardActivity a = startOnChinaMobile();
		a.mmPayMMsdk("MM1");
		waitFor("billing result", () -> logged("BILL_FINISH:" + IAPMonthListener.ORDER_ERROR));
		idleFor(1500);
		assertEquals(List.of("pay_fail"), payBroadcasts());
		assertEquals(YYDataPool.PAY_FAIL, pool.getPayStatus());
		assertEquals(Constants.PAY_TYPE_MM, pool.getPayType());
	}

	/** IAPMonthListener/IAPMonthHandler: cancel is only logged, success (a test-made SDK answer) pays */
	@Test
	public void billingCodesMapToThePayResult() throws Exception {
		final YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(0, 25);
		waitFor("registered", () -> pool.checkRegist());
		IAPMonthListener listener = new IAPMonthListener(app, new IAPMonthHandler(new YYMonthIAP(), app));
		listener.onBillingFinish(401, null);
		idleFor(1500);
		assertEquals(List.of(), payBroadcasts());
		listener.onBillingFinish(102, null);
		idleFor(1500);
		assertEquals(List.of("pay_success"), payBroadcasts());
		assertEquals(YYDataPool.PAY_SUCCESS, pool.getPayStatus());
	}
}
