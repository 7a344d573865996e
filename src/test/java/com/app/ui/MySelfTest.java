package com.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.app.ui.MessagesTest.post;
import static com.app.ui.MessagesTest.register;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.api.APIDataMode;
import com.app.business.YYDataPool;
import com.app.model.TouchGallerySerializable;
import com.app.testing.AppTestCase;
import com.app.ui.activity.HomeActivity;
import com.app.widget.dialog.YYProgressDialog;
import com.renmevo.buildin.R;

/** The "me" tab: my profile and album, uploads, deleting a photo, refreshing. */
public class MySelfTest extends AppTestCase {

	/** a small real picture, as the gallery would hold it */
	static File picture(String name, int w, int h) throws Exception {
		// The file goes in the app's cache directory and is a blank RGB PNG of the given size;
		// later checks tell pictures apart by their bitmap width.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// ImageIO comes from desktop Java, which is available because Robolectric tests run on the
		// JVM.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** registered with a full profile (as saved by the edit screen) and n album photos already uploaded */
	static YYDataPool profiled(int photos) throws Exception {
		// Registration comes from MessagesTest's helper, so this user starts in the same state as
		// in those tests.
		YYDataPool pool = register(0);
		// The work value "2" is stored 1-based, which is why the tests expect entry [1] of
		// work_info_item; "1" and "101" are the province and city ids.
		pool.saveMyInfo("阿明", "175", "65", "2", "认真生活", "1", "101");
		// Blocks until the pool reports the profile upload as done, so the tab opened afterwards
		// loads the saved profile instead of racing it.
		waitFor("profile uploaded", pool::isUploadMyInfo);
		for (int i = 0; i < photos; i++) {
			File f = picture("p" + i + ".png", 30, 40);
			// Each photo is uploaded straight through APIDataMode rather than the UI, and the
			// boolean result must be true; photos are 30×40.
			assertTrue(APIDataMode.getInstance().uploadImage(false, pool.getMyInfo().getId(), "png", (int) f.length(), new FileInputStream(f), null));
		}
		return pool;
	}

	static HomeActivity meTab() {
		HomeActivity home = start(HomeActivity.class);
		// Switching to the tab and idling the main looper lets the fragment be created and begin
		// its loads before the caller looks at views.
		home.findViewById(R.id.tv_myself).performClick();
		idle();
		return home;
	}

	static int cells(HomeActivity home) {
		GridView grid = home.findViewById(R.id.gridview_my_photo);
		// Returns -1 while the grid is hidden, so waits can tell a hidden grid from an empty one;
		// the count includes the trailing "add" cell, so 2 photos give 3 and none gives 1.
		return grid.getVisibility() == View.VISIBLE ? grid.getAdapter().getCount() : -1;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** picks "album" in the chooser and hands back the gallery's answer */
	static void pick(HomeActivity home, Runnable click, Uri picked) {
		click.run();
		idle();
		// Item 1 of the chooser is the album entry; the dialog must already be showing, which the
		// idle after the click ensures.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		// Robolectric records the startActivityForResult intent instead of launching a gallery, so
		// the test takes it and answers it itself.
		Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
	}

	/** the system's media provider, holding one picture */
	public static class Gallery extends ContentProvider {
		/**
		 * The path is static because Robolectric creates the provider instance itself, so the test
		 * can only reach it this way; it must be set before any query.
		 */
		static String path;

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its Uri or projection, returns one row with the single
			// MediaStore DATA column holding that path.
			MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			row.addRow(new Object[] { path });
			return row;
		}

		/**
		 * onCreate returns true so the provider counts as loaded; the other methods below do
		 * nothing.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static byte[] get(String url) throws Exception {
		// Reads the whole response body so an uploaded image can be compared byte for byte with
		// its source file.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void theTabShowsMyProfileAndAlbum() throws Exception {
		profiled(2);
		HomeActivity home = meTab();
		// Two uploaded photos plus the add cell make 3.
		waitFor("album", () -> cells(home) == 3); // two photos and the "add" cell
		assertEquals("阿明", text(home, R.id.tv_my_name));
		assertEquals("认真生活", text(home, R.id.tv_my_monologue));
		assertEquals("175" + home.getString(R.string.height_unit), text(home, R.id.tv_my_height));
		assertEquals(home.getResources().getStringArray(R.array.work_info_item)[1], text(home, R.id.tv_my_work));
		// The age is not set by saveMyInfo above; the expected 30 is whatever the profile holds
		// after registration and save.
		assertEquals("30" + home.getString(R.string.age_unit), text(home, R.id.tv_my_age));
		// Province id 1 and city id 101 are shown as names, joined here with a space for one
		// comparison.
		assertEquals("北京 东城", text(home, R.id.tv_my_province) + " " + text(home, R.id.tv_my_city));
	}

	@Test
	public void pickedPicturesBecomeTheAvatarAndAnAlbumPhoto() throws Exception {
		YYDataPool pool = profiled(0);
		HomeActivity home = meTab();
		waitFor("empty album", () -> cells(home) == 1);

		File head = picture("head.png", 60, 80);
		pick(home, home.findViewById(R.id.fl_my_head)::performClick, Uri.fromFile(head));
		// The image URL switches to the local server's /img/ path only once the upload has
		// finished.
		waitFor("avatar", () -> pool.getMyInfo().getImage().startsWith("http://127.0.0.1:18080/img/"));
		// The server must return exactly the bytes that were picked.
		assertArrayEquals(Files.readAllBytes(head.toPath()), get(pool.getMyInfo().getImage()));
		ImageView shown = home.findViewById(R.id.iv_my_head); // the broadcast has the fragment show it
		// A width of 60 identifies head.png, as opposed to the 30-wide album pictures.
		waitFor("avatar shown", () -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 60);

		File photo = picture("photo.png", 30, 40);
		// The authority "media" matches the name Gallery is registered under below, so resolving
		// this Uri goes to Gallery.query.
		Uri content = Uri.parse("content://media/external/images/media/7");
		Gallery.path = photo.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		GridView grid = home.findViewById(R.id.gridview_my_photo);
		// In an empty album, cell 0 is the add cell, so clicking it starts the album upload.
		pick(home, () -> grid.performItemClick(grid.getChildAt(0), 0, 0), content);
		waitFor("album photo", () -> cells(home) == 2);
		// Asks the server directly, so the check does not rely on the app's own list.
		String album = post("getUserPhoto.jwml", "{'id':'" + pool.getMyInfo().getId() + "'}");
		assertTrue(album, album.contains("smallUrl"));
	}

	@Test
	public void aPictureThatCannotBeReadClosesTheUploadDialog() throws Exception {
		profiled(0);
		HomeActivity home = meTab();
		// gone.png is never written, so reading the picked file fails.
		pick(home, home.findViewById(R.id.fl_my_head)::performClick, Uri.fromFile(new File(home.getCacheDir(), "gone.png")));
		// The upload's progress dialog must have been created and already dismissed.
		assertTrue(ShadowDialog.getLatestDialog() instanceof YYProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(home.getString(R.string.photo_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLongPressDeletesAPhoto() throws Exception {
		YYDataPool pool = profiled(2);
		HomeActivity home = meTab();
		waitFor("album", () -> cells(home) == 3);
		GridView grid = home.findViewById(R.id.gridview_my_photo);
		// The listener is called directly with position 0, the first photo.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_two).performClick();
		waitFor("deleted", () -> cells(home) == 2);
		String album = post("getUserPhoto.jwml", "{'id':'" + pool.getMyInfo().getId() + "'}");
		// Counts occurrences of "smallUrl": for example "x smallUrl y" splits into 2 pieces,
		// giving 1 remaining photo.
		assertEquals(album, 1, album.split("smallUrl").length - 1);

		idle();
		// The idle lets the grid rebuild its children after the delete before cell 0 is clicked.
		grid.performItemClick(grid.getChildAt(0), 0, 0); // the photo that is left opens in the viewer
		TouchGallerySerializable viewer = (TouchGallerySerializable) shadowOf(home).getNextStartedActivity().getSerializableExtra("touchGalleryItems");
		String opened = viewer.getItems().get(viewer.getClickIndex());
		// The opened item must be a bigUrl the server still lists, that is, the photo that was
		// kept.
		assertTrue(opened + " in " + album, album.contains("\"bigUrl\":\"" + opened + "\""));
	}

	@Test
	public void refreshingPullsMyProfileBack() throws Exception {
		YYDataPool pool = profiled(0);
		HomeActivity home = meTab();
		// edited on another phone
		post("uploadMyInfo.jwml", "{'id':'" + pool.getMyInfo().getId() + "','nickName':'明明','age':31,'height':'180','weight':'70','work':'3','monologue':'新的独白','provinceId':'1','city':'101'}");
		home.findViewById(R.id.tv_my_refresh).performClick();
		waitFor("refreshed", () -> "明明".equals(text(home, R.id.tv_my_name)));
		assertEquals("180" + home.getString(R.string.height_unit), text(home, R.id.tv_my_height));
		// Refreshing updates the cached profile in YYDataPool as well as the views.
		assertEquals("明明", pool.getMyInfo().getNickName());
	}
}
