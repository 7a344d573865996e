/*
 * Checks the mail an unpaid user gets without anyone writing. The first test registers, polls so
 * the members to greet are downloaded, then greets two of them. Greeting must start
 * ReplyGreetingServer, and running that service for a minute of looper time must leave one unread
 * conversation. That conversation opens with my greeting, which mentions the peer's nickname, and
 * is followed by the peer's reply, plus one notification. The second test saves a greeting time
 * for now and polls twice: the first poll yields one unread mail with a notification, and the
 * second adds nothing.
 */
package com.app.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.app.business.YYDataPool;
import com.app.business.YYMailOperator;
import com.app.business.YYYuanfenOperator;
import com.app.model.db.DBInitiativeTime;
import com.app.model.db.DBMailInfo;
import com.app.model.db.DBMailListItem;
import com.app.testing.AppTestCase;
import com.app.ui.MessagesTest;
import com.app.util.date.DateUtils;

/** The simulated mail of an unpaid user: replies to the first greetings and greetings to me. */
public class SimulatedMailTest extends AppTestCase {

	@Test
	public void theFirstGreetingsGetASimulatedReply() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		YYDataPool pool = MessagesTest.register(0);
		// register(0) must leave the pool in its virtual environment; the simulated mail checked
		// below depends on it.
		assertTrue(pool.isVirtualEnvironment());
		MessagesTest.poll(); // downloads the members to greet
		// sayHello needs member "100002" known to the yuanfen store, so the looper runs until the
		// poll's download lands, failing after ten seconds.
		waitFor("members", () -> YYYuanfenOperator.getInstance(app, 0).findMember("100002") != null);
		pool.sayHello("100001");
		pool.sayHello("100002");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ReplyGreetingServer.class.getName(), started.getComponent().getClassName());

		// Creating the service with the captured intent runs its onCreate; idleFor then moves the
		// main looper's clock 60 000 ms so any delayed reply falls due.
		Robolectric.buildService(ReplyGreetingServer.class, started).create();
		idleFor(60 * 1000);
		List<DBMailListItem> mails = pool.getMailList(10);
		// Exactly one conversation appears although two members were greeted.
		assertEquals(1, mails.size());
		assertTrue(mails.get(0).isUnread());
		List<DBMailInfo> talk = pool.getMailInfos(mails.get(0).getReceiverId());
		// Index 0 must be my greeting and index 1 the peer's answer; ">= 2" allows further
		// messages after them.
		assertTrue(talk.size() >= 2);
		assertTrue(talk.get(0).isMine() && talk.get(0).getText().contains(mails.get(0).getNickName()));
		assertFalse(talk.get(1).isMine());
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void aSimulatedGreetingArrivesAtItsTime() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		YYDataPool pool = MessagesTest.register(0);
		// one of the day's random greeting times, falling now
		YYMailOperator.getInstance(app).saveInitiativeTime(new DBInitiativeTime(DateUtils.formatDate(new Date()), "TEXT"));
		// No waitFor follows, so the assertions expect onReceive to have stored the greeting mail
		// and posted its notification before it returns.
		MessagesTest.poll();
		List<DBMailListItem> mails = pool.getMailList(10);
		assertEquals(1, mails.size());
		assertTrue(mails.get(0).isUnread());
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		MessagesTest.poll(); // that time is used up
		assertEquals(1, pool.getMailList(10).size());
	}
}
