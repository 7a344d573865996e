/*
 * Tests that drive AchiveInterface calls through to a callback and check what arrives there. Most
 * tests use a local HttpServer that answers every request with the text in reply: either an HTTP
 * status alone or a 200 body. pointAt writes the address into the manifest metadata under the API
 * host key and restarts app state so the change takes effect. The register test calls neither
 * serve nor pointAt. The server is stopped after each test.
 */
package com.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.app.constants.Constants;
import com.app.model.RespRegister;
import com.app.testing.AppTestCase;
import com.app.ui.activity.RegisterActivity;
import com.app.util.cache.YYPreferences;
import com.app.util.net.HttpResponeCallBack;
import com.app.widget.dialog.NotificationDialog;
import com.renmevo.buildin.R;

/** The API path as the app joins it (AchiveInterface -> APIAsyncTask -> APIDataMode -> YouYuanHttp), and its error paths. */
public class AchiveInterfaceTest extends AppTestCase {

	private final Context app = RuntimeEnvironment.getApplication();
	private HttpServer canned;
	/**
	 * volatile because the server thread reads it while the test thread changes it between calls.
	 */
	private volatile String reply;

	/** what reached the callback on the main thread */
	static class Calls implements HttpResponeCallBack {
		/**
		 * Written from the callback and read by the test after waitFor. errorNo stays -1 unless
		 * onFailure runs.
		 */
		boolean done;
		Object result;
		int errorNo = -1;

		public void onResponeStart(int tag) {
		}

		public void onLoading(int tag, long count, long current) {
		}

		public void onSuccess(int tag, Object object) {
			// done is set only here, and login waits on it. The failure tests therefore also rely
			// on onSuccess running, with a null result.
			done = true;
			result = object;
		}

		public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {
			this.errorNo = errorNo;
		}
	}

	@After
	public void stopCanned() {
		if (canned != null) canned.stop(0);
	}

	@Test
	public void registerReachesOnSuccessWithTheNewId() throws Exception {
		final Calls calls = new Calls();
		new AchiveInterface(app).registerAsync(1, 25, "", "", calls);
		waitFor("onSuccess", () -> calls.done);
		RespRegister resp = (RespRegister) calls.result;
		// matches with \\d+ checks that the whole id is digits, so an empty id fails.
		assertEquals(true, resp.getId().matches("\\d+"));
		assertEquals(resp.getSessionId(), YYPreferences.getInstance(app).getSessionId());
	}

	@Test
	public void transportFailuresReachOnFailure() throws Exception {
		// Binding port 0 picks a free port, and closing it at once means the next connection there
		// is refused. The refused case expects errorNo 0.
		try (ServerSocket s = new ServerSocket(0)) {
			pointAt(s.getLocalPort());
		}
		Calls refused = login(new AchiveInterface(app));
		assertEquals(0, refused.errorNo);
		assertNull(refused.result);

		serve();
		// A digits-only reply is sent as that status with no body, here HTTP 500, and the callback
		// receives it as errorNo 500.
		reply = "500";
		Calls error = login(new AchiveInterface(app));
		assertEquals(500, error.errorNo);
		assertNull(error.result);
	}

	@Test
	public void repliesWithoutSuccessGiveTheDefault() throws Exception {
		serve();
		AchiveInterface api = new AchiveInterface(app);
		// A 200 body without a success flag leaves errorNo at -1, since onFailure does not run,
		// and gives the result Boolean false. An explicit isSucceed false gives the same result.
		reply = "{\"error\":\"busy\"}";
		Calls bare = login(api);
		assertEquals(-1, bare.errorNo);
		assertEquals(false, bare.result);
		reply = "{\"responseData\":{\"isSucceed\":false}}";
		assertEquals(false, login(api).result);
	}

	@Test
	public void notificationsShowOnTheScreen() throws Exception {
		serve();
		RegisterActivity screen = start(RegisterActivity.class);
		// A notification object inside an otherwise successful reply must put its message into the
		// screen's dialog.
		reply = "{\"notification\":{\"notifCode\":\"7\",\"notifMessage\":\"系统维护\",\"listButtonText\":[\"知道了\"]},"
				+ "\"responseData\":{\"isSucceed\":true}}";
		login(screen.apiInterface);
		assertEquals("系统维护", dialogMessage(screen));
		// A body that is not JSON must appear as raw text in the dialog.
		reply = "rejected";
		login(screen.apiInterface);
		assertEquals("rejected", dialogMessage(screen));
	}

	private static Calls login(AchiveInterface api) throws Exception {
		final Calls calls = new Calls();
		api.loginAsync("100001", "1", calls);
		waitFor("onSuccess", () -> calls.done);
		return calls;
	}

	/** a server answering every post with reply: a status code alone, or a 200 body */
	private void serve() throws Exception {
		canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		canned.createContext("/", x -> {
			x.getRequestBody().readAllBytes();
			String r = reply;
			// A digits-only reply becomes an empty body, and an empty body sends the parsed status
			// with length -1, meaning no body. Anything else is sent as 200 with its UTF-8 byte
			// length, which differs from the character count for Chinese text.
			byte[] body = (r.matches("\\d+") ? "" : r).getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(body.length == 0 ? Integer.parseInt(r) : 200, body.length == 0 ? -1 : body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		canned.start();
		pointAt(canned.getAddress().getPort());
	}

	/** the manifest's api_host, as a new process would read it */
	private void pointAt(int port) throws Exception {
		// Edits the metadata Robolectric holds for the installed package; startAfresh then makes
		// the app read it again.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putString(Constants.API_HOST, "http://127.0.0.1:" + port + "/");
		startAfresh();
	}

	private static String dialogMessage(RegisterActivity screen) throws Exception {
		// The dialog can appear after the callback has run, so this waits until the fragment
		// tagged dialog exists.
		waitFor("a dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		NotificationDialog dialog = (NotificationDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
		return ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString();
	}
}
