/*
 * Shows a web page in a full-screen translucent dialog with no title bar, under a custom bar that
 * has back and finish buttons. The constructor stores the handlers, the listener and the result
 * data, and URL-decodes the address. show() builds the views, and only then does getWebViewLayout
 * create the web view and start loading. A tap on either button fills the shared
 * InnerPurchaseListener with the stored result code and return object and a type (1 for back, 2
 * for finish). It then posts the listener to the request handler. Dismissing this dialog also
 * dismisses the purchase dialog held by PurchaseUI.
 */
package mm.purchasesdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import mm.purchasesdk.core.InnerPurchaseListener;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

public class WebViewLayout extends IAPDialog
{
	private final String TAG              = "WebViewLayout";
	/**
	 * BACK_ID and FINISH_ID are set as the view ids of the two title buttons, and onClick uses
	 * them to tell which button was tapped.
	 */
	private final int    BACK_ID          = 1;
	private final int    FINISH_ID        = 2;

	private Handler   mReqHandler;
	private Handler   mRespHandler;
	private String    mUrl;
	private int       mResultCode;
	private ProgressBar mProgressBar;
	private Context   mContext;
	private WebView mWebView;
	private Drawable  mScrollViewDrawable;
	private PurchaseUI mPurchaseUI;
	private HashMap<String, Object> mReturnObject;
	private InnerPurchaseListener listener;
	private RelativeLayout mlayout;
	private ImageView mBackBtn;
	private ImageView mFinishBtn;

	/**
	 * The context is cast to Activity here and again in onClick, so it must be an Activity or a
	 * ClassCastException follows.
	 */
	public WebViewLayout(
			Context context,
			InnerPurchaseListener il,
			Handler req,
			Handler resp,
			String url,
			int resultCode,
			HashMap<String, Object> returnObject,
			MessengerInfo info,
			PurchaseUI purchaseUI)
	{
		super(context, android.R.style.Theme_Translucent,info);
		setOwnerActivity((Activity)context);
		// Android requires requestFeature to run before any content is set, which happens later in
		// show(), so this call must stay in the constructor.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mPurchaseUI = purchaseUI;
		mContext = context;
		mReqHandler = req;
		mRespHandler = resp;
		listener = il;
		
		try
		{
			// The URL is decoded once as UTF-8, so "a%3Db" becomes "a=b". If decoding fails, the
			// stack trace is printed and the raw URL is kept.
			url = URLDecoder.decode(url, "utf-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		mUrl = url;
		LogUtil.d(TAG, "murl =" + mUrl);
		mResultCode = resultCode;
		mReturnObject = returnObject;
		// A grey rounded background with the same radius on all four corners, later drawn behind
		// the web view.
		mScrollViewDrawable = getRoundDrawable(RoundedCorner, RoundedCorner, RoundedCorner, RoundedCorner, 0xffd4d5d8);
	}

	/**
	 * Builds the title bar at the top, the web view filling the space below it, and a spinner
	 * centred over both. A new web view is created on each call, so mWebView always points to the
	 * most recent one.
	 */
	public View getWebViewLayout(Context context)
	{
		mlayout = new RelativeLayout (context);
		LinearLayout.LayoutParams layoutParams	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mlayout.setLayoutParams(layoutParams); 
		mlayout.setBackgroundColor(0x00000000);
		RelativeLayout.LayoutParams titleParams	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		View titleView = createAlipayMainTitleLayout(context,
				mBackBtn,mFinishBtn, mTitleBtnClickListener);
		
		// The fixed id lets the web view's BELOW rule anchor to the title bar.
		titleView.setId(10001);
		
		mlayout.addView(titleView, titleParams);	
		RelativeLayout.LayoutParams webviewParams	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		webviewParams.addRule(RelativeLayout.BELOW, 10001);	
		mWebView = new WebView(context);
		mWebView.setBackgroundColor(0x00000000);
		mWebView.setBackgroundDrawable(mScrollViewDrawable);
		
		mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mWebView.getSettings().setJavaScriptEnabled(true);	
		mWebView.requestFocus();
		mlayout.addView(mWebView,webviewParams);
		mProgressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams ProgressParams	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ProgressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mlayout.addView(mProgressBar, ProgressParams);
		// Every link is loaded inside this same web view, and returning true stops the system from
		// opening another app. When a page finishes, the spinner is removed and set to null.
		// onPageStarted adds a new one only when the field is null, so at most one spinner is
		// shown at a time.
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
		    }
			
			@Override
			public void onPageFinished (WebView view, String url)
			{
				LogUtil.d(TAG, "Finished loading URL: " +url);
				mlayout.removeView(mProgressBar);
				mProgressBar = null;
		    }
		   
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				if (mProgressBar == null)
				{
					mProgressBar = new ProgressBar(mContext);
					mlayout.addView(mProgressBar, ProgressParams);
				}
			}
  		});
		
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) 
			{
				LogUtil.d(TAG, "progress =" + newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		
		// If loading fails, the error is only logged, and the dialog still shows with an empty
		// page.
		try
		{
			mWebView.loadUrl(mUrl);
		}
		catch(Exception e)
		{
			LogUtil.w("webview", "error" + e);
		}
		
		return mlayout;
	}

	/**
	 * Taps are ignored once the owning activity is finishing. Otherwise a progress dialog is shown
	 * and the listener is filled in. Then a message with what=2, arg1=2 and the listener as obj is
	 * sent to the request handler. Any id other than BACK_ID or FINISH_ID leaves the alipay type
	 * as it was.
	 */
	private View.OnClickListener mTitleBtnClickListener =   new View.OnClickListener() 
		{  
	        @Override  
	        public void onClick(View v) 
	        {
	        	if (((Activity) mContext).isFinishing())
	        	{
	        		LogUtil.e(TAG, "Activity is finished!");
	        	}
	        	else
	        	{
	        		mPurchaseUI.showProgressDialog(mContext);
	        		int id = v.getId();
	        		// obtainMessage makes mReqHandler the target, so sendToTarget delivers the
	        		// message there.
	        		Message msg = mReqHandler.obtainMessage();

	        		switch (id)
	        		{
	        			case BACK_ID:
	        				LogUtil.d(TAG, "onClick KAlipayBackButtonType");
	        				listener.setmAlipayType(1);
	        				break;
	        			case FINISH_ID:
	        				LogUtil.d(TAG, "onClick KAlipayFinishButtonType");
	        				listener.setmAlipayType(2);
	        				break;
	        			default:
	        				break;
	        		}
	        		listener.setReturnCode(mResultCode);
	        		listener.setReturnObject(mReturnObject);
	        		Global.setIsTradeIDQuery(true);
	        		msg.what = 2;
	        		msg.arg1 = 2;
	        		msg.obj = listener;
	        		msg.sendToTarget();
	        	}
	        } 
		};
		
	/**
	 * Inside this method, the name listener refers to the click-listener parameter, which hides
	 * the InnerPurchaseListener field of the same name. Both buttons get that click listener, and
	 * their ids match the cases in mTitleBtnClickListener.
	 */
	public View createAlipayMainTitleLayout(Context context, ImageView button,ImageView buttonFinish, View.OnClickListener listener) 
	{ 
		RelativeLayout mainLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 
		mainLayout.setPadding(0,UIConfig.mSmallTopPadding,0,UIConfig.mSmallBottomPadding);
		mainLayout.setLayoutParams(mainParams);
		mainLayout.setBackgroundDrawable(mMainTitleBG);
		// back button

	     ImageView button1 = new ImageView(context);
		 button1.setTag(0);
	     button1.setId(BACK_ID);
	     RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		 backParams.addRule(RelativeLayout.CENTER_VERTICAL);
	     button1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		 button1.setBackgroundColor(0x00000000);
	     button1.setImageBitmap(mTopBackBtnBG );
	     button1.setPadding(5,0,0,0);
	     button1.setOnClickListener(listener);
	     mainLayout.addView(button1, backParams);
		// back button end

		RelativeLayout.LayoutParams params ;
		// On screens with a density below 1, the logo is fixed at 110 by 40 pixels. On all other
		// screens it wraps its content.
		if(Global.mDensity < 1)
		{
			params = new RelativeLayout.LayoutParams(110, 40);
		}
		else
		{
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 
		}

		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		image.setImageBitmap(UIConfig.getBitmapFromAssert(mContext, "mmiap/image/vertical/logo1.png"));
		mainLayout.addView(image, params);

		ImageView buttonFinish1 = new ImageView(context);
		buttonFinish1.setTag(1);
		RelativeLayout.LayoutParams finishParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		finishParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		finishParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		buttonFinish1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		buttonFinish1.setId(FINISH_ID);
		buttonFinish1.setBackgroundColor(0);
		buttonFinish1.setImageBitmap(mFinishBtnBG );
		buttonFinish1.setPadding(0, 0, 5, 0);
		buttonFinish1.setOnClickListener(listener);
		mainLayout.addView(buttonFinish1, finishParams);
		
		return mainLayout; 
	}
	
	/**
	 * The dialog size is set, then the layout is built and set as content before super.show().
	 * Because the dialog is not cancelable, the back key does not close it, so the title buttons
	 * are the way out.
	 */
	@Override
	public void show()
	{
		setDialogSize();
		View v =getWebViewLayout(mContext);
		setContentView(v);
		this.setCancelable(false);
		super.show();
	}
	
	/**
	 * mWebView exists only after show() has built the layout, so a call made before that finds it
	 * null.
	 */
	public void loadUrl(String url)
	{
		mWebView.loadUrl(url);
	}
	
	/**
	 * The purchase dialog is dismissed first, then this dialog.
	 */
	@Override
	public void dismiss()
	{
		mPurchaseUI.dimissPurchaseDialog();
		super.dismiss();
	}
}
