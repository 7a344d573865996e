package com.app.widget;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNumberPicker;

import com.app.business.YYDataPool;
import com.app.testing.AppTestCase;
import com.app.ui.activity.HomeActivity;
import com.app.util.cache.FileCacheUtils;
import com.renmevo.buildin.R;

/** The pred list's filter: chosen in PickerDialog's PickerView, saved by FileCacheUtils and read back on the next start */
public class PickerDialogTest extends AppTestCase {

	@Test
	public void chosenFilterIsSavedAndShownOnTheNextStart() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		final YYDataPool pool = YYDataPool.getInstance(app);
		pool.register(0, 25);
		waitFor("registered", () -> pool.checkRegist());
		String[] ages = app.getResources().getStringArray(R.array.filter_age_list_item);

		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.tv_pred).performClick();
		home.findViewById(R.id.filter_age).performClick();
		idle();
		PickerDialog dialog = (PickerDialog) home.getSupportFragmentManager().findFragmentByTag("dialog");
		PickerView picker = (PickerView) dialog.getView().findViewById(R.id.picker_view);
		((ShadowNumberPicker) Shadow.extract(picker)).getOnValueChangeListener().onValueChange(picker, 2, 4);
		dialog.getView().findViewById(R.id.btn_ok).performClick();
		idle();
		assertEquals(ages[4], ((TextView) home.findViewById(R.id.filter_age)).getText().toString());
		waitFor("filter saved", () -> FileCacheUtils.getSearchPredListFilter(app) != null);

		HomeActivity again = start(HomeActivity.class);
		assertEquals(ages[4], ((TextView) again.findViewById(R.id.filter_age)).getText().toString());
	}
}
