/*
 * Edits my profile in ModifyInfoActivity by typing into text fields and picking rows from a
 * slide-up list, then saving. A valid edit must toast modify_success and finish the screen. It
 * must also store the values in the pool and, once isUploadMyInfo is true, show them in the
 * backend's findMember answer. A city tapped before its province, an eight-character nickname and
 * a 121-character monologue are each refused with their toast, and nothing is uploaded. A stored
 * work that is no list index shows no_fill_in.
 */
package com.app.ui;

import static org.junit.Assert.*;
import static com.app.ui.MessagesTest.post;
import static com.app.ui.MessagesTest.register;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.app.business.YYDataPool;
import com.app.model.MyInfo;
import com.app.testing.AppTestCase;
import com.app.ui.activity.ModifyInfoActivity;
import com.renmevo.buildin.R;

/** Editing my profile: saved locally and on the backend stand-in; the limits and the province-first rule refuse with their messages. */
public class ModifyInfoTest extends AppTestCase {

	/** taps a field, then the row at position in the slide-up list */
	static void choose(ModifyInfoActivity a, int field, int position) {
		a.findViewById(field).performClick();
		ListView list = a.findViewById(R.id.lv_modify_info_list);
		// The row view handed to performItemClick is built by the adapter for that same position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static void type(ModifyInfoActivity a, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
	}

	@Test
	public void editingTheProfileSavesAndUploadsIt() throws Exception {
		YYDataPool pool = register(0);
		ModifyInfoActivity a = start(ModifyInfoActivity.class);
		type(a, R.id.et_nick, "小明");
		type(a, R.id.et_monologue, "喜欢爬山");
		choose(a, R.id.et_height, 25); // 175
		choose(a, R.id.et_weight, 30); // 65
		// Row 2 is stored as work "3" (asserted below); likewise province row 0 becomes "1" and
		// city row 2 becomes "103".
		choose(a, R.id.et_work, 2);
		choose(a, R.id.et_province, 0); // 北京
		choose(a, R.id.et_city, 2); // 朝阳
		a.findViewById(R.id.btn_modify_save).performClick();
		// Saving is checked right after the click, with no idle, so the toast, finish and local
		// save happen within it.
		assertEquals(a.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		MyInfo me = pool.getMyInfo();
		assertEquals("小明|175|65|3|喜欢爬山|1|103", me.getNickName() + "|" + me.getHeight() + "|" + me.getWeight() + "|"
				+ me.getWork() + "|" + me.getMonologue() + "|" + me.getProvinceId() + "|" + me.getCity());
		// The upload is separate from the local save, so its flag is polled before the backend is
		// queried.
		waitFor("uploaded", pool::isUploadMyInfo);
		// The image is empty because no avatar was saved; age 30 and sex 0 come from register(0).
		assertTrue(post("findMember.jwml", "{'id':'" + me.getId() + "'}").contains(
				"\"nickName\":\"小明\",\"image\":\"\",\"age\":30,\"sex\":0,\"height\":\"175\",\"weight\":\"65\",\"work\":\"3\",\"monologue\":\"喜欢爬山\",\"provinceId\":\"1\",\"city\":\"103\""));
	}

	@Test
	public void overLongTextsAndACityBeforeItsProvinceAreRefused() throws Exception {
		YYDataPool pool = register(0);
		ModifyInfoActivity a = start(ModifyInfoActivity.class);
		// With no province chosen, tapping the city only toasts the rule.
		a.findViewById(R.id.et_city).performClick();
		assertEquals(a.getString(R.string.please_select_province), ShadowToast.getTextOfLatestToast());

		// Eight characters are refused; the seven typed next pass, since the following refusal
		// concerns the monologue instead.
		type(a, R.id.et_nick, "一二三四五六七八");
		a.findViewById(R.id.btn_modify_save).performClick();
		assertEquals(a.getString(R.string.nick_rule), ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_nick, "一二三四五六七");
		// Builds a string of 121 identical characters, one over the 120 the counter shows as the
		// limit.
		type(a, R.id.et_monologue, new String(new char[121]).replace('\0', '好'));
		assertEquals("(121/120)", ((android.widget.TextView) a.findViewById(R.id.tv_monologue_count)).getText().toString());
		a.findViewById(R.id.btn_modify_save).performClick();
		assertEquals(a.getString(R.string.mono_rule), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Both refused saves leave nothing uploaded.
		assertFalse(pool.isUploadMyInfo());
	}

	@Test
	public void aStoredWorkThatIsNoListIndexShowsNotFilledIn() throws Exception {
		YYDataPool pool = register(0);
		// Work is saved as the text "教师", which is not a list index.
		pool.saveMyInfo("阿明", "175", "65", "教师", "认真生活", "1", "101");
		ModifyInfoActivity a = start(ModifyInfoActivity.class);
		assertEquals(a.getString(R.string.no_fill_in), ((EditText) a.findViewById(R.id.et_work)).getText().toString());
	}
}
