/*
 * Manages the dialogs of one purchase flow (splash, progress, purchase, result, bind and web
 * view), creating each against an Activity and showing or dismissing it, with one field holding
 * the current instance of each kind. The purchase, result and bind show methods first copy their
 * arguments into small holder objects, so RestartDialogs can dismiss any of those dialogs that is
 * showing and rebuild it with the same arguments. destoryDialogs dismisses every dialog it tracks
 * except the splash, finishes the Activity and clears the references. Each dialog receives this
 * object so it can call back into it, for example to close the purchase dialog when a result
 * dialog closes.
 */
package mm.purchasesdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.util.HashMap;

import mm.purchasesdk.core.InnerPurchaseListener;
import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.protocol.BillingArgs;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.LogUtil;

public class PurchaseUI {
    private PurchaseDialog mPurchaseDialog;
    private ResultDialog mResultDialog;
    private WebViewLayout mWebViewDialog;
    private ProgressDialog mProgressDialog;
    private BindDialog mBindDialog;
    private SplashDialog mSplashDialog;
    private PurchaseData mPurchaseData;
    private ResultData mResultData;
    private BindData mBindData;

	/**
	 * Casts ctx to Activity, so callers must pass an Activity. The existing splash dialog is
	 * reused only if it belongs to the same Activity; otherwise a new one is built, so a recreated
	 * Activity never shows a dialog tied to the old one.
	 */
	public void showSplashDialog(Context ctx, MessengerInfo messengerinfo) {
		Activity context = (Activity) ctx;
		if (context.isFinishing()) {
			return;
		} else {
			if (this.mSplashDialog == null
					|| this.mSplashDialog.getOwnerActivity() != ctx) {
				this.mSplashDialog = new SplashDialog(context, messengerinfo);
			}
			// Showing only when not already visible lets repeated calls run without stacking the
			// same dialog.
			if (!this.mSplashDialog.isShowing()) {
				this.mSplashDialog.show();
			}
			return;
		}
	}

	/**
	 * Same reuse rule as the splash dialog: reuse only if owned by this Activity, and do nothing
	 * while the Activity is finishing.
	 */
	public void showProgressDialog(Context ctx) {
		Activity context = (Activity) ctx;
		if (context.isFinishing())
			return;
		if ((this.mProgressDialog == null)
				|| (this.mProgressDialog.getOwnerActivity() != ctx)) {
			this.mProgressDialog = new ProgressDialog(ctx);
		}
		if (!this.mProgressDialog.isShowing())
			this.mProgressDialog.show();
	}

    public void showPurchaseDialog(Activity context, BillingArgs data, MessengerInfo info) {
    	// Arguments are recorded before the finishing check, so RestartDialogs has data even when
    	// nothing was shown.
    	this.mPurchaseData = new PurchaseData();
    	this.mPurchaseData.args = data;
    	this.mPurchaseData.context = context;
    	this.mPurchaseData.info = info;
        if (context.isFinishing()) { return; }

        // Reuses the dialog only when it was built on this Activity, updating it with the new
        // billing arguments; otherwise builds a fresh one.
        if (mPurchaseDialog == null || mPurchaseDialog.getContext() != context) {
            mPurchaseDialog = new PurchaseDialog(context, data, info, this);
        } else {
            mPurchaseDialog.update(data);
        }

        // Runs on both paths, so the layout always reflects the latest arguments before showing.
        mPurchaseDialog.initLayout();
        mPurchaseDialog.show();

        // The progress dialog is closed only after the purchase dialog is on screen, so some
        // dialog is always visible.
        dimissProgressDialog();

    }

    /**
     * Needs mPurchaseDialog to be non-null, so showPurchaseDialog or initPurchaseDialog must have
     * run first.
     */
    public void refreshCheckCode(BillingArgs args) {
        mPurchaseDialog.refreshCheckCode(args);
    }

    public void showResultDialog(Context ctx, int code,
            InnerPurchaseListener listener, Handler reqHandler,
            Handler mRespHandler, HashMap<String, Object> mReturnObject,
            MessengerInfo info) {
	    mResultData = new ResultData();
        mResultData.code = code;
        mResultData.ctx = ctx;
        mResultData.info = info;
        mResultData.listener = listener;
        mResultData.req = reqHandler;
        mResultData.resp = mRespHandler;
        mResultData.returnObject = mReturnObject;
        Activity context = (Activity) ctx;
        if(context.isFinishing()){
            return;
        }
        // For codes 403, 404 and 115 the progress dialog stays up; ResultDialog labels those codes
        // "buy again" and, on click, sends a new request to the request handler.
        if (code != 403 && code != 404 && code != 115) {
            if(null != mProgressDialog && mProgressDialog.isShowing()){
                      mProgressDialog.dismiss();
            }
        }
        // A new ResultDialog is built on every call and the field is replaced; the earlier one is
        // not dismissed here.
        mResultDialog = new ResultDialog(context, listener, reqHandler,
                mRespHandler, code, mReturnObject,info,this);
        mResultDialog.show();
    }

    public void showBindDialog(Context ctx, int code,
            InnerPurchaseListener listener, Handler reqHandler,
            Handler respHandler, MessengerInfo info, BillingArgs args) {
    	this.mBindData = new BindData();
    	this.mBindData.args = args;
    	this.mBindData.code = code;
    	this.mBindData.ctx = ctx;
    	this.mBindData.info = info;
    	this.mBindData.listener = listener;
    	this.mBindData.req = reqHandler;
    	this.mBindData.resp = respHandler;
        Activity context = (Activity) ctx;
        if(context.isFinishing()){
            return;
        }
        if (code != 403 && code != 404 && code != 115) {
            if(null != mProgressDialog && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }

        mBindDialog = new BindDialog(context, reqHandler, respHandler,
                listener, args, info,this);
        // Code 1 marks the bind dialog as already purchased before it is shown.
        if (1 == code) {
            mBindDialog.isPurchased = true;
        }
        mBindDialog.show();
    }

    public void showWebViewDialog(Context ctx, int code, String url,
            InnerPurchaseListener listener, Handler mRequestHandler,
            Handler mRespHandler, HashMap<String, Object> mReturnObject,
            MessengerInfo info) {
        Activity context = (Activity) ctx;
        if (context.isFinishing()) { return; }
        // Same exclusion of codes 403, 404 and 115 as in showResultDialog.
        if (code != 403 && code != 404 && code!=115) {
            mProgressDialog.dismiss();
        }
        mWebViewDialog = new WebViewLayout(ctx, listener, mRequestHandler,
                mRespHandler, url, code, mReturnObject, info,this);
        mWebViewDialog.show();

    }

    public void dimissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
        }
    }
	public void setPurchaseDialog(PurchaseDialog mPurchaseDialog) {
		this.mPurchaseDialog = mPurchaseDialog;
	}

    /**
     * Creates the dialog only if none exists, without showing it or checking which context owns
     * it.
     */
    public void initPurchaseDialog(Context ctx, BillingArgs data, MessengerInfo info) {
        if(mPurchaseDialog == null)
            mPurchaseDialog = new PurchaseDialog(ctx, data, info, this);
    }
    
	public void dimissPurchaseDialog() {
		if ((this.mPurchaseDialog != null) && (this.mPurchaseDialog.isShowing())) {
			this.mPurchaseDialog.dismiss();
		}
	}
	
	   public void dimissWebViewDialog() {        
       if ((mWebViewDialog != null) && mWebViewDialog.isShowing()){
           mWebViewDialog.dismiss();
       }       
   }

    /**
     * Static, so it can be called without an instance; the text is looked up from the code through
     * PurchaseCode.getReason.
     */
    public static void showToast(Context context, int code) {
        String msg = PurchaseCode.getReason(code);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    
    //退出的时候销毁Dialogs
    public void destoryDialogs(Context context){
    	LogUtil.d("PurchaseUI", "destoryDialogs context = "+ context);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();			
		}

		if (mPurchaseDialog != null && mPurchaseDialog.isShowing()) {
			mPurchaseDialog.dismiss();
		}
		
		if (mResultDialog != null && mResultDialog.isShowing()) {
			mResultDialog.dismiss();
		}

		if (mWebViewDialog != null && mWebViewDialog.isShowing()) {
			mWebViewDialog.dismiss();
		}
		if(mBindDialog != null && mBindDialog.isShowing()){
			mBindDialog.dismiss();
		}
		// The Activity is finished only if it isn't already finishing, so the flow's screen closes
		// along with its dialogs.
		Activity activity = (Activity)context;
		if(activity != null && !activity.isFinishing()){
			activity.finish();	
			LogUtil.d("PurchaseUI", "Activity is finish");
		}		
		// Clearing the references makes the next show call build new dialogs on whatever Activity
		// it receives.
		mProgressDialog = null;
		mPurchaseDialog = null;
		mResultDialog = null;
		mWebViewDialog = null;
		mBindDialog = null;
    }
    
    
    //重新创建正在显示的Dialogs
    public void RestartDialogs(Context context){
    	// Only dialogs currently showing are rebuilt. Each field is nulled first so the show
    	// method cannot reuse the old instance. Progress and purchase dialogs use the context
    	// passed in; result and bind dialogs use the context recorded when they were first shown.
    	// Web view and splash dialogs are not rebuilt.
    	LogUtil.d("PurchaseUI", "destoryDialogs context = "+ context);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();			
			mProgressDialog = null;
			showProgressDialog(context);
		}

		if (mPurchaseDialog != null && mPurchaseDialog.isShowing()) {
			mPurchaseDialog.dismiss();
			mPurchaseDialog = null;
			showPurchaseDialog((Activity)context, mPurchaseData.args, mPurchaseData.info);
		}
		
		if (mResultDialog != null && mResultDialog.isShowing()) {
			mResultDialog.dismiss();
			mResultDialog = null;
			showResultDialog(mResultData.ctx, mResultData.code,mResultData.listener,
					mResultData.req, mResultData.resp, mResultData.returnObject,
					mResultData.info);
		}
		if(mBindDialog != null && mBindDialog.isShowing()){
			mBindDialog.dismiss();
			mBindDialog = null;
			showBindDialog(mBindData.ctx, mBindData.code, mBindData.listener, mBindData.req,
					mBindData.resp, mBindData.info, mBindData.args);
		}    	
    }
    
    /**
     * Holder for the last showResultDialog arguments, read back by RestartDialogs.
     */
    private class ResultData {
    	int code;
    	Context ctx;
        MessengerInfo info;
        InnerPurchaseListener listener;
        Handler req;
        Handler resp;
        HashMap<String, Object> returnObject;
    }
    /**
     * Holder for the last showPurchaseDialog arguments.
     */
    private class PurchaseData {
    	BillingArgs args;
    	Context context;
        MessengerInfo info;    	
    }
    /**
     * Holder for the last showBindDialog arguments.
     */
    private class BindData {
    	BillingArgs args;
    	int code;
    	Context ctx;
        MessengerInfo info;
        InnerPurchaseListener listener;
        Handler req;
        Handler resp;
    }
}
