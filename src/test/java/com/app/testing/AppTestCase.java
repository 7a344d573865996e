package com.app.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.stub.BackendServer;
import com.app.stub.BillingServer;
import com.app.stub.StatsServer;
import com.app.util.cache.YYPreferences;

/**
 * Base of the Robolectric tests: the stand-in servers run in this JVM on the ports the manifest names,
 * and the app's singletons start afresh for each test (Robolectric gives each test new app files).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	public static BackendServer backend;
	public static StatsServer stats;
	public static BillingServer billing;

	/** static singletons of the app, cleared before each test */
	private static final String[] SINGLETONS = { "com.app.business.YYDataPool", "com.app.business.YYMyInfo",
			"com.app.business.YYMailOperator", "com.app.business.YYYuanfenOperator", "com.app.api.APIDataMode",
			"com.app.util.net.YouYuanHttp", "com.app.util.net.NetworkUtils", "com.app.util.cache.YYPreferences",
			"com.app.util.image.ImageFileCache", "com.app.util.image.FinalBitmap", "com.app.util.db.FinalDb",
			"com.cmcc.mmsdk.YYMonthIAP", "mm.purchasesdk.Purchase", "com.wbtech.ums.UmsAgent" };

	@Before
	public void startAfresh() throws Exception {
		letWorkEnd(); // a test that starts afresh midway leaves its first pool
		synchronized (AppTestCase.class) {
			if (backend == null) {
				backend = BackendServer.start(18080);
				billing = BillingServer.start(18081);
				stats = StatsServer.start(18082);
			}
		}
		backend.acceptPayments = false;
		backend.offline = false;
		backend.requests.clear();
		for (String name : SINGLETONS) {
			Class<?> c = Class.forName(name);
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				if (Map.class.isAssignableFrom(f.getType()) && f.get(null) != null) {
					((Map<?, ?>) f.get(null)).clear();
				} else if (!Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
					f.set(null, null);
				}
			}
		}
		// the day's greeting times to the user are random (YYDataPool.checkSayHello2me): none falls now unless a test saves one
		YYPreferences.getInstance(RuntimeEnvironment.getApplication()).setIsSayHello2me(true);
	}

	/**
	 * lets the work a test leaves running (the pool's thread, the HTTP tasks) end before Robolectric empties the main
	 * looper: else it would reach the next test with this one's files and screens
	 */
	@After
	public void letWorkEnd() throws Exception {
		Field pool = Class.forName("com.app.business.YYDataPool").getDeclaredField("instance");
		pool.setAccessible(true);
		if (pool.get(null) != null) {
			Field handler = pool.getType().getDeclaredField("handler");
			handler.setAccessible(true);
			Looper looper = ((Handler) handler.get(pool.get(null))).getLooper();
			looper.quitSafely();
			looper.getThread().join(10000);
		}
		Field http = Class.forName("com.app.api.AchiveInterface").getDeclaredField("executor");
		http.setAccessible(true);
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) http.get(null);
		for (long end = System.currentTimeMillis() + 10000; tasks.getActiveCount() + tasks.getQueue().size() > 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
	}

	/** the backend stand-in's last request to path, as "path {fields}", or "" */
	public static String lastRequest(String path) {
		String last = "";
		for (String r : backend.requests) if (r.startsWith(path + " ")) last = r;
		return last;
	}

	/** runs the main looper's due tasks */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** lets the clock run on by ms, running what falls due */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** runs the main looper until the condition holds (background threads and the stand-ins work meanwhile) */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (Boolean.TRUE.equals(condition.call())) return;
			Thread.sleep(20);
		}
		assertTrue("timed out waiting for " + what, false);
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}
}
