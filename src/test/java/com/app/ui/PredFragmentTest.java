/*
 * Tests for the fate cards on the first home tab. homeWithDownloads() registers through
 * YYDataPool, starts HomeActivity and calls AlarmReceiver directly so members are downloaded,
 * waiting until the operator holds enough ids. next() presses the next button and waits out the
 * card delay, and upgradeDialog() finds the one-button dialog if shown. The tests walk the cards,
 * reach the limit that opens the upgrade dialog and its billing order, and end the activity while
 * a card is still loading.
 */
package com.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.app.ui.MessagesTest.register;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.app.business.YYDataPool;
import com.app.business.YYYuanfenOperator;
import com.app.constants.Constants;
import com.app.receiver.AlarmReceiver;
import com.app.testing.AppTestCase;
import com.app.ui.activity.HomeActivity;
import com.renmevo.buildin.R;

/** The fate cards on HomeActivity's first tab (PredFragment). */
public class PredFragmentTest extends AppTestCase {

	/** registers a man through the app, opens the home screen and lets the push alarm download members */
	static HomeActivity homeWithDownloads() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(0, 28);
		waitFor("registration", () -> pool.checkRegist());
		HomeActivity home = start(HomeActivity.class);
		// The receiver is called directly rather than by broadcast, so the download starts at
		// once.
		new AlarmReceiver().onReceive(app, new Intent(app.getString(R.string.action_push_request)));
		// The wait ends once the operator holds at least 52 member ids.
		waitFor("downloaded members", () -> YYYuanfenOperator.getInstance(app, 0).getHaveIds().size() >= 52);
		return home;
	}

	static void next(HomeActivity home) {
		home.findViewById(R.id.btn_next_page).performClick();
		// The next card is drawn after a delay; a second of idle time lets it appear.
		idleFor(1000);
	}

	/** the content of the shown OneBtnAlertDialog, or null */
	static TextView upgradeDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Returns the first dialog that is both showing and has the one-button content view,
			// skipping dismissed ones.
			if (d.isShowing() && d.findViewById(R.id.tv_one_content) != null) return d.findViewById(R.id.tv_one_content);
		}
		return null;
	}

	@Test
	public void cardsShowSeededThenDownloadedMembersForwardAndBack() throws Exception {
		HomeActivity home = homeWithDownloads();
		TextView name = home.findViewById(R.id.tv_pred_name);
		assertEquals("小雨", name.getText().toString()); // first of assets/yuanfen_girl.txt
		for (int i = 0; i < 6; i++) next(home);
		assertEquals("小雪", name.getText().toString()); // the stand-in's first woman, downloaded
		assertEquals(home.getString(R.string.str_greeting), ((TextView) home.findViewById(R.id.tv_pred_greetings)).getText().toString());
		// Going back and then forward again must land on the same member.
		home.findViewById(R.id.btn_previous_page).performClick();
		idleFor(1000);
		assertNotEquals("小雪", name.getText().toString());
		next(home);
		assertEquals("小雪", name.getText().toString());
	}

	@Test
	public void unpaidTheFiftiethCardOpensTheUpgradeDialogWhichOrdersThroughMm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		HomeActivity home = homeWithDownloads();
		// After 49 more cards no dialog is shown yet; the 50th opens it, matching the
		// looked-member count of 50 checked below.
		for (int i = 0; i < 49; i++) next(home);
		assertNull(upgradeDialog());
		next(home);
		assertEquals(home.getString(R.string.str_pred_send_sms_hint), upgradeDialog().getText().toString());
		YYDataPool pool = YYDataPool.getInstance(home);
		assertEquals(50, pool.getAllLookedMember());
		// its button orders through the billing SDK, which ends unpaid and says so on this screen
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_one_sure).performClick();
		// The pay type becomes MM once the billing SDK has answered.
		waitFor("MM result", () -> pool.getPayType() == Constants.PAY_TYPE_MM);
		idleFor(2000);
		// The same dialog search now finds the error dialog that replaced the prompt.
		assertEquals(home.getString(R.string.mm_error_content), upgradeDialog().getText().toString());
		assertEquals(YYDataPool.PAY_FAIL, pool.getPayStatus());
	}

	@Test
	public void leavingWhileTheNextCardLoadsDoesNotCrash() throws Exception {
		register(0);
		// An ActivityController is used so the lifecycle can be driven by hand.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		home.get().findViewById(R.id.btn_next_page).performClick();
		// The activity is destroyed while the delayed card load is still pending.
		home.pause().stop().destroy();
		// Running the pending work against the destroyed activity must not throw; the test has no
		// assertion beyond that.
		idleFor(1000); // the card would be drawn now
	}
}
