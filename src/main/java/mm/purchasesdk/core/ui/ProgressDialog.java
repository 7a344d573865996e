/*
 * Shows a full-screen, untitled, slightly transparent dialog that holds only a centered spinner
 * and cannot be cancelled. It also keeps an integer status that callers set and read. The content
 * view is rebuilt on every show call, and dismiss only acts while the owner activity is still the
 * construction context.
 */
package mm.purchasesdk.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ProgressDialog extends Dialog {
	
	/**
	 * The status starts as DISMISS_DIALOG; the dialog stores it for callers, and show and dismiss
	 * never change it.
	 */
	private int mStatus = DISMISS_DIALOG;
	public static final int WAITTING_DIALOG = 1000;  //等待
	public static final int ORDER_DIALOG = 1001;
	public static final int RESULT_DIALOG = 10002;
	public static final int DISMISS_DIALOG=1003;
	private ProgressLayout mProgressLayout;
	private LinearLayout mainLayout;
	private Context mContext;
	
	public ProgressDialog(Context context) {
		super(context, android.R.style.Theme);
		mContext = context;
		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		setOwnerActivity((Activity) context);
		// requestFeature has to run before any content view is set, which is why it runs here and
		// setContentView is left to show.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A window alpha of 0.8 makes the whole dialog 80 percent opaque.
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);
	}
	
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	/**
	 * 设置自定义内容布局
	 */
	private View getLayout() {
		// A new layout and ProgressLayout are created on each call, so every show builds fresh
		// views.
		mainLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(mainParams);
		mProgressLayout = new ProgressLayout(mContext);
		mainLayout.addView(mProgressLayout.getProgressLayout());
		return mainLayout;
	}
	
	
	@Override
	public void show() {
		View view = getLayout();
		setContentView(view);
		// Making the dialog not cancelable stops the back key from closing it; only dismiss can
		// close it.
		setCancelable(false);
		super.show();

	}
	
	@Override
	public void dismiss() {
		// The owner is set to mContext in the constructor, so this holds unless the owner is
		// changed later; if it is, dismiss does nothing.
		if (this.getOwnerActivity() == mContext)
			super.dismiss();
	}
}
