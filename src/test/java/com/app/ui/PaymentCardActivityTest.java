/*
 * Tests for PaymentCardActivity's prepaid-card, bank-card and credit-card tabs. Setup registers a
 * user and listens for the pay broadcast, appending each payReturnType to pays so results can be
 * matched in order. submit() fills fields, presses a button, and either expects a refusal toast or
 * expects the verifying dialog plus a new "pay_fail" broadcast; card() runs one full validation
 * sequence for a card tab. DignityActivity is started afterwards to read the result kept for it.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.business.YYDataPool;
import com.app.constants.Constants;
import com.app.receiver.AlarmReceiver;
import com.app.testing.AppTestCase;
import com.app.ui.activity.DignityActivity;
import com.app.ui.activity.PaymentCardActivity;
import com.renmevo.buildin.R;

public class PaymentCardActivityTest extends AppTestCase {

	/**
	 * Values the form's checks accept; card() fills them in only at the steps meant to pass.
	 */
	private static final String ID = "11010519491231002X", MOBILE = "13800138000", CARD = "6222020200112233445";
	private Context ctx;
	private YYDataPool pool;
	/**
	 * Holds payReturnType strings in arrival order; submit() uses the size before a click to find
	 * the broadcast that click caused.
	 */
	private final List<String> pays = new ArrayList<>();

	@Before
	public void registered() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		pool = YYDataPool.getInstance(ctx);
		pool.register(0, 25);
		waitFor("registration", () -> pool.checkRegist());
		// The receiver is registered on the application context, so broadcasts sent while any
		// activity of the test runs are captured.
		ctx.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				pays.add(i.getStringExtra("payReturnType"));
			}
		}, new IntentFilter("com.renmevo.PAY"));
	}

	@Test
	public void eachTabChecksItsFormPostsItsOrderAndTheUnpaidAnswerFails() throws Exception {
		PaymentCardActivity a = start(PaymentCardActivity.class, new Intent().putExtra("fromType", 5));
		// Only the serial is filled, so the empty password is refused first.
		submit(a, R.id.btn_prepaid_sure_submit, R.string.serial_pwd_no_empty, R.id.et_prepaid_serial, "12345678901234");
		// A 4-digit password fails the length check; the 14-digit one below is accepted and the
		// order is posted.
		submit(a, R.id.btn_prepaid_sure_submit, R.string.serial_pwd_length_error, R.id.et_prepaid_card_pwd, "1234");
		submit(a, R.id.btn_prepaid_sure_submit, 0, R.id.et_prepaid_card_pwd, "12345678901234");

		a.findViewById(R.id.rv_bank_crad).performClick();
		idle();
		// With no bank chosen, pressing submit is refused before any field is checked.
		submit(a, R.id.btn_bank_card_sure_submit, R.string.please_select_bank);
		a.findViewById(R.id.et_bank_select_bank).performClick();
		Dialog banks = ShadowDialog.getLatestDialog();
		((ListView) banks.findViewById(R.id.lv_select_bank_list)).performItemClick(null, 2, 2);
		banks.findViewById(R.id.btn_sure).performClick();
		assertEquals("中国银行", ((TextView) a.findViewById(R.id.tv_bank_name)).getText().toString());
		assertNotNull(((ImageView) a.findViewById(R.id.iv_bank_icon)).getDrawable());
		card(a, R.id.btn_bank_card_sure_submit, R.id.et_bank_crad_num, R.id.et_bank_mobile_num, R.id.et_bank_open_account_name, R.id.et_bank_id_no);

		a.findViewById(R.id.rv_credit_card).performClick();
		idle();
		card(a, R.id.btn_credit_sure_submit, R.id.et_credit_crad_num, R.id.et_credit_mobile_num, R.id.et_credit_open_account_name, R.id.et_credit_id_no);

		// the verifying dialog's button closes the screen; the next screen shows the failure kept for it
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_one_sure).performClick();
		// The screen closes itself when the dialog's button is pressed.
		assertEquals(true, a.isFinishing());
		// A newly started DignityActivity shows the failure left by the last card order.
		assertDialog(start(DignityActivity.class), R.string.vip_card_buy_failure_content);
	}

	@Test
	public void acceptedCardPaymentIsPolledToSuccess() throws Exception {
		// From here on the test server answers the card order as paid.
		backend.acceptPayments = true;
		PaymentCardActivity a = start(PaymentCardActivity.class);
		fill(a, R.id.et_prepaid_serial, "12345678901234", R.id.et_prepaid_card_pwd, "12345678901234");
		a.findViewById(R.id.btn_prepaid_sure_submit).performClick();
		// The order is sent and the pool waits in PAY_CHECKING until the status is polled.
		waitFor("verifying", () -> pool.getPayStatus() == YYDataPool.PAY_CHECKING);

		// setClass makes the broadcast explicit so it reaches AlarmReceiver, which polls the
		// payment and moves the status to success.
		ctx.sendBroadcast(new Intent(ctx.getString(R.string.action_push_request)).setClass(ctx, AlarmReceiver.class));
		waitFor("paid", () -> pool.getPayStatus() == YYDataPool.PAY_SUCCESS);
		// Exactly one broadcast arrives, and it reports success.
		assertEquals("[pay_success]", pays.toString());
		assertDialog(start(DignityActivity.class), R.string.card_buy_success_content);
	}

	/** an empty field, a bad card, mobile and ID number are refused in turn; the good form is posted and answered unpaid */
	private void card(Activity a, int button, int card, int mobile, int name, int id) throws Exception {
		// The id field is left empty, so the form is incomplete.
		submit(a, button, R.string.please_perfect_info, card, "1234", mobile, "12345", name, "张三");
		// Now every field is filled, and the 4-digit card number is refused; each later step fixes
		// the field refused before it, showing that the checks run card, then mobile, then ID
		// number.
		submit(a, button, R.string.bank_card_num_error, id, "123");
		submit(a, button, R.string.mobile_num_error, card, CARD);
		submit(a, button, R.string.id_no_error, mobile, MOBILE);
		submit(a, button, 0, id, ID);
	}

	/** fills the fields, presses the button and checks the refusal, or (message 0) that the order is posted and fails */
	private void submit(Activity a, int button, int message, Object... fields) throws Exception {
		// Only the given fields are written; the others keep what earlier calls left in them.
		fill(a, fields);
		int before = pays.size();
		// Clearing the toast record makes sure the toast checked belongs to this click and not an
		// earlier one.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		idle();
		if (message != 0) {
			assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
			return;
		}
		assertDialog(a, R.string.verify_waiting);
		// Waits for a broadcast beyond those seen before the click; the first new one must be
		// "pay_fail".
		waitFor("unpaid answer", () -> pays.size() > before);
		assertEquals("pay_fail", pays.get(before));
		assertEquals(Constants.PAY_TYPE_CARD, pool.getPayType());
	}

	private static void fill(Activity a, Object... fields) {
		// Arguments come in pairs of a view id then its text, so an even count is expected.
		for (int k = 0; k < fields.length; k += 2) ((EditText) a.findViewById((Integer) fields[k])).setText((String) fields[k + 1]);
	}

	private static void assertDialog(Activity a, int content) {
		// Idling first lets the dialog be shown before it is read.
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(content), ((TextView) d.findViewById(R.id.tv_one_content)).getText().toString());
	}
}
