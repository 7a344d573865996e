/*
 * Registers, opens YYbiTestActivity and clicks each row of its list in turn. The list must hold
 * exactly the names from TestMethod.getMethods(), and each name must be a method declared on the
 * activity, since getDeclaredMethod throws otherwise. Across all clicks, only PaymentCardActivity
 * and then VerifyIDCardActivity may be started, in that order. Every backend answer must leave its
 * marker in the "Test" log tag within the wait.
 */
package com.app.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.app.business.YYDataPool;
import com.app.testing.AppTestCase;
import com.app.ui.activity.PaymentCardActivity;
import com.app.ui.activity.VerifyIDCardActivity;
import com.renmevo.buildin.R;

public class YYbiTestActivityTest extends AppTestCase {

	@Test
	public void eachEntryRunsAgainstTheBackend() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		final YYDataPool pool = YYDataPool.getInstance(ctx);
		pool.register(0, 25);
		waitFor("registration", () -> pool.checkRegist());
		// The first instance is thrown away and only the second is checked, so a list that grew on
		// a revisit would fail the count below.
		start(YYbiTestActivity.class);
		YYbiTestActivity a = start(YYbiTestActivity.class); // a second visit lists each entry once
		ListView list = a.findViewById(R.id.lv_method_list);
		List<String> names = TestMethod.getMethods();
		for (String m : names) YYbiTestActivity.class.getDeclaredMethod(m); // each listed entry is declared
		assertEquals(names.size(), list.getCount());

		List<String> started = new ArrayList<>();
		for (int k = 0; k < list.getCount(); k++) {
			list.performItemClick(null, k, k);
			idle();
			// Drains every activity this click started, in order, so started ends up holding the
			// launches of all rows in sequence.
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) started.add(i.getComponent().getClassName());
		}
		assertEquals(List.of(PaymentCardActivity.class.getName(), VerifyIDCardActivity.class.getName()), started);
		// each API entry's answer reaches onSuccess and is logged: register, login, version, mailbox, info, photos, poll, billing service, audit, search
		final String[] logged = { "respRegister.getId()10", "登录返回成功:true", "APICheckVersion:", "callback:6", "callback:13",
				"callback:12", "轮询服务成功:false", "计费服务运行中:false", "推送 is true", "callback:23", "测试——所有登录时间：" };
		// The log is gathered afresh on each try because answers arrive on background threads
		// while waitFor runs the looper; all markers must appear within its ten seconds.
		waitFor("every answer", () -> {
			String logs = "";
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Test")) logs += l.msg + "\n";
			for (String s : logged) if (!logs.contains(s)) return false;
			return true;
		});
	}
}
