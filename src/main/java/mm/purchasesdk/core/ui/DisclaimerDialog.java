package mm.purchasesdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.HashMap;

import mm.purchasesdk.core.InnerPurchaseListener;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.LogUtil;

/**
 * 
 * 计费点详情
 */
public class DisclaimerDialog extends IAPDialog {

	private final String TAG = "DisclaimerDialog";
	/**
	 * These IDs are the anchors for the RelativeLayout rules in getDisclaimerDialogLayout, so each
	 * must differ from the others within this layout.
	 */
	private final int MAIN_TITLEVIEW_ID = 14050001; /**主界面标题视图ID*/
	private final int MAIN_BACKBUTTONVIEW_ID = 14050005;
	private final int WEBVIEW_ID = 14050002; /**webview的ID*/
	private final int BUTTON_ID = 14050003;
	private final int COPYRIGHT_ID = 14050004;
	/**
	 * Holds the URL still encoded; it is decoded only when the WebView first loads it.
	 */
	private String mUrl = "";

	private final int BACK_ID = 1;
	private final int FINISH_ID = 2;

	private Context mContext; /** 上下文 */
	private Button confirmButton;
	private WebView mWebView; /** WebView对象 */
	private HashMap<String, Object> mReturnObject;
	private Handler mRespHandler; /** 应答Handler */
	private InnerPurchaseListener listener;
	private Handler mReqHandler;
	private int mResultCode;
	private ImageView mFinishBtn;
	private PurchaseUI mPurchaseUI;
	private ImageView mBackBtn;
	private RelativeLayout mlayout;
	/**
	 * Null means no spinner is attached: onPageFinished removes it and clears the field, and
	 * onPageStarted recreates it.
	 */
	private ProgressBar mProgressBar;
	/**
	 * Background for the whole layout, rounded on all four corners by the base class's
	 * RoundedCorner value.
	 */
	private Drawable mScrollViewDrawable;
	/**
	 * Set only through setPurchaseDialog; showPurchaseDialog dereferences it.
	 */
	PurchaseDialog dialog;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param instructionUrl
	 *            要加载的url（已编码）
	 * @param purchaseUI
	 *            计费界面
	 * @param msgInfo
	 *            消息参数
	 */
	public DisclaimerDialog(Context context, String instructionUrl,
			PurchaseUI purchaseUI, MessengerInfo msgInfo) {

		super(context, android.R.style.Theme_Translucent, msgInfo);
		this.setOwnerActivity((Activity) context);
		// Android requires requestFeature before setContentView, so this call must stay ahead of
		// the layout being attached.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		mUrl = instructionUrl;
		mPurchaseUI = purchaseUI;
		mScrollViewDrawable = this.getRoundDrawable(RoundedCorner,
				RoundedCorner, RoundedCorner, RoundedCorner, 0xffd4d5d8);

		// Created before the layout is built, because getButtonLayout receives this instance and
		// wires confirmButtonListener to it.
		confirmButton = new Button(context);

		setDialogSize();
		View view = getDisclaimerDialogLayout(mContext);
		setContentView(view);
		// With cancel disabled, the back key does not close the dialog; only the two click
		// listeners reach dismiss.
		setCancelable(false);

	}

	public View getDisclaimerDialogLayout(Context context) {

		mlayout = new IAPRelativeLayout(context, this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mlayout.setLayoutParams(layoutParams);
		mlayout.setBackgroundColor(0x00000000);

		// 创建标题区域
		LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		View titleView = createMainTitleLayout(context);
		titleView.setId(MAIN_TITLEVIEW_ID);
		mlayout.addView(titleView, titleParams);

		// 创建返回标题区域
		LayoutParams backtitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		backtitleParams.addRule(RelativeLayout.BELOW, MAIN_TITLEVIEW_ID);
		// The back bar gets the same dismissing behaviour as the confirm button through
		// mTitleBtnClickListener.
		View backTitleView = createSmallTitleLayout(context, mBackBtn,mTitleBtnClickListener);
		backTitleView.setId(MAIN_BACKBUTTONVIEW_ID);
		mlayout.addView(backTitleView, backtitleParams);

		// 创建webview
		LayoutParams webviewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webviewParams.addRule(RelativeLayout.BELOW, MAIN_BACKBUTTONVIEW_ID);
		// BUTTON_ID belongs to a view added further down; RelativeLayout resolves rules at measure
		// time, so the WebView fills the space between the back bar and the button row.
		webviewParams.addRule(RelativeLayout.ABOVE, BUTTON_ID);
		webviewParams.bottomMargin = 15;
		mWebView = new WebView(context);
		mWebView.setId(WEBVIEW_ID);
		mWebView.setBackgroundColor(0x00000000);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mlayout.addView(mWebView, webviewParams);
		
		mProgressBar = new ProgressBar(context);
		LayoutParams ProgressParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Added after the WebView, so the spinner is drawn on top of it, centred in the whole
		// layout.
		ProgressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mlayout.addView(mProgressBar, ProgressParams);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this WebView and returning true keeps navigation inside the
				// dialog instead of passing the link to another app.
				mWebView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.d("DisclaimerDialog", "Finished loading URL: " + url);
				// Clearing the field tells onPageStarted to build a new spinner for the next
				// navigation.
				mlayout.removeView(mProgressBar);
				mProgressBar = null;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// On the first load the spinner added during layout is still attached, so the null
				// check prevents a second one; later navigations recreate it with the same centred
				// params.
				if (mProgressBar == null) {
					mProgressBar = new ProgressBar(mContext);
					mlayout.addView(mProgressBar, ProgressParams);
				}
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				LogUtil.d("DisclaimerDialog", "progress =" + progress);
				super.onProgressChanged(view, progress);
			}
		});
		try {
			String decodeUrl = URLDecoder.decode(mUrl);
			mWebView.loadUrl(decodeUrl);
		} catch (Exception e) {
			// On failure nothing is loaded, so the spinner stays and the page stays blank.
			LogUtil.w("webview", "error" + e);
		}

		LayoutParams copyRightViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		copyRightViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		copyRightViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		View copyRightView = createCopyRightLayout(context);
		copyRightView.setId(COPYRIGHT_ID);
		mlayout.addView(copyRightView, copyRightViewParams);

		LayoutParams buttonViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonViewParams.leftMargin = 10;
		buttonViewParams.rightMargin = 10;
		buttonViewParams.bottomMargin = 30;
		// Because the footer is aligned to the parent bottom and this row sits above it, the
		// vertical order is title, back bar, WebView, button row, footer.
		buttonViewParams.addRule(RelativeLayout.ABOVE, COPYRIGHT_ID);
		buttonViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		View buttonView = getButtonLayout(confirmButton, confirmButtonListener,"确 定");
		buttonView.setId(BUTTON_ID);
		mlayout.addView(buttonView, buttonViewParams);

		mlayout.setBackgroundDrawable(mScrollViewDrawable);

		return mlayout;
	}

	public View createCopyRightLayout(Context context) {

		LinearLayout bottomLogoLayout = new LinearLayout(context);
		LinearLayout.LayoutParams bottomLogoParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomLogoLayout.setPadding(0, 0, 0, 10);
		bottomLogoParams.bottomMargin = 5;
		bottomLogoLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLogoLayout.setLayoutParams(bottomLogoParams);
		bottomLogoLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView textView = new TextView(context);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewParams.leftMargin = 5;
		textViewParams.gravity = Gravity.CENTER;
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xff000000);
		textView.setLayoutParams(textViewParams);
		textView.setTextSize(UIConfig.mBottomTextFont);
		textView.setText("版权所有 中国移动");// 版权所有 中国移动

		bottomLogoLayout.addView(textView);

		TextView versionView = new TextView(context);
		LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		versionParams.leftMargin = 5;
		versionParams.gravity = Gravity.CENTER;
		versionView.setGravity(Gravity.CENTER);
		versionView.setTextColor(0xff818181);
		versionView.setLayoutParams(textViewParams);
		versionView.setTextSize(UIConfig.mBottomTextFont);
		versionView.setText(" MM-IAP v2.5.0");

		bottomLogoLayout.addView(versionView);

		return bottomLogoLayout;
	}

	/**
	 * Loads the URL as given, without the decoding the constructor applies; mWebView exists only
	 * after the constructor has built the layout.
	 */
	public void loadUrl(String url) {

		mWebView.loadUrl(url);
	}

	@Override
	public void dismiss() {

		// Every close of this dialog, from either listener, passes through here, so the purchase
		// UI is told before the window itself goes away.
		mPurchaseUI.dimissPurchaseDialog();

		super.dismiss();
	}

	  View.OnClickListener confirmButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When the owning Activity is finishing, this only logs an error and leaves the dialog
			// as it is.
			if(((Activity) mContext).isFinishing()){
				
				LogUtil.e(TAG, "Activity is finished!");
				
			}else{
				
				dismiss();
			}
		}
	};
	
	  View.OnClickListener mTitleBtnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Same guard and outcome as confirmButtonListener, so the back bar and the confirm
				// button close the dialog identically.
				if(((Activity) mContext).isFinishing()){
					
					LogUtil.e(TAG, "Activity is finished!");
					
				}else{
					
					dismiss();
				}
				
			}
		};
	public void setPurchaseDialog(PurchaseDialog dialog) {

		this.dialog = dialog;
	}

	/**
	 * Marks the purchase dialog's checkbox as checked and runs its layout callback before showing
	 * it, so it appears already configured.
	 */
	public void showPurchaseDialog() {
		dialog.setCheckBox(true);
		dialog.onLayoutCallBack();
		dialog.show();
	}
	
}
