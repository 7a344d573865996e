/*
 * Tests that call YYDataPool the way the screens do and check its local state: the saved profile
 * and registration, the daily reset, member browsing and history, the daily view limit, and
 * mailbox ordering. startAfresh acts as a new process, so any value read after it must have been
 * persisted.
 */
package com.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.app.model.Mail;
import com.app.model.Member;
import com.app.model.MessageIn;
import com.app.model.MyInfo;
import com.app.model.NextMember;
import com.app.model.db.DBAppCfg;
import com.app.model.db.DBMailListItem;
import com.app.testing.AppTestCase;
import com.app.util.date.DateUtils;
import com.app.util.db.FinalDb;

/** The business layer's local jobs, called on YYDataPool as the screens call it. */
public class YYDataPoolTest extends AppTestCase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void registerKeepsTheProfileAndGetsAnId() throws Exception {
		final YYDataPool pool = YYDataPool.getInstance(app);
		// A fresh pool is not registered. checkRegist turns true only once the backend's id
		// arrives, so it is awaited rather than asserted at once.
		assertFalse(pool.checkRegist());
		pool.register(1, 25);
		MyInfo me = pool.getMyInfo();
		assertEquals(1, me.getSex());
		assertEquals(25, me.getAge());
		waitFor("the backend's id", () -> pool.checkRegist());
		startAfresh(); // a new process reads the profile back
		assertEquals(25, YYDataPool.getInstance(app).getMyInfo().getAge());
	}

	@Test
	public void dayCleanResetsTheDayOnlyOnANewDay() throws Exception {
		YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(0, 30);
		// Viewing two members and saving one gives a view count of 2 and one looked member;
		// dayClean on the same day must keep both.
		pool.saveLookedMember(pool.getNextMember(false, true).getMember(), false, false, 0);
		pool.getNextMember(false, true);
		pool.dayClean();
		assertEquals(2, pool.getNumSee());
		assertEquals(1, pool.getAllLookedMember());

		// Storing yesterday's date under the clean key makes the next start see a new day. The
		// view count then drops to 1 and the history to 0.
		String yesterday = DateUtils.formatDate(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
		FinalDb.create(app, "app.db").saveOrUpdate(new DBAppCfg("clean", yesterday), "clean", DBAppCfg.class);
		startAfresh();
		pool = YYDataPool.getInstance(app);
		assertEquals(1, pool.getNumSee());
		assertEquals(0, pool.getAllLookedMember());
	}

	@Test
	public void fateBrowsingWalksTheSeededMembersAndKeepsHistory() {
		YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(0, 30);
		Member first = pool.getNextMember(false, true).getMember();
		pool.saveLookedMember(first, false, false, 0);
		Member second = pool.getNextMember(false, true).getMember();
		pool.saveLookedMember(second, true, false, 0);
		// Seeded members come out in order, 1001 then 1002. History positions start at 1: position
		// 1 is the first saved member, position 2 the greeted one.
		assertEquals(Arrays.asList("1001", "1002"), Arrays.asList(first.getId(), second.getId()));
		assertEquals("1001", pool.getLookedMember(1).getId());
		assertTrue(pool.getLookedMember(2).isGreeted());
	}

	@Test
	public void unpaidBrowsingStopsAtFiftyADay() {
		YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(0, 30);
		Member seen = pool.getNextMember(false, true).getMember();
		// At 50 views, the next call reports the limit and returns the member already shown
		// instead of a new one. Saving it with the flag true at position 51 leaves position 51
		// empty.
		pool.setNumSee(50);
		NextMember next = pool.getNextMember(false, true);
		assertTrue(next.isMax());
		assertEquals(seen.getId(), next.getMember().getId());
		pool.saveLookedMember(next.getMember(), false, true, 51);
		assertNull(pool.getLookedMember(51));
	}

	@Test
	public void mailboxListsUnreadFirstThenNewest() {
		YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(0, 30);
		// Unread mails come first, newest first among them (2003 at 11:00, then 2001 at 10:00),
		// followed by read mails, so 2002 at 12:00 is last despite being newest.
		pool.saveMail(mail("2001", "2014-11-17 10:00:00", true));
		pool.saveMail(mail("2002", "2014-11-17 12:00:00", false));
		pool.saveMail(mail("2003", "2014-11-17 11:00:00", true));
		assertEquals(Arrays.asList("2003", "2001", "2002"), ids(pool.getMailList(10)));
		// Paging after 2003 with a page size of 1 returns only 2001.
		assertEquals(Arrays.asList("2001"), ids(pool.getMailList("2003", 1))); // the next page
		// Once 2003 is read, it joins the read group and sorts after 2002 (12:00 before 11:00),
		// leaving one unread mail.
		pool.setMailRead("2003");
		assertEquals(Arrays.asList("2001", "2002", "2003"), ids(pool.getMailList(10)));
		assertEquals(1, pool.getMailUnreadNumber());
	}

	private static Mail mail(String from, String time, boolean unread) {
		MessageIn in = new MessageIn();
		// Each mail is one incoming text message from a member whose id is the given sender id.
		// The message id joins sender and time, so each one is unique.
		in.setMember(new Member(from, "n" + from, "", 25, 1, "160", "50", "1", "", "1", "101", false));
		in.setMsgId(from + time);
		in.setText("hi");
		in.setTime(time);
		in.setUnread(unread);
		in.setType("TEXT");
		Mail mail = new Mail();
		mail.setMessages(Arrays.asList(in));
		return mail;
	}

	private static List<String> ids(List<DBMailListItem> items) {
		List<String> ids = new ArrayList<String>();
		for (DBMailListItem item : items) {
			// For these mails, the receiver id of each list item is the sender id passed to mail.
			ids.add(item.getReceiverId());
		}
		return ids;
	}
}
