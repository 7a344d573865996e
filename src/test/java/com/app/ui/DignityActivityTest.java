/*
 * Drives DignityActivity's upgrade button through two payment routes. Without a subscriber id, the
 * click finishes the screen and opens PaymentCardActivity with isNormal true. That screen's back
 * button then reopens DignityActivity carrying the original fromType 5. That same back intent is
 * reused after a subscriber id is set. The click then sets the pool's pay type to PAY_TYPE_MM and
 * ends in PAY_FAIL with a one-button dialog showing mm_error_content. The dialog's button starts
 * an activity with fromType 6.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.app.business.YYDataPool;
import com.app.constants.Constants;
import com.app.testing.AppTestCase;
import com.app.ui.activity.DignityActivity;
import com.app.ui.activity.PaymentCardActivity;
import com.renmevo.buildin.R;

public class DignityActivityTest extends AppTestCase {

	@Test
	public void upgradeOrdersThroughMmOrOpensCardPayment() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		final YYDataPool pool = YYDataPool.getInstance(ctx);
		pool.register(0, 25);
		waitFor("registration", () -> pool.checkRegist());

		// without a China Mobile SIM the card payment opens, and its back leads here again
		final DignityActivity a = start(DignityActivity.class, new Intent().putExtra("fromType", 5));
		a.findViewById(R.id.btn_sp_upgrade).performClick();
		// The card intent is read only once the activity is finishing, so the polling waits for
		// that rather than for a single idle.
		waitFor("card payment", () -> a.isFinishing());
		Intent card = shadowOf(a).getNextStartedActivity();
		assertEquals(PaymentCardActivity.class.getName(), card.getComponent().getClassName());
		assertTrue(card.getBooleanExtra("isNormal", false));
		// The card screen starts from the captured intent so that its back button sees the same
		// extras.
		PaymentCardActivity p = start(PaymentCardActivity.class, card);
		p.findViewById(R.id.payment_goBack).performClick();
		Intent back = shadowOf(p).getNextStartedActivity();
		assertEquals(DignityActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(5, back.getIntExtra("fromType", 0));

		// with one, payByMmsdk opens an order for the billing SDK, whose licence check refuses, so the MM failure dialog shows
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		// Starting from back means fromType 5 arrives through the intent the card screen built,
		// not a fresh one.
		DignityActivity b = start(DignityActivity.class, back);
		b.findViewById(R.id.btn_sp_upgrade).performClick();
		waitFor("MM result", () -> pool.getPayType() == Constants.PAY_TYPE_MM);
		// Two more seconds of looper time let delayed work after the result run before the latest
		// dialog is read.
		idleFor(2000);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(b.getString(R.string.mm_error_content), ((TextView) d.findViewById(R.id.tv_one_content)).getText().toString());
		assertEquals(YYDataPool.PAY_FAIL, pool.getPayStatus());
		// its button offers the card payment instead
		d.findViewById(R.id.btn_one_sure).performClick();
		assertEquals(6, shadowOf(b).getNextStartedActivity().getIntExtra("fromType", 0));
	}
}
