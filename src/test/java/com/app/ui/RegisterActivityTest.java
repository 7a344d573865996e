/*
 * Walks registration through RegisterActivity: choosing the girl entry and an age, confirming,
 * then waiting until the pool is registered and findMember.jwml has been requested for the new id.
 * It checks the saved sex and age, follows the recorded intent into HomeActivity, confirms a view
 * from each of the four pages is present, and checks that the message tab selects the
 * MessageFragment page.
 */
package com.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.app.business.YYDataPool;
import com.app.model.MyInfo;
import com.app.testing.AppTestCase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.RegisterActivity;
import com.app.ui.fragment.MessageFragment;
import com.app.widget.MyViewPager;
import com.renmevo.buildin.R;

public class RegisterActivityTest extends AppTestCase {

	@Test
	public void registeringSavesTheProfileAndOpensTheHomeTabs() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		reg.findViewById(R.id.btn_girl_ent).performClick();
		ListView ages = reg.findViewById(R.id.lv_reg_age_info_list);
		// populateItems creates the list's child views so getChildAt has something to return.
		shadowOf(ages).populateItems();
		ages.performItemClick(ages.getChildAt(7), 7, 7); // 25 岁
		// The age choice opens a confirm dialog; its button completes registration.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_two).performClick();
		idle();

		final YYDataPool pool = YYDataPool.getInstance(reg);
		// Both conditions must hold: registration saved, and a findMember.jwml request carrying
		// the new id.
		waitFor("register.jwml and findMember.jwml", () -> pool.checkRegist() && lastRequest("findMember.jwml").contains(pool.getMyInfo().getId()));
		assertTrue(lastRequest("register.jwml").contains("age=25"));
		MyInfo me = pool.getMyInfo();
		// The girl entry saves sex as 1.
		assertEquals(1, me.getSex());
		assertEquals(25, me.getAge());

		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = start(HomeActivity.class, next);
		// the four pages stand in the pager: search list, fate card, mailbox, my profile
		for (int id : new int[] {R.id.search_love_result_list_view, R.id.btn_pred_greetings, R.id.lv_mesg_list, R.id.tv_my_id}) {
			// The resource name labels the assertion, so a failure tells which page's view is
			// missing.
			assertNotNull(home.getResources().getResourceEntryName(id), home.findViewById(id));
		}
		home.findViewById(R.id.tv_message).performClick();
		idle();
		MyViewPager pages = home.findViewById(R.id.vp_homepages);
		assertEquals(4, pages.getAdapter().getCount());
		// Only the type of the fragment at the current position is checked.
		assertTrue(((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()) instanceof MessageFragment);
	}
}
