/*
 * Tests for a member's profile screen and the photo viewer it opens. profile() reuses
 * PredFragmentTest's helpers to register, download members and page the fate cards, then starts
 * OppositeInfoActivity with the intent the card click produced and waits for the album loaded from
 * the server. The tests check the shown fields, the request log, the previous and next buttons
 * that depend on the card's position, and the viewer's start index and single-tap close.
 */
package com.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import com.app.testing.AppTestCase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.OppositeInfoActivity;
import com.app.ui.activity.TouchBigImageActivity;
import com.renmevo.buildin.R;

/** A member's profile with its album (OppositeInfoActivity) and the photo viewer (TouchBigImageActivity). */
public class OppositeInfoTest extends AppTestCase {

	/** the profile of the stand-in's 小雪 (work 2, two photos), opened from her fate card */
	private OppositeInfoActivity profile() throws Exception {
		HomeActivity home = PredFragmentTest.homeWithDownloads();
		// Six clicks move from the first card to the seventh, which the fate-card tests show to be
		// the first downloaded member.
		for (int i = 0; i < 6; i++) PredFragmentTest.next(home);
		home.findViewById(R.id.iv_pred_image).performClick();
		// Robolectric records the intent instead of launching, so the test starts the activity
		// itself with that exact intent.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(OppositeInfoActivity.class.getName(), intent.getComponent().getClassName());
		final OppositeInfoActivity profile = start(OppositeInfoActivity.class, intent);
		// The wait ends only when both album photos have arrived from the server.
		waitFor("album", () -> ((GridView) profile.findViewById(R.id.gv_opposite_gridview_photo)).getCount() == 2);
		return profile;
	}

	@Test
	public void profileShowsTheMemberAndTheAlbumFromTheServer() throws Exception {
		OppositeInfoActivity profile = profile();
		assertEquals("小雪", ((TextView) profile.findViewById(R.id.tv_opposite_user_name)).getText().toString());
		assertEquals(profile.getResources().getStringArray(R.array.work_info_item)[1], // work 2, 1-based as in the own profile
				((TextView) profile.findViewById(R.id.tv_opposite_work)).getText().toString());
		assertEquals("北京东城", ((TextView) profile.findViewById(R.id.tv_opposite_province)).getText().toString()
				+ ((TextView) profile.findViewById(R.id.tv_opposite_city)).getText());
		// The request log proves the album came from getUserPhoto.jwml for member id 100001.
		assertTrue(backend.requests.toString().contains("getUserPhoto.jwml {id=100001,"));
		assertTrue(profile.findViewById(R.id.gv_opposite_gridview_photo).isShown());
		// opened from a later card, it pages both ways; 下一个 moves on to the next member
		assertTrue(profile.findViewById(R.id.btn_opposite_previous_page).isShown());
		assertTrue(profile.findViewById(R.id.btn_opposite_next_page).isShown());
		profile.findViewById(R.id.btn_opposite_next_page).performClick();
		// The next member is drawn after a delay, so the test idles a second before reading the
		// name.
		idleFor(1000);
		assertNotEquals("小雪", ((TextView) profile.findViewById(R.id.tv_opposite_user_name)).getText().toString());
	}

	@Test
	public void theFirstCardsProfileOnlyGoesOn() throws Exception {
		HomeActivity home = PredFragmentTest.homeWithDownloads();
		home.findViewById(R.id.iv_pred_image).performClick();
		OppositeInfoActivity profile = start(OppositeInfoActivity.class, shadowOf(home).getNextStartedActivity());
		// With no earlier card, the previous button stays hidden while next stays visible.
		assertFalse(profile.findViewById(R.id.btn_opposite_previous_page).isShown());
		assertTrue(profile.findViewById(R.id.btn_opposite_next_page).isShown());
	}

	@Test
	public void tappingAPhotoOpensTheViewerThereAndASingleTapClosesIt() throws Exception {
		OppositeInfoActivity profile = profile();
		GridView grid = profile.findViewById(R.id.gv_opposite_gridview_photo);
		// Position 1 is the second photo, so the viewer should open at index 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(profile).getNextStartedActivity();
		TouchBigImageActivity viewer = start(TouchBigImageActivity.class, intent);
		ViewPager pager = viewer.findViewById(R.id.big_image_vp);
		assertEquals(1, pager.getCurrentItem());
		// The counter is the 1-based current index over the total, so index 1 of 2 reads "2/2".
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.big_image_num)).getText().toString());
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point within 50 ms make a single tap, which must finish the
		// viewer.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue(viewer.isFinishing());
	}
}
