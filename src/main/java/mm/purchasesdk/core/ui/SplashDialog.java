/*
 * Shows a full-screen splash image for three seconds, picking a portrait or landscape picture from
 * the current display shape. The constructor registers an accelerometer listener. Each reading
 * compares the display's width and height and rebuilds the content through ChangeScreen. show
 * loads both pictures, sets the content and schedules dismiss, which unregisters the listener.
 */
package mm.purchasesdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import mm.purchasesdk.core.protocol.MessengerInfo;

public class SplashDialog extends IAPDialog {
	private float x;
	private float y;
	private float z;

	private LinearLayout mMainLayout;
	Display mDisplay;

	private Drawable SplashDrawable_v = null;
	private Drawable SplashDrawable_h = null;

	private Drawable mScrollViewDrawable;
	ScrollView mScrollview;
	private Context mContext;

	SensorManager sensorMgr;
	private SensorEventListener lsn;
	int LandscapeCound;
	int OrientationCound;

	boolean isLandscape;

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException. The title
	 * feature is requested before any content is set, as Android requires.
	 */
	public SplashDialog(Context context, MessengerInfo payinfo) {
		
		super(context, android.R.style.Theme, payinfo);
		mContext = context;
		setOwnerActivity((Activity) mContext);
		LandscapeCound = 0;
		OrientationCound = 0;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mDisplay = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// sensor setting
		sensorMgr = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// Sensor events can arrive before show has loaded the pictures, so early layouts may have
		// no background.
		lsn = new SensorEventListener() {

			public void onSensorChanged(SensorEvent e) {
				switch (e.sensor.getType()) {
				case Sensor.TYPE_ACCELEROMETER:
					float[] values = e.values;

					// The accelerometer values are not read; orientation comes from the display
					// size alone. For example, 480x800 gives -320, which is portrait. A square
					// display counts as landscape.
					if (mDisplay.getWidth() - mDisplay.getHeight() < 0) {
						// vertical
						ChangeScreen(false);
					} else {
						// Landscape
						ChangeScreen(true);
					}
					break;
				}
			}

			public void onAccuracyChanged(Sensor changedSensor, int accuracy) {
			}
		};
		sensorMgr.registerListener(lsn,
				sensor,
				SensorManager.SENSOR_DELAY_GAME);

	}

	/**
	 * Runs on every accelerometer event, so a new layout replaces the content even when the
	 * orientation has not changed.
	 */
	void ChangeScreen(boolean isLand) {

		isLandscape = isLand;
		View view = getDialogLayout();
		setContentView(view);

		LandscapeCound = 0;
	}

	public void show() {
		initDrawable();
		View dialogview = getDialogLayout();
		setContentView(dialogview);
		setCancelable(false);
		// new Handler() binds to the calling thread's Looper, so show must be called from a thread
		// that has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new splashhandler(), 3000);

		super.show();
	}

	/**
	 * Unregistering here stops the sensor callbacks, which would otherwise keep resetting the
	 * content after the dialog closes.
	 */
	public void dismiss() {
		super.dismiss();
		sensorMgr.unregisterListener(lsn);

	}

	private View getDialogLayout() {

		if (isLandscape) {
			return ShowHorizontalConfirmPayLayout();
		} else
			return ShowVerticalConfirmPayLayout();

	}	

	/**
	 * Each picture is read only while its field is still null. A failed read leaves the field
	 * null, so the next show retries it.
	 */
	private void initDrawable(){
		if (SplashDrawable_v == null) {
			Bitmap bg = UIConfig.readImageFile(mContext,
					"mmiap/image/vertical/splash_v.jpg");
			if (bg != null) {
				SplashDrawable_v = new BitmapDrawable(bg);
			}
		}

		if (SplashDrawable_h == null) {
			Bitmap bg = UIConfig.readImageFile(mContext,
					"mmiap/image/vertical/splash_h.jpg");
			if (bg != null) {
				SplashDrawable_h = new BitmapDrawable(bg);
			}
		}
	}
	
	/**
	 * An empty, full-size layout whose only content is its background picture.
	 */
	private View ShowVerticalConfirmPayLayout() {

		LinearLayout.LayoutParams Params = null;

		LinearLayout Layout = new LinearLayout(mContext);

		Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		Layout.setOrientation(LinearLayout.VERTICAL);
		Layout.setLayoutParams(Params);
		Layout.setBackgroundDrawable(SplashDrawable_v);

		return Layout;
	}

	public View ShowHorizontalConfirmPayLayout() {

		LinearLayout.LayoutParams Params = null;
		LinearLayout Layout = new LinearLayout(mContext);

		Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		Layout.setOrientation(LinearLayout.VERTICAL);
		Layout.setLayoutParams(Params);
		Layout.setBackgroundDrawable(SplashDrawable_h);

		return Layout;

	}

	// Closes the splash once the delay has passed.
	class splashhandler implements Runnable {

        public void run() {
            dismiss();
        }

    }
	
}
