/*
 * Shows the outcome of a purchase as a full-screen translucent dialog. init maps the result code
 * to a heading, icon, colour, detail text and button label, and show builds a scrollable layout
 * from those fields. The main button either asks for a retry by posting to the request handler, or
 * confirms by storing the code and return object on the listener and posting message 5 to the
 * response handler; the back button does the same after also closing the progress dialog. Every
 * button path logs an analytics event through DAHelper first. Dismissing this dialog also closes
 * the purchase dialog through the owning PurchaseUI.
 */
package mm.purchasesdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

import mm.purchasesdk.core.InnerPurchaseListener;
import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.da.DAHelper;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

public class ResultDialog extends IAPDialog {
    private Drawable mScrollViewDrawable;
    private Drawable mItemBG;
    private ScrollView mScrollview;
    private Context mContext;
    private final String TAG = "ResultDialog";
    private TextView mErrorMessage;
    private int mResultCode;
    private Bitmap mResultImg;
    private int mResultColor;
    private String mResultMessage = "";
    private String mMessage = "";
    private String mButtonText = "";
    /**
     * Decides whether getResultLayout adds the tip text; only success codes set it true.
     */
    private Boolean orderSuccess = true;
    private InnerPurchaseListener listener;
    private Button mButton;
    private Handler mReqHandler;
    private Handler mRespHandler;
    private HashMap<String, Object> mReturnObject;
    private ImageView mBackBtn;
    private MessengerInfo msginfo;
    private PurchaseUI mPurchaseUI;

    public ResultDialog(Context context, InnerPurchaseListener listener,
            Handler req, Handler resp, int resultCode,
            HashMap<String, Object> returnObject,MessengerInfo info, PurchaseUI purchaseUI) {
        // The context must be an Activity because of the cast; setting it as owner ties the dialog
        // to that Activity.
        super(context, android.R.style.Theme_Translucent,info);
        setOwnerActivity((Activity)context);
        // A window feature must be requested before content is set, and setContentView only runs
        // later in show.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mResultCode = resultCode;
        mReqHandler = req;
        mRespHandler = resp;
        this.listener = listener;
        mReturnObject = returnObject;
        this.mPurchaseUI = purchaseUI;
        msginfo = info;
        // The button is created here but gets its label and listener only when the layout is built
        // in show.
        mButton = new Button(context);
        // init reads mReturnObject and msginfo, so it has to run after those fields are assigned
        // above.
        init(resultCode);
        initDrawable();
    }

    /**
     * Builds the rounded background used by the scroll view in getResultLayout.
     */
    private void initDrawable() {
            mScrollViewDrawable = getRoundDrawable(RoundedCorner,RoundedCorner,
                    RoundedCorner,RoundedCorner, 0xffd4d5d8);
    }

    /**
     * Re-runs init so later layouts reflect the new code; a layout already on screen is unchanged
     * until show is called again.
     */
    public void setResultCode(int code) {
        mResultCode = code;
        init(code);
    }

    private void init(int resultCode) {
        // Codes 101, 102 and 104 count as success. For example, 101 shows "支 付 成 功" with the
        // reason text of 102, while 104 shows the already-purchased heading with its own reason
        // text.
        if (resultCode == 102 || resultCode == 104 || resultCode == 101) {
            if(resultCode == 104){
                mResultMessage = "你已经购买了此商品，请继续使用";
            }else{
                mResultMessage = "支 付 成 功";
            }
            mButtonText = "确 定";
            mResultImg = UIConfig.readImageFile(mContext,
                    "mmiap/image/vertical/icon_success.gif");
            mResultColor = UIConfig.VERTICAL_RESULT_GREEN;
            if(resultCode == 104){
                mMessage = PurchaseCode.getReason(resultCode);
            }else{
                mMessage = PurchaseCode.getReason(102);
            }
            orderSuccess = true;
        } else {
            mResultMessage = "支 付 失 败";
            orderSuccess = false;
            mResultColor = UIConfig.VERTICAL_RESULT_RED;
            // The failure icon depends on whether a return object was supplied.
            if (mReturnObject == null) {
                LogUtil.e(TAG,
                        "mReturnObject null order fail =" + resultCode);
                mResultImg = UIConfig.readImageFile(mContext,
                        "mmiap/image/vertical/icon_info.gif");
            } else {
                LogUtil.e(TAG, "mReturnObject order fail =" + resultCode);
                mResultImg = UIConfig.readImageFile(mContext,
                        "mmiap/image/vertical/icon_false.gif");
            }
            // A non-empty server message has the code appended directly, so message "X" with code
            // 401 gives "X401"; otherwise the standard reason for the code is used.
            if((msginfo.getMessage() != null) && !"".equals(msginfo.getMessage())){
                mMessage = msginfo.getMessage()+resultCode;
            } else {
                mMessage = PurchaseCode.getReason(resultCode);
            }
            // Codes 403, 404 and 115 get the "buy again" label, and mQuitListener chooses the
            // retry path by comparing against that label.
            if (resultCode == 403 || resultCode == 404 || resultCode == 115) {
                mButtonText = "重 新 购 买";
            } else {
                mButtonText = "确 定";
            }
        }

        //item_bg
        if(null == mItemBG){
            // The nine-patch background is loaded only once and reused by later init calls. Its
            // chunk lets the drawable stretch. If the image is missing, mItemBG stays null and the
            // info block has no background.
            Bitmap mItemBgImg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infobg.9.png");
            if(null != mItemBgImg){
                byte[] chunk = mItemBgImg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mItemBG = new NinePatchDrawable(mItemBgImg, chunk, new Rect(), null);
            }
        }
    }

    /**
     * The layout is rebuilt on every show from the current fields. Because the dialog is not
     * cancelable, back key and outside touches do nothing; only the buttons close it.
     */
    public void show() {
        setDialogSize();
        View view = getResultLayout();
        setContentView(view);
        setCancelable(false);
        super.show();
    }

    /**
     * Children stack top to bottom: title, small title with back button, result info, main button,
     * the tip (only on success), then the bottom bar, all inside a ScrollView so small screens can
     * scroll.
     */
    public View getResultLayout() {
        LinearLayout mainLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainParams.gravity = Gravity.CENTER_HORIZONTAL;
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.addView(createMainTitleLayout(mContext));
        mainLayout.addView(createSmallTitleLayout(mContext, mBackBtn,
                mBackBtnClickListener));
        mainLayout.addView(getInfoLayout());
        mainLayout.addView(getButtonLayout(mButton, mQuitListener, mButtonText));
        if (orderSuccess)
            mainLayout.addView(getTipTextLayout());
        mainLayout.addView(createBottomLayout(mContext));

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mScrollview = new ScrollView(mContext);
        mScrollview.setLayoutParams(viewParams);
        mScrollview.setFillViewport(true);
        mScrollview.setBackgroundDrawable(mScrollViewDrawable);
        mScrollview.addView(mainLayout);
        return mScrollview;
    }

    private View.OnClickListener mQuitListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The branch is chosen by the button text, not the code, so this string must match the
            // label set in init.
            if (mButton.getText().equals("重 新 购 买")) {
                if(((Activity)mContext).isFinishing()){
                    LogUtil.e(TAG,"Activity is finished!");
                }else{
                    DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_fail_rebuy);
                    dismiss();
                    // Message what 0 with arg1 0 and the listener asks the request handler to
                    // start the purchase again; the dialog is dismissed before it is sent.
                    Message msg = mReqHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = listener;
                    msg.arg1 = 0;
                    msg.sendToTarget();
                }
            } else {
                // The analytics event depends on whether the device is a phone and on the code:
                // 101 and 102 count as success, and 104 has its own event on phones.
                if(Global.isMobile()){
                    if(mResultCode == 102 || mResultCode == 101){
                        DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_success_ok);
                    }else if(mResultCode == 104){
                        DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_done);
                    }else{
                        DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_fail_OK);
                    } 
                    // The event is logged before the finishing check, so it is recorded even when
                    // the click then returns without replying.
                    if(((Activity)mContext).isFinishing()){
                        LogUtil.e(TAG,"Activity is finished!");
                        return;
                    }
                }else{
                    if(mResultCode == 102 || mResultCode == 101){
                        DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_success_ok);
                    }else{
                        DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_fail_ok);
                    }
                    if(((Activity)mContext).isFinishing()){
                        LogUtil.e(TAG,"Activity is finished!");
                        return;
                    }
                } 
                dismiss();
                // Code and return object are stored on the listener before the message is posted,
                // so the response handler can read them. The reply is message 5 with arg1 set to
                // the code.
                listener.setReturnCode(mResultCode);
                listener.setReturnObject(mReturnObject);
                Message msg = mRespHandler.obtainMessage();
                msg.what = 5;
                msg.obj = listener;
                msg.arg1 = mResultCode;
                msg.sendToTarget();
            }

        }
    };

    /**
     * Back-button path: logs an event, then replies to the response handler like confirm. Here
     * only 102 and 104 take the success events, so 101 logs the failure back event.
     */
    private View.OnClickListener mBackBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(((Activity)mContext).isFinishing()){
                    LogUtil.e(TAG,"Activity is finished!");
            }else{
                if(mResultCode == 102 || mResultCode == 104){
                    if(Global.isMobile()){
                        if(mResultCode == 104){
                            DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_back);
                        }else{
                            DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_success_back);
                        }
                    }else {
                        if(mResultCode == 104){
                            DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_back);
                        }else{
                            DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_success_back);
                        }
                    }
                }else{
                    if(Global.isMobile()){
                        DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_fail_back);
                    }else {
                        DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_first_back);
                    }
                }
                dismiss();
                // Also closes the progress dialog, which PurchaseUI left showing for codes 403,
                // 404 and 115.
                mPurchaseUI.dimissProgressDialog();
                listener.setReturnCode(mResultCode);
                listener.setReturnObject(mReturnObject);
                Message msg = mRespHandler.obtainMessage();
                msg.what = 5;
                msg.arg1 = mResultCode;
                msg.obj = listener;
                msg.sendToTarget();
            }
        }
    };

    private View getInfoLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        int scrollviewWidth = (int) (Global.mScreenWidth * 0.95);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, UIConfig.mResultInfoLayoutHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UIConfig.TopMargin;
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundDrawable(mItemBG);

        int resultViewHeight;
        // On screens with density below 1.0, the result row takes 65% of the info height,
        // otherwise 75%. The message gets the rest minus the 2-pixel divider; for example, height
        // 200 at density 1.5 gives 150 and 48.
        if (Global.mDensity < 1.0f) {
            resultViewHeight = (int) (UIConfig.mResultInfoLayoutHeight * 0.65);
        } else {
            resultViewHeight = (int) (UIConfig.mResultInfoLayoutHeight * 0.75);
        }

        LinearLayout resultLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, resultViewHeight);
        resultLayout.setOrientation(LinearLayout.HORIZONTAL);
        resultLayout.setLayoutParams(resultParams);
        resultLayout.setGravity(Gravity.CENTER);
        ImageView resultImg = new ImageView(mContext);
        resultImg.setImageBitmap(mResultImg);
        resultLayout.addView(resultImg);
        TextView resultMsgView = new TextView(mContext);
        resultMsgView.setTextSize(25);
        resultMsgView.setTextColor(mResultColor);
        resultMsgView.setGravity(Gravity.CENTER);
        resultMsgView.setText(mResultMessage);
        LinearLayout.LayoutParams resultMsgParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resultMsgParams.leftMargin = 10;
        resultMsgParams.gravity = Gravity.CENTER_VERTICAL;
        resultMsgView.setLayoutParams(resultMsgParams);
        resultLayout.addView(resultMsgView);
        layout.addView(resultLayout);

        TextView line = new TextView(mContext);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 2);
        line.setLayoutParams(lineParams);
        BitmapDrawable drawable = new BitmapDrawable(UIConfig.readImageFile(
                mContext, "mmiap/image/vertical/line.png"));
        line.setBackgroundDrawable(drawable);
        layout.addView(line);

        mErrorMessage = new TextView(mContext);
        int errorHeight = UIConfig.mResultInfoLayoutHeight - resultViewHeight - 2;
        LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, errorHeight);
        errorParams.gravity = Gravity.CENTER;
        mErrorMessage.setGravity(Gravity.CENTER);
        mErrorMessage.setLayoutParams(errorParams);
        mErrorMessage.setTextColor(0xff818181);
        mErrorMessage.setText(mMessage);
        // Messages shorter than 25 characters use size 15; longer ones drop to 12 so they fit the
        // fixed height.
        if (mMessage.length() < 25) {
            mErrorMessage.setTextSize(15);
        } else {
            mErrorMessage.setTextSize(12);
        }
        layout.addView(mErrorMessage);

        return layout;
    }

    private View getTipTextLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundDrawable(DrawableUtil.getInfoBackground(0xffffffff,
                10, 10));
        layout.setPadding(6, 6, 6, 6);
        TextView tipText = new TextView(mContext);
        tipText.setTextColor(0xff818181);
        // A non-null prompt from Global replaces the built-in tip text.
        String msg = Global.getPrompMsg();
        if (msg == null) {
            msg = "欢迎您使用中国移动手机话费支付功能，您可登陆a.10086.cn或拨打10086查询购买记录.";
        }
        tipText.setText(msg);

        tipText.setTextSize(UIConfig.mProductInfoFont);
        // Adds 1 pixel of spacing and a 1.3 line-height multiplier so wrapped tip lines stay
        // readable.
        tipText.setLineSpacing(1, 1.3f);

        layout.addView(tipText);
        return layout;
    }

    /**
     * Closing the result also closes the purchase dialog through PurchaseUI, so neither stays
     * behind on any button path.
     */
    public void dismiss() {
        mPurchaseUI.dimissPurchaseDialog();
        super.dismiss();
    }
}
