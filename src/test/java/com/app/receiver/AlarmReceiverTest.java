/*
 * Tests of the alarm and boot receiver. The first registers a user, posts a greeting from member
 * 100001 to a local endpoint, starts WelcomeActivity to arm the push alarm, fires the alarm and
 * waits for the download results. It then checks the notification text, the unread count, the
 * shortcut badge broadcast and that the alarm is armed again. The second checks that boot starts
 * the power-on reminder service only while no one is registered.
 */
package com.app.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.app.business.YYDataPool;
import com.app.business.YYYuanfenOperator;
import com.app.service.PowerOnSendMsgServer;
import com.app.testing.AppTestCase;
import com.app.ui.activity.WelcomeActivity;
import com.renmevo.buildin.R;

public class AlarmReceiverTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pushAlarmDownloadsMembersAndMailAndNotifies() throws Exception {
		final YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(0, 28);
		// Registration must finish first, because the greeting is addressed to the new user's id.
		waitFor("registration", pool::checkRegist);
		// a member of the stand-in (the first seed, a woman) greets the new user
		post("sayHello.jwml", "{\"id\":\"100001\",\"memberId\":\"" + pool.getMyInfo().getId() + "\"}");

		start(WelcomeActivity.class); // arms the push alarm
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Fires the earliest scheduled alarm directly instead of waiting for its time.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// All four conditions are polled together because the downloads complete off the test
		// thread.
		waitFor("members, mail and its notification", () -> !shadowOf(nm).getAllNotifications().isEmpty()
				&& YYYuanfenOperator.getInstance(app, 0).getHaveIds().contains("100001") && pool.getMailList(10).size() == 1
				&& pool.getLastMailInfoMsgId("100001") != null);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.str_notice_say_hello), shadowOf(n).getContentText());
		assertEquals("100001", pool.getMailList(10).get(0).getReceiverId());
		assertEquals(1, pool.getMailUnreadNumber());
		// Exactly one stored message between the user and 100001 shows the greeting was not saved
		// twice.
		assertEquals("her greeting shows once", 1, pool.getMessageInfos(pool.getMyInfo().getId(), "100001").size());
		// The shortcut name is the app name followed by the unread count in parentheses, such as
		// name(1).
		String badged = app.getString(R.string.app_name) + "(1)";
		List<Intent> sent = shadowOf(app).getBroadcastIntents(); // downloads broadcast from their own thread
		// Locks the list because download threads may still add broadcasts while it is being
		// streamed.
		synchronized (sent) {
			assertTrue("the shortcut shows the unread count", sent.stream().anyMatch(i ->
					"com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()) && badged.equals(i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))));
		}
		assertNotNull("the alarm is armed again", alarms.getNextScheduledAlarm());
	}

	@Test
	public void bootStartsThePowerOnReminderOnlyWhenUnregistered() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, AlarmReceiver.class));
		// idle lets the broadcast be delivered before the started service is checked.
		idle();
		assertEquals(PowerOnSendMsgServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(1, 22);
		waitFor("registration", pool::checkRegist);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, AlarmReceiver.class));
		idle();
		// The earlier getNextStartedService call already took the first service, so null here
		// means the second boot started none.
		assertNull(shadowOf(app).getNextStartedService());
	}

	private static void post(String path, String json) throws Exception {
		// Posts straight to fixed local port 18080, not the app's API host, and requires a 200
		// reply.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}
}
