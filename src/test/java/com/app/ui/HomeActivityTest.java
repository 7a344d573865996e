/*
 * Has the backend offer a 50 000-byte APK with a description whose parts are separated by "|",
 * then registers and opens HomeActivity. HomeActivity must show an update dialog with the
 * description split into lines. Confirming must save the download as update.apk in the disk cache
 * directory and start ACTION_VIEW with the package-archive type. The saved bytes must equal the
 * served ones. The @After clears backend.apk so later tests see no update.
 */
package com.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.app.business.YYDataPool;
import com.app.testing.AppTestCase;
import com.app.ui.activity.HomeActivity;
import com.app.util.file.FileUtils;
import com.renmevo.buildin.R;

public class HomeActivityTest extends AppTestCase {

	@After
	public void noUpdate() {
		backend.apk = null;
	}

	@Test
	public void updateCheckOffersTheNewApkAndDownloadsIt() throws Exception {
		final byte[] apk = new byte[50000];
		apk[0] = 'P';
		backend.apk = apk;
		backend.apkInfo = "新版本|修复问题";
		YYDataPool.getInstance(RuntimeEnvironment.getApplication()).register(0, 25); // Home comes after registering
		final HomeActivity home = start(HomeActivity.class);
		// The dialog appears only after the version answer arrives, so offer() is polled.
		waitFor("the update offer", () -> offer() != null);
		Dialog offer = offer();
		assertEquals("新版本\n修复问题", ((TextView) offer.findViewById(R.id.tv_content_two)).getText().toString());
		offer.findViewById(R.id.btn_sure_two).performClick();

		final File saved = new File(FileUtils.getDiskCacheDir(home), "update.apk");
		waitFor("the download and the install", () -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}

	/**
	 * Returns the first dialog still showing that holds the confirm button, or null until the
	 * offer is up.
	 */
	private static Dialog offer() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.btn_sure_two) != null) return d;
		}
		return null;
	}
}
