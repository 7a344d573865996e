/*
 * Registers, opens HomeActivity and greets through the greetings button, each press marking the
 * n-th looked member of the day as greeted. Unpaid, two greetings must reach different members and
 * show greeting_success. At least one of them must get a stored auto-reply, ReplyGreetingServer
 * must start, and no sayHellos.jwml request may reach the backend. After a bank-card payment that
 * the backend accepts and a push alarm completes, a greeting must reach the backend as
 * sayHellos.jwml with my id and that member's id.
 */
package com.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.app.business.YYDataPool;
import com.app.business.YYYuanfenOperator;
import com.app.receiver.AlarmReceiver;
import com.app.service.ReplyGreetingServer;
import com.app.testing.AppTestCase;
import com.app.ui.activity.HomeActivity;
import com.renmevo.buildin.R;

/** Greeting a member from the fate card (YYDataPool.sayHello). */
public class GreetingTest extends AppTestCase {

	/**
	 * registeredHome sets pool and greet reads it, so each test must call registeredHome first.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private YYDataPool pool;

	private HomeActivity registeredHome() throws Exception {
		pool = YYDataPool.getInstance(app);
		pool.register(0, 28);
		waitFor("registration", () -> pool.checkRegist());
		return start(HomeActivity.class);
	}

	/** greets the shown member, the n-th card of the day (the card then moves on), and returns its id */
	private String greet(HomeActivity home, int n) {
		home.findViewById(R.id.btn_pred_greetings).performClick();
		// One second of looper time lets the click's delayed work end before the card is
		// inspected.
		idleFor(1000);
		assertTrue(pool.getLookedMember(n).isGreeted());
		return pool.getLookedMember(n).getId();
	}

	@Test
	public void unpaidGreetingIsSimulatedRecordedAndItsReplyScheduled() throws Exception {
		HomeActivity home = registeredHome();
		YYYuanfenOperator yuanfen = YYYuanfenOperator.getInstance(app, 0);
		String first = greet(home, 1), second = greet(home, 2);
		assertNotEquals(first, second);
		assertEquals(home.getString(R.string.greeting_success), ShadowToast.getTextOfLatestToast());
		// one of the first two greetings is drawn for a reply: stored for it, and the reply countdown starts
		assertTrue(yuanfen.getFenAutoReply(first) != null || yuanfen.getFenAutoReply(second) != null);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ReplyGreetingServer.class.getName(), service.getComponent().getClassName());
		assertFalse(backend.requests.toString().contains("sayHellos.jwml"));
	}

	@Test
	public void afterAnAcceptedCardPaymentTheGreetingReachesTheServer() throws Exception {
		HomeActivity home = registeredHome();
		backend.acceptPayments = true;
		pool.preBankCard(pool.getMyInfo().getId(), 30, "6222020200112233445", "13800138000", "110101199003077777", "张三", "0");
		// PAY_CHECKING only shows the card was submitted; the alarm below is fired before waiting
		// for PAY_SUCCESS.
		waitFor("card payment being checked", () -> pool.getPayStatus() == YYDataPool.PAY_CHECKING);
		new AlarmReceiver().onReceive(app, new Intent(app.getString(R.string.action_push_request)));
		waitFor("paid", () -> pool.getPayStatus() == YYDataPool.PAY_SUCCESS);
		String id = greet(home, 1);
		// The logged request must carry my id and exactly this one member in memberIds.
		waitFor("sayHellos.jwml", () -> backend.requests.toString().contains("sayHellos.jwml {id=" + pool.getMyInfo().getId() + ", memberIds=[" + id + "]"));
	}
}
