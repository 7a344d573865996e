package com.wbtech.ums;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.app.stub.StatsServer;
import com.app.testing.AppTestCase;
import com.app.ui.activity.PaymentCardActivity;
import com.app.ui.activity.WelcomeActivity;
import com.renmevo.buildin.R;
import com.wbtech.ums.common.CommonUtil;
import com.wbtech.ums.tools.SaveInfo;

/** Analytics: UmsAgent's events and statistics reach the stats stand-in */
public class UmsAgentTest extends AppTestCase {

	private final Context app = RuntimeEnvironment.getApplication();

	/** the JSON lines of the uploads to path that came after the first skip ones */
	private static List<JSONObject> uploaded(String path, int skip) throws Exception {
		List<JSONObject> lines = new ArrayList<JSONObject>();
		List<String> got = stats.received();
		for (String upload : got.subList(skip, got.size())) {
			if (!upload.startsWith(path + " ")) continue;
			JSONArray a = new JSONArray(upload.substring(path.length() + 1));
			for (int i = 0; i < a.length(); i++) lines.add(a.getJSONObject(i));
		}
		return lines;
	}

	private static int events(String id, int skip) throws Exception {
		int n = 0;
		for (JSONObject o : uploaded("/Events", skip)) if (id.equals(o.getString("event_identifier"))) n++;
		return n;
	}

	@Test
	public void clickEventReachesTheStatsServer() throws Exception {
		final int skip = stats.received().size();
		start(PaymentCardActivity.class).findViewById(R.id.payment_goBack).performClick();
		waitFor("payMentBack uploaded", () -> events("payMentBack", skip) == 1);
	}

	@Test
	public void eventsStayCachedWhileTheServerIsDownAndGoWithTheNextUpload() throws Exception {
		stats.stop();
		try {
			PaymentCardActivity a = start(PaymentCardActivity.class);
			a.findViewById(R.id.payment_goBack).performClick();
			waitFor("event cached", () -> SaveInfo.getCacheFile(app, "Events").exists());
			Thread.sleep(500); // the refused upload follows the save on UmsAgent's thread
		} finally {
			stats = StatsServer.start(18082);
		}
		UmsAgent.onCBtn(app, "upgradeBack");
		waitFor("both uploaded", () -> events("payMentBack", 0) == 1 && events("upgradeBack", 0) == 1);
	}

	@Test
	public void firstStartSendsJihuoWithTheBoundActivateTime() throws Exception {
		final int skip = stats.received().size();
		start(WelcomeActivity.class);
		idleFor(1000);
		waitFor("jihuo uploaded", () -> !uploaded("/Statistics", skip).isEmpty());
		JSONObject jihuo = uploaded("/Statistics", skip).get(0);
		assertEquals("jihuo", jihuo.getString("event"));
		assertFalse(CommonUtil.getActivateTime(app).isEmpty());
		assertEquals(CommonUtil.getActivateTime(app), jihuo.getString("activate_time"));
	}
}
