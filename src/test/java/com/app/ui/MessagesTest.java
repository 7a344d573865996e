/*
 * Helpers post straight to the backend on port 18080, as another member's client would. They also
 * register a user, optionally give it a profile and a paid state, fire the push alarm, and open a
 * conversation. SimulatedMailTest and ModifyInfoTest reuse register, poll and post. A typical test
 * has a peer write first, polls so the mailbox fills, opens DialogueListActivity from the first
 * mail item and types into it. Results are checked locally through the pool's stored messages and
 * remotely by reading the conversation back from the backend.
 */
package com.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.business.YYDataPool;
import com.app.business.YYMyInfo;
import com.app.model.db.DBMailInfo;
import com.app.receiver.AlarmReceiver;
import com.app.testing.AppTestCase;
import com.app.ui.activity.DialogueListActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.VerifyIDCardActivity;
import com.app.util.cache.YYPreferences;
import com.renmevo.buildin.R;

/** The message tab, a conversation, the contact limit and the ID-card check, against the backend stand-in. */
public class MessagesTest extends AppTestCase {

	/**
	 * These ids must exist on the backend; ZHIQIANG also names the seed image writer saves as my
	 * avatar.
	 */
	static final String XIAOXUE = "100001", XIAOMEI = "100002", ZHIQIANG = "100007"; // seeded members

	/** posts JSON (single quotes for double) straight to the stand-in, as another member's client would */
	static String post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream o = c.getOutputStream()) {
			// Every single quote becomes a double quote, so text passed through send must contain
			// none.
			o.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response completes the request; an error status makes getInputStream throw,
		// failing the calling test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void send(String from, String to, String text) throws Exception {
		// For example, send("100001", "X", "hi") posts
		// {"id":"100001","messages":[{"receiverId":"X","content":"hi"}]}.
		post("sendMessages.jwml", "{'id':'" + from + "','messages':[{'receiverId':'" + to + "','content':'" + text + "'}]}");
	}

	static String conversation(String me, String peer) throws Exception {
		return post("getMessageBoxInfo.jwml", "{'id':'" + me + "','recevId':'" + peer + "'}");
	}

	public static YYDataPool register(int sex) throws Exception {
		YYDataPool pool = YYDataPool.getInstance(RuntimeEnvironment.getApplication());
		pool.register(sex, 30);
		// checkRegist is polled because registration completes off the test thread.
		waitFor("registration", pool::checkRegist);
		// registration also queues a profile refresh (findMember) on the pool's thread, which would overwrite what a test
		// saves next: two markers posted there one after the other run after it
		Field f = YYDataPool.class.getDeclaredField("handler");
		f.setAccessible(true);
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			((Handler) f.get(pool)).post(done::countDown);
			// Each await fails the test if the pool's thread has not reached the marker within ten
			// seconds.
			assertTrue(done.await(10, TimeUnit.SECONDS));
		}
		return pool;
	}

	/** the push alarm firing once (AlarmReceiver: mailbox poll, resends, pay state) */
	public static void poll() {
		Application app = RuntimeEnvironment.getApplication();
		// The receiver is called directly on the test thread with the push action, so no alarm has
		// to be scheduled or fired.
		new AlarmReceiver().onReceive(app, new Intent(app.getString(R.string.action_push_request)));
	}

	/** registered, with an avatar and a full profile, paid by prepaid card (the stand-in made to accept it) */
	static YYDataPool writer(int sex) throws Exception {
		YYDataPool pool = register(sex);
		pool.saveMyInfo("阿明", "175", "65", "2", "认真生活", "1", "101");
		YYMyInfo.getInstance(RuntimeEnvironment.getApplication()).saveHeaderImage("http://127.0.0.1:18080/img/seed" + ZHIQIANG + ".png");
		// This makes the backend approve the card; startAfresh sets it back to false before the
		// next test.
		backend.acceptPayments = true;
		pool.prePhoneCard(pool.getMyInfo().getId(), "1234567890", "0987654321", "30");
		waitFor("card checking", () -> pool.getPayStatus() == YYDataPool.PAY_CHECKING);
		// PAY_CHECKING means the card was submitted; this poll is what the wait for PAY_SUCCESS
		// then depends on.
		poll();
		waitFor("paid", () -> pool.getPayStatus() == YYDataPool.PAY_SUCCESS);
		return pool;
	}

	/** the conversation with peer, opened from the mailbox after peer wrote first */
	static DialogueListActivity open(YYDataPool pool, String peer) throws Exception {
		send(peer, pool.getMyInfo().getId(), "你好");
		poll();
		// Both conditions must hold: one mailbox entry, and a last message id stored for peer, so
		// the conversation has data when it opens.
		waitFor("mail from " + peer, () -> pool.getMailList(10).size() == 1 && pool.getLastMailInfoMsgId(peer) != null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogueListActivity.class);
		// The activity takes its peer from this mail list item.
		intent.putExtra("mailList", pool.getMailList(10).get(0));
		return start(DialogueListActivity.class, intent);
	}

	static void write(DialogueListActivity a, String text) {
		((EditText) a.findViewById(R.id.ed_content)).setText(text);
		a.findViewById(R.id.btn_send).performClick();
		idle();
	}

	/** one field of each message in the conversation with peer, as DialogueListActivity lists it: "a|b|" */
	static String shown(YYDataPool pool, String peer, Function<DBMailInfo, String> field) {
		StringBuilder s = new StringBuilder();
		// For example, after the peer's greeting and one sent message, the text field gives
		// "你好|第一封|".
		for (DBMailInfo m : pool.getMessageInfos(pool.getMyInfo().getId(), peer)) s.append(field.apply(m)).append('|');
		return s.toString();
	}

	static void fillContacts(YYDataPool pool, int n) {
		// Calls the limit check once per distinct id "90", "91", and so on; the tests rely on n
		// such calls to bring the contact count to the limit.
		for (int i = 0; i < n; i++) pool.isUpperLimitContact("9" + i);
	}

	@Test
	public void mailboxListsUnreadFirstAndOpeningMarksRead() throws Exception {
		YYDataPool pool = register(0);
		String me = pool.getMyInfo().getId();
		send(me, XIAOMEI, "hi");
		send(XIAOXUE, me, "你好");
		poll();
		waitFor("mailbox", () -> pool.getMailList(10).size() == 2);

		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.tv_message).performClick();
		idle();
		ListView list = home.findViewById(R.id.lv_mesg_list);
		// Footer rows are subtracted so only conversation rows are counted.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小雪", ((TextView) row.findViewById(R.id.tv_mesg_user_name)).getText().toString());
		list.performItemClick(row, 0, 0);
		idle();
		assertEquals(DialogueListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The local unread count is zero at once; the backend's copy is updated later, hence the
		// polling below.
		assertEquals(0, pool.getMailUnreadNumber());
		waitFor("read on the stand-in", () -> post("getMessageBoxList.jwml", "{'id':'" + me + "'}").contains("\"isUnread\":false,\"mine\":false"));
	}

	@Test
	public void sendingStoresEachMessageAndReachesThePeer() throws Exception {
		YYDataPool pool = writer(0);
		String me = pool.getMyInfo().getId();
		DialogueListActivity a = open(pool, XIAOXUE);
		write(a, "第一封");
		write(a, "第二封");
		assertEquals("你好|第一封|第二封|", shown(pool, XIAOXUE, DBMailInfo::getText)); // the second does not replace the first
		waitFor("both on the stand-in", () -> conversation(XIAOXUE, me).contains("第一封") && conversation(XIAOXUE, me).contains("第二封"));
		// the next poll brings the server's copies (its msgIds) in place of the local ones: each message still shows once
		String server = conversation(me, XIAOXUE);
		// Collects the backend's msgIds in conversation order, e.g. "11|12|13|", to compare with
		// the local ids after the next poll.
		Matcher id = Pattern.compile("\"msgId\":\"(\\d+)\",\"text").matcher(server);
		StringBuilder serverIds = new StringBuilder();
		while (id.find()) serverIds.append(id.group(1)).append('|');
		poll();
		waitFor("the server's copies", () -> serverIds.toString().equals(shown(pool, XIAOXUE, DBMailInfo::getMsgId)));
		assertEquals("你好|第一封|第二封|", shown(pool, XIAOXUE, DBMailInfo::getText));
	}

	@Test
	public void aFailedSendIsQueuedAndResent() throws Exception {
		YYDataPool pool = writer(0);
		String me = pool.getMyInfo().getId();
		DialogueListActivity a = open(pool, XIAOXUE);
		// The finally restores the connection even if queuing is never seen, so the resend poll
		// below can reach the backend.
		try {
			backend.offline = true;
			write(a, "稍后送达");
			waitFor("queued", () -> pool.getMessageOuts().size() == 1);
		} finally {
			backend.offline = false;
		}
		poll();
		// The queue empties only when the poll's resend is taken by the backend, which the
		// conversation read then confirms.
		waitFor("resent", () -> pool.getMessageOuts().isEmpty());
		assertTrue(conversation(XIAOXUE, me).contains("稍后送达"));
	}

	@Test
	public void withoutAnAvatarAPictureThatCannotBeReadClosesTheUploadDialog() throws Exception {
		DialogueListActivity a = open(register(0), XIAOXUE);
		write(a, "在吗"); // asks for an avatar first
		// Request code 1 with a Uri to a file that was never written, so reading the picture
		// fails.
		a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(a.getCacheDir(), "gone.png"))));
		assertFalse(a.progressDialog.isShowing());
		assertEquals(a.getString(R.string.photo_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGirlAtTheContactLimitIsAuditedOnce() throws Exception {
		YYDataPool pool = writer(1);
		// A girl (writer(1)) hits the limit after 200 contacts, while the boy's test below uses
		// 50.
		fillContacts(pool, 200);
		DialogueListActivity a = open(pool, ZHIQIANG);
		write(a, "在吗");
		assertEquals(a.getString(R.string.str_contact_max), ShadowToast.getTextOfLatestToast());
		// The preference turns true once the audit request is accepted, and the message itself
		// must not reach the peer.
		waitFor("noCheat.jwml accepted", () -> YYPreferences.getInstance(a).getIsPushBackStage());
		assertFalse(conversation(ZHIQIANG, pool.getMyInfo().getId()).contains("在吗"));
	}

	@Test
	public void aBoyAtTheContactLimitPassesTheIdCardCheck() throws Exception {
		YYDataPool pool = writer(0);
		fillContacts(pool, 50);
		DialogueListActivity a = open(pool, XIAOXUE);
		write(a, "在吗");
		// The limit dialog's confirm button is what leads to the ID-card screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_one_sure).performClick();
		Intent check = shadowOf(a).getNextStartedActivity();
		assertEquals(VerifyIDCardActivity.class.getName(), check.getComponent().getClassName());

		VerifyIDCardActivity v = start(VerifyIDCardActivity.class, check);
		((EditText) v.findViewById(R.id.et_verify_name)).setText("王明");
		((EditText) v.findViewById(R.id.et_verify_idcard)).setText("11010519491231002X");
		v.findViewById(R.id.btn_verify_idcard).performClick();
		waitFor("verified", v::isFinishing);
		assertEquals(v.getString(R.string.verify_success_txt), ShadowToast.getTextOfLatestToast());
		assertTrue(YYPreferences.getInstance(v).getIsPassVerifyIDCard());
		// Once verified, a new contact is no longer over the limit.
		assertFalse(pool.isUpperLimitContact("new contact"));
	}

	@Test
	public void theIdCardCheckRefusesEmptyMalformedAndRejectedNumbers() throws Exception {
		register(0);
		VerifyIDCardActivity v = start(VerifyIDCardActivity.class);
		// The cases are an empty number, 17 characters, 18 characters differing from the accepted
		// number only in the last one, and a 15-digit number answered with verify_error_txt.
		String[][] cases = { {"王明", "", "id_no_isempty"}, {"王明", "11010519491231002", "id_no_error"},
				{"王明", "110105194912310021", "id_no_error"}, {"王明", "110105491231002", "verify_error_txt"} };
		for (String[] c : cases) {
			((EditText) v.findViewById(R.id.et_verify_name)).setText(c[0]);
			((EditText) v.findViewById(R.id.et_verify_idcard)).setText(c[1]);
			// Reset so an earlier case's identical toast cannot satisfy this case's wait.
			ShadowToast.reset();
			v.findViewById(R.id.btn_verify_idcard).performClick();
			// The expected message is looked up by resource name so each case row can name it as
			// text.
			String want = v.getString(v.getResources().getIdentifier(c[2], "string", v.getPackageName()));
			waitFor(c[2], () -> want.equals(ShadowToast.getTextOfLatestToast()));
		}
		// After all refusals the screen stays open and no pass is stored.
		assertFalse(v.isFinishing());
		assertFalse(YYPreferences.getInstance(v).getIsPassVerifyIDCard());
	}
}
