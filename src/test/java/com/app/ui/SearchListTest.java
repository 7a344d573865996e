/*
 * Tests for the search list page with its age, height, income and province filters. searchPage()
 * registers, opens the page and waits for the first load and the province list. pick() drives a
 * PickerDialog, lastQuery() reads the last getPredListMember.jwml request, and names() lists the
 * shown rows. The tests check each filter's query and results, paging, pull-to-refresh, the filter
 * saved for the next start, greeting and opening a row, and recovery from a failed load.
 */
package com.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.app.business.YYDataPool;
import com.app.model.Member;
import com.app.model.PredListMemeber;
import com.app.testing.AppTestCase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.OppositeInfoActivity;
import com.app.util.cache.FileCacheUtils;
import com.app.widget.PickerDialog;
import com.renmevo.buildin.R;

/** The search list with its filters, HomeActivity's second page (PredListFragment). */
public class SearchListTest extends AppTestCase {

	private HomeActivity home;
	private ListView list;

	/** registers a man, opens the home screen and its search page, and waits for the first load */
	private void searchPage() throws Exception {
		final YYDataPool pool = YYDataPool.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		pool.register(0, 28);
		waitFor("registration", () -> pool.checkRegist());
		home = start(HomeActivity.class);
		home.findViewById(R.id.tv_pred).performClick();
		list = home.findViewById(R.id.search_love_result_list_view);
		// The header and footer count as items, so a count above 2 means at least one member row.
		waitFor("the first page", () -> list.getCount() > 2);
		assertFalse("the loading dialog closes", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		// The province filter gets its click listener only after the province list has loaded.
		waitFor("the province list", () -> home.findViewById(R.id.filter_city).hasOnClickListeners());
	}

	/** names shown, in order (the list's first and last items are its header and footer) */
	private String names() {
		StringBuilder b = new StringBuilder();
		// Skips position 0 and the last position, the header and footer.
		for (int i = 1; i < list.getCount() - 1; i++) b.append(b.length() > 0 ? "," : "").append(((PredListMemeber) list.getItemAtPosition(i)).getNickName());
		return b.toString();
	}

	private String lastQuery() {
		return lastRequest("getPredListMember.jwml");
	}

	/** opens a filter's picker, turns it to index and confirms */
	private void pick(int filterId, int index) throws Exception {
		home.findViewById(filterId).performClick();
		idle();
		// The picker is a dialog fragment found by its tag "dialog".
		PickerDialog dialog = (PickerDialog) home.getSupportFragmentManager().findFragmentByTag("dialog");
		NumberPicker picker = dialog.getView().findViewById(R.id.picker_view);
		// The value listener is read by reflection and called with the old and new value, as a
		// turn of the wheel would do.
		Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener"); // as a turn of the wheel does
		f.setAccessible(true);
		((NumberPicker.OnValueChangeListener) f.get(picker)).onValueChange(picker, picker.getValue(), index);
		dialog.getView().findViewById(R.id.btn_ok).performClick();
		idleFor(10);
	}

	@Test
	public void filtersQueryTheServerPagesLoadAndRefreshAndTheFilterIsKeptForTheNextStart() throws Exception {
		searchPage();
		// defaults: the user's province (none: 1), 23-27, 160-170cm, 2000-5000
		assertTrue(lastQuery(), lastQuery().contains("{ageId=2, heightId=2, provinceId=1, incomeId=2, pageNum=1, pageSize=20"));
		assertEquals("小雪,小芳,小军", names());

		pick(R.id.filter_age, 0);
		// Six items are four members plus header and footer.
		waitFor("any age", () -> lastQuery().contains("{ageId=0, heightId=2, provinceId=1, incomeId=2, pageNum=1") && list.getCount() == 6);
		assertEquals("小雪,晓梅,小芳,小军", names());
		pick(R.id.filter_height, 3);
		// Height 3 with these filters has no results, so the empty-state view shows.
		waitFor("none", () -> lastQuery().contains("{ageId=0, heightId=3,") && home.findViewById(R.id.tv_data_null).isShown());
		pick(R.id.filter_income, 0);
		waitFor("171-180cm", () -> lastQuery().contains("{ageId=0, heightId=3, provinceId=1, incomeId=0,") && list.isShown());
		assertEquals("志强,建华", names());
		pick(R.id.filter_height, 0); // all of 北京: 8 seeds and 80 more
		// Twenty rows, the page size, plus header and footer make 22.
		waitFor("page 1", () -> lastQuery().contains("{ageId=0, heightId=0, provinceId=1, incomeId=0, pageNum=1") && list.getCount() == 22);
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick(); // load more
		idleFor(1000);
		// A second page appends 20 more rows: 40 plus 2 makes 42.
		waitFor("page 2", () -> lastQuery().contains("pageNum=2") && list.getCount() == 42);
		// pull down on the list's top
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		idle();
		list.onTouchEvent(MotionEvent.obtain(0, 15, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
		idleFor(10);
		// Refreshing reloads only page 1, so the count falls back to 22.
		waitFor("page 1 again", () -> lastQuery().contains("pageNum=1") && list.getCount() == 22);
		pick(R.id.filter_city, 1);
		// Two members plus header and footer make 4.
		waitFor("天津", () -> lastQuery().contains("provinceId=2, incomeId=0, pageNum=1") && list.getCount() == 4);
		assertEquals("丽丽,海涛", names());
		assertEquals("天津", ((TextView) home.findViewById(R.id.filter_city)).getText().toString());

		// The filter is written to the file cache without blocking the UI, so the test waits for
		// the saved province id 2.
		waitFor("the filter saved", () -> FileCacheUtils.getSearchPredListFilter(home) != null && FileCacheUtils.getSearchPredListFilter(home).getProvinceId() == 2);
		// Clearing the request log makes lastQuery reflect only the new start.
		backend.requests.clear();
		home = start(HomeActivity.class);
		list = home.findViewById(R.id.search_love_result_list_view);
		waitFor("the first page", () -> list.getCount() == 4);
		assertTrue(lastQuery().contains("{ageId=0, heightId=0, provinceId=2, incomeId=0, pageNum=1"));
		assertEquals("天津", ((TextView) home.findViewById(R.id.filter_city)).getText().toString());
		// The age filter saved at index 0 shows as "不限".
		assertEquals("不限", ((TextView) home.findViewById(R.id.filter_age)).getText().toString());
	}

	@Test
	public void aRowGreetsThroughTheServerAndOpensTheProfile() throws Exception {
		searchPage();
		String me = YYDataPool.getInstance(home).getMyInfo().getId();
		// Position 1 is the first row, after the header.
		View row = list.getAdapter().getView(1, null, list); // 小雪
		row.findViewById(R.id.result_say_hello).performClick();
		waitFor("the reply", () -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
		// The greeting is sent to the server for member 100001 from the user's own id.
		assertTrue(backend.requests.toString().contains("sayHello.jwml {id=" + me + ", memberId=100001,"));

		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(OppositeInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("小雪", ((Member) intent.getSerializableExtra("member")).getNickName());
		OppositeInfoActivity profile = start(OppositeInfoActivity.class, intent);
		assertFalse(profile.findViewById(R.id.rv_bottom_bar).isShown()); // no greeting bar from the list
	}

	@Test
	public void aFailedLoadShowsTheErrorStateAndATapRetries() throws Exception {
		searchPage();
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app treat the device as offline; the old NetworkInfo is
		// kept to restore it.
		shadowOf(cm).setActiveNetworkInfo(null);
		pick(R.id.filter_age, 0);
		waitFor("the error state", () -> home.findViewById(R.id.tv_net_error).isShown());
		assertFalse(list.isShown());
		shadowOf(cm).setActiveNetworkInfo(online);
		home.findViewById(R.id.tv_net_error).performClick();
		// The tap on the error view retries with the age filter set to 0, giving four members plus
		// header and footer.
		waitFor("the list again", () -> list.isShown() && list.getCount() == 6);
		assertFalse(home.findViewById(R.id.tv_net_error).isShown());
	}
}
