package com.app.util.image;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.app.model.TouchGallerySerializable;
import com.app.stub.BackendServer;
import com.app.testing.AppTestCase;
import com.app.ui.activity.TouchBigImageActivity;
import com.renmevo.buildin.R;

/** FinalBitmap as the big image viewer loads with it: a downloaded image is kept on disk */
public class FinalBitmapTest extends AppTestCase {

	private static ImageView open(String url) {
		TouchGallerySerializable items = new TouchGallerySerializable();
		items.setItems(new ArrayList<String>(Arrays.asList(url)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouchBigImageActivity.class);
		return start(TouchBigImageActivity.class, intent.putExtra("touchGalleryItems", items)).findViewById(R.id.iv_image_item);
	}

	private static boolean shown(ImageView view) {
		return view.getVisibility() == View.VISIBLE && view.getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void imageCachedOnDiskIsShownAgainWithoutTheNetwork() throws Exception {
		String url = "http://127.0.0.1:18080/img/seed100001.png";
		final ImageView first = open(url);
		waitFor("image downloaded", () -> shown(first));
		backend.stop();
		try {
			final ImageView again = open(url);
			waitFor("image shown from disk", () -> shown(again));
		} finally {
			backend = BackendServer.start(18080);
		}
	}
}
