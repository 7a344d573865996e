package com.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.app.business.YYDataPool;
import com.app.testing.AppTestCase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.RegisterActivity;
import com.app.ui.activity.WelcomeActivity;
import com.app.util.cache.YYPreferences;
import com.app.util.date.DateUtils;
import com.renmevo.buildin.R;

public class WelcomeActivityTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	/** the activity WelcomeActivity opens after its second */
	private String route() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		idleFor(1000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void firstStartRegistersAndArmsThePushAlarm() {
		assertEquals(RegisterActivity.class.getName(), route());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(app.getString(R.string.action_push_request), shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	@Test
	public void laterStartOpensHomeAndRecordsTheLogin() throws Exception {
		final YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(1, 30);
		waitFor("registration", pool::checkRegist);
		YYPreferences.getInstance(app).setRegTime("2000-01-01 08:00:00");

		assertEquals(HomeActivity.class.getName(), route());
		String today = DateUtils.createTodayStr();
		assertEquals(today, YYPreferences.getInstance(app).getLoginTime());
		start(HomeActivity.class);
		waitFor("login.jwml", () -> lastRequest("login.jwml").contains(pool.getMyInfo().getId()));
		assertTrue(lastRequest("login.jwml").contains(today));
	}
}
