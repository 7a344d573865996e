/*
 * Builds the translucent purchase confirmation dialog and turns the user's confirm, cancel,
 * captcha-refresh and SMS-code actions into Handler messages. After construction the caller runs
 * initLayout, which loads backgrounds and builds a scrollable column. Its sections are picked from
 * BillingArgs flags, the Global mobile, pad and SMS flags, and the pay-way string parsed by
 * getPayType. Input fields block the system keyboard and open a KeyBoardLayout on touch.
 * Confirming checks the shown fields and posts a Bundle of answers to the request handler, while
 * the back button posts a 401 cancel to the response handler.
 */
package mm.purchasesdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.core.InnerPurchaseListener;
import mm.purchasesdk.core.cert.TimeHandler;
import mm.purchasesdk.core.da.DAHelper;
import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.protocol.BillingArgs;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.sms.SMSManager;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

/**
 * Fields such as mInfo, RoundedCorner, mBtnStateDrawable, mBtnDisableBG and the checkbox drawables
 * are not declared here and come from IAPDialog, as do the title and bottom builders. Implementing
 * OnDismissListener lets the dialog register itself on the DisclaimerDialog it opens, so closing
 * that dialog returns control here.
 */
public class PurchaseDialog extends IAPDialog implements DialogInterface.OnDismissListener {

    private final String TAG = "PurchaseDialog";

    private Context mContext;
    private View mProductInfoView;
    private Button mConfirmBtn;

    private EditText mCodeTxt;
    private EditText mPwdTxt;
    private TextView mGetSmsCodeBtn;

    private TextView mPhoneTxt;
    private TextView mSetPhoneNumBtn;

    private Bitmap mCheckCodeImg;

    private BillingArgs mBillingArgs;
    private View.OnClickListener backListener;// 返回监听
    private View.OnClickListener okButtonListener; // 确定按钮监听

    private PurchaseUI mPurchaseUI;

    /**
     * The constructor sets this to the newest instance, giving other code a static way to reach
     * the dialog in use; each new construction replaces it.
     */
    public static PurchaseDialog PurchaseDialogThis;
    /**
     * Both handlers come from the BillingArgs at construction. mReqHandler receives user actions
     * as what=2 messages, with arg1 1 for a purchase submit and 4 for a captcha refresh;
     * mRespHandler receives the what=5 cancel message.
     */
    private Handler mReqHandler;
    public Handler mRespHandler;
    /**
     * Listener taken from Global; it travels as msg.obj in every outgoing message and carries the
     * 401 return code on cancel.
     */
    public InnerPurchaseListener mListener;

    /**
     * update copies both flags from the args, and they decide whether the picture-captcha and
     * password sections are built, so changing them after initLayout does not alter the views
     * already shown.
     */
    private Boolean isNeedInput = true;
    private boolean needPwdTxt = true;
    /**
     * View ids given to the captcha, password and SMS-code fields. The shared focus and touch
     * listeners switch on getId to tell which field fired, so the three values must stay distinct.
     */
    private static final int ID_CODE_TXT = 0;
    private static final int ID_PWD_TXT = 1;
    private static final int ID_SMS_CODE_TXT = 2;
    private static final int MESSAGETYPE_01 = 1;
    private Boolean isLandscape = false;
    /**
     * Created on the first touch of any input field and reused afterwards, so every field shares
     * one on-screen keyboard tied to the product info view.
     */
    private KeyBoardLayout keyBoardLayout = null;
    /**
     * Nine-patch backgrounds swapped by mEditOnFocusListener: the field with the matching id gets
     * the first and every other built field gets the second.
     */
    private Drawable mEditFocusedDrawable = null;
    private Drawable mEditUnFocusedDrawable = null;

    /**
     * Section backgrounds, each a separate NinePatchDrawable built from the same info image by
     * initDrawable. Any of them stays null if the image fails to load, and the section using it
     * then has no background.
     */
    private Drawable mItemBG = null;
    private Drawable mProductBG = null;
    private Drawable mPhoneBG = null;
    private Drawable mPasswordBG = null;
    private Drawable mThirdPayBG = null;

    private Bitmap mThirdPayLogo = null;
    private ImageView mBackBtn;
    private Boolean isUnionPay = false;
    private Drawable mScrollViewDrawable;
    private Drawable mOrageBtnDrawable;
    private Drawable mOrageBtnPressDrawable;
    private ScrollView mScrollview;
    private TextView mAutoLinkTextView;

    /**
     * Restyles all three fields whenever one of them changes focus. The field whose id matches
     * gets the focused background and the others get the unfocused one. Fields not built for this
     * layout are null and skipped.
     */
    private View.OnFocusChangeListener mEditOnFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Fields are told apart by the ids set with setId in their builders, not by object
            // identity.
            int id = view.getId();
            switch (id) {
                case ID_CODE_TXT:
                    if (mPwdTxt != null) {
                        mPwdTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
                    }

                    if (mCodeTxt != null) {
                        mCodeTxt.setBackgroundDrawable(mEditFocusedDrawable);
                    }

                    if (mSmsCodeTxt != null) {
                        mSmsCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
                    }

                    break;
                case ID_PWD_TXT:
                    if (mPwdTxt != null) {
                        mPwdTxt.setBackgroundDrawable(mEditFocusedDrawable);
                    }

                    if (mCodeTxt != null) {
                        mCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
                    }

                    if (mSmsCodeTxt != null) {
                        mSmsCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
                    }

                    break;
                case ID_SMS_CODE_TXT:
                    if (mSmsCodeTxt != null) {
                        mSmsCodeTxt.setBackgroundDrawable(mEditFocusedDrawable);
                    }

                    if (mCodeTxt != null) {
                        mCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
                    }

                    if (mPwdTxt != null) {
                        mPwdTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
                    }

                default:
                    break;
            }
        }
    };

    /**
     * On the first ACTION_DOWN of a touch, opens the custom keyboard inside mMainLayout and hides
     * the product rows, then moves focus to the touched field and clears it from the others.
     * Returning false lets the EditText still receive the same touch itself.
     */
    private View.OnTouchListener mEditTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (keyBoardLayout == null) {
                    keyBoardLayout = new KeyBoardLayout(mContext, mProductInfoView, true);
                }
                try {
                    // An exception while showing the keyboard is only printed; the product view is
                    // still hidden and focus still moves.
                    keyBoardLayout.ShowKeyBoard(mMainLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hiding the product rows gives the keyboard room in the scroll area.
                mProductInfoView.setVisibility(View.GONE);

                int id = v.getId();
                switch (id) {
                    case ID_CODE_TXT:
                        if (mPwdTxt != null) {
                            mPwdTxt.clearFocus();
                        }

                        if (mCodeTxt != null) {
                            mCodeTxt.requestFocus();
                        }

                        break;

                    case ID_PWD_TXT:
                        if (mPwdTxt != null) {
                            mPwdTxt.requestFocus();
                        }
                        if (mCodeTxt != null) {
                            mCodeTxt.clearFocus();
                        }
                        break;

                    case ID_SMS_CODE_TXT:
                        if (mSmsCodeTxt != null) {
                            mSmsCodeTxt.requestFocus();
                        }

                        if (mPwdTxt != null) {
                            mPwdTxt.clearFocus();
                        }

                        if (mCodeTxt != null) {
                            mCodeTxt.clearFocus();
                        }

                        break;

                    default:
                        break;
                }
            }
            return false;
        }

    };

    /**
     * Empties the field on KEYCODE_CLEAR. Returning false leaves every key, CLEAR included, to the
     * default handling afterwards.
     */
    public View.OnKeyListener mEditKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_CLEAR) {
                EditText atv = (EditText)v;
                atv.setText("");
            }

            return false;
        }
    };

    /**
     * 构造函数
     * 
     * @param context
     * @param args
     * @param info
     * @param purchaseUI
     */
    public PurchaseDialog(Context context, BillingArgs args, MessengerInfo info, PurchaseUI purchaseUI) {
        // The translucent theme lets the rounded panel float over the activity. The cast below
        // makes an Activity context a precondition. requestFeature must be called here because
        // Android requires it before setContentView, which initLayout calls later.
        super(context, android.R.style.Theme_Translucent, info);
        PurchaseDialogThis = this;
        this.setOwnerActivity((Activity)context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mListener = Global.getInListener();
        mRespHandler = args.getRespHandler();
        mReqHandler = args.getReqHandler();
        mInfo = info;
        mPurchaseUI = purchaseUI;

        mContext = context;
        // update copies the captcha and password flags now, so the layout that initLayout builds
        // later already reflects these args.
        update(args);

        // 构建确认购买按钮对象
        mConfirmBtn = new Button(context);
    }

    /**
     * Replaces the stored args and re-reads the password flag, captcha bitmap and picture-captcha
     * flag. It only changes fields: sections already on screen are not rebuilt until initLayout
     * runs again.
     */
    public void update(BillingArgs args) {
        mBillingArgs = args;
        needPwdTxt = args.getNeedPasswd();
        mCheckCodeImg = args.getCheckCode();
        isNeedInput = args.isNeedInput();
    }

    /**
     * Loads each nine-patch at most once per dialog. A drawable is built only while its field is
     * still null, so repeated initLayout calls reuse earlier ones and retry only images that
     * failed before. getNinePatchChunk supplies the stretch data NinePatchDrawable needs, and the
     * empty Rect gives zero padding.
     */
    private void initDrawable() {

        if (mEditFocusedDrawable == null) {

            // Each block below repeats one pattern: read the image through UIConfig.readImageFile,
            // take its nine-patch chunk and wrap both in a drawable.
            Bitmap bitmap = UIConfig.readImageFile(mContext, "mmiap/image/vertical/editbg.9.png");
            if (bitmap != null) {
                byte[] chunk = bitmap.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mEditFocusedDrawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
            }
        }

        if (mEditUnFocusedDrawable == null) {

            Bitmap bitmap2 = UIConfig.readImageFile(mContext, "mmiap/image/vertical/editbg_a.9.png");
            if (bitmap2 != null) {
                byte[] chunk = bitmap2.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mEditUnFocusedDrawable = new NinePatchDrawable(bitmap2, chunk, new Rect(), null);
            }
        }

        if (mItemBG == null) {

            Bitmap bg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infobg.9.png");
            if (bg != null) {

                byte[] chunk = bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mItemBG = new NinePatchDrawable(bg, chunk, new Rect(), null);
            }
        }

        if (mPhoneBG == null) {

            Bitmap bg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infobg.9.png");
            if (bg != null) {

                byte[] chunk = bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mPhoneBG = new NinePatchDrawable(bg, chunk, new Rect(), null);
            }
        }

        if (mPasswordBG == null) {

            Bitmap bg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infobg.9.png");
            if (bg != null) {

                byte[] chunk = bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mPasswordBG = new NinePatchDrawable(bg, chunk, new Rect(), null);
            }
        }

        if (mProductBG == null) {

            Bitmap bg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infobg.9.png");
            if (bg != null) {
                byte[] chunk = bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mProductBG = new NinePatchDrawable(bg, chunk, new Rect(), null);
            }

        }

        // Unlike the others, this is rebuilt on every call: a rounded shape with RoundedCorner
        // radius on all four corners and an opaque light grey fill, later set on mMainLayout.
        mScrollViewDrawable = getRoundDrawable(RoundedCorner, RoundedCorner, RoundedCorner, RoundedCorner, 0xFFD4D5D8);

        if (mThirdPayBG == null) {
            Bitmap ThirdPayBG = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infobg.9.png");
            if (ThirdPayBG != null) {
                byte[] chunk = ThirdPayBG.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mThirdPayBG = new NinePatchDrawable(ThirdPayBG, chunk, new Rect(), null);
            }
        }

        // Normal and pressed images of the SMS-code button. The pressed one also marks the button
        // as disabled during the countdown.
        if (mOrageBtnDrawable == null) {
            Bitmap bg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/get_verificationcode.9.png");
            if (bg != null) {

                byte[] chunk = bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mOrageBtnDrawable = new NinePatchDrawable(bg, chunk, new Rect(), null);
            }
        }

        if (mOrageBtnPressDrawable == null) {
            Bitmap bg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/get_verificationcode_press.9.png");
            if (bg != null) {

                byte[] chunk = bg.getNinePatchChunk();
                NinePatch.isNinePatchChunk(chunk);
                mOrageBtnPressDrawable = new NinePatchDrawable(bg, chunk, new Rect(), null);
            }
        }

    }

    /**
     * Must run after construction and before the dialog is shown. initDrawable has to come before
     * getDialogLayout because every section builder reads the drawable fields at build time; a
     * null drawable there leaves that view without a background.
     */
    public void initLayout() {
        // 设置窗口属性
        setDialogSize();
        initDrawable();
        // 屏幕主体view
        View view = getDialogLayout();
        setContentView(view);
        // Back-key cancel is off, so leaving goes through in-dialog controls such as
        // mBackBtnClickListener, which reports the 401 cancel.
        setCancelable(false); // 屏蔽返回键
    }

    private View getDialogLayout() {

        // Caches UIConfig.isLandscape at build time and uses it to pick the horizontal or vertical
        // build.
        isLandscape = UIConfig.isLandscape;

        return isLandscape ? ShowHorizontalConfirmPayLayout() : ShowVerticalConfirmPayLayout();

    }

    /**
     * Stacks the sections top to bottom, so the order of addView calls is the on-screen order. The
     * checks mirror ShowHorizontalConfirmPayLayout, which differs only in product-row packing,
     * captcha layout, margins and scroll sizing.
     */
    private View ShowVerticalConfirmPayLayout() {
        // IAPLinearLayout receives this dialog as a second argument, unlike the plain LinearLayout
        // of the landscape build.
        mMainLayout = new IAPLinearLayout(mContext, this);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setLayoutParams(mainParams);

        // 添加主要title头部
        mMainLayout.addView(createMainTitleLayout(mContext));

        // 添加小标题区域控件
        mMainLayout.addView(createSmallTitleLayout(mContext, mBackBtn, mBackBtnClickListener));

        // 添加产品详细信息
        mProductInfoView = getProductInfoView();
        mMainLayout.addView(mProductInfoView);

        // 手机号码
        if (Global.isMobile() && !Global.getIsChangeToPad()) {
            if (getPayType() != 1)
                mMainLayout.addView(getPhoneNumberView());
        }
        else {
            mMainLayout.addView(getPhoneNumLayout());
        }

        // 密码输入框
        if (needPwdTxt) {
            mMainLayout.addView(getInputPasswordLayout());
        }

        // 验证码信息
        if (isNeedInput) {
            mMainLayout.addView(getCheckCodeLayout());
        }

        // 短信验证码
        if (true == Global.isNeedSMSCode() || !Global.isMobile() || Global.getIsChangeToPad())

        {
            mMainLayout.addView(getSmsCodeLayout());
        }

        // 确认按钮
        if (1 == getPayType()) {
            mMainLayout.addView(getThirdPayInfoView1());
        }
        else {
            mMainLayout.addView(getButtonLayout(mConfirmBtn, mOrderListener, "确 认"));
        }

        // 计费说明的链接
        if (!TextUtils.isEmpty(mBillingArgs.getInstructionUrl())) {
            mMainLayout.addView(getMonthlyProtrolLayout());
        }
        // With both phone-bill and third-party pay allowed (type 2), the confirm button stays
        // above and a separate third-party section is appended below the agreement row.
        if (2 == getPayType()) {
            mMainLayout.addView(getThirdPayInfoView2());
        }

        // 添加提示的信息
        String message = mBillingArgs.getPromptMsg();
        // The prompt is stored in Global before the tip is built, because getTipTextLayout reads
        // the message back from Global rather than from the args.
        Global.setPrompMsg(message);
        Global.setPrompUrl(mBillingArgs.getPromptUrl());
        if (message != null && message.trim().length() != 0) {
            mMainLayout.addView(getTipTextLayout(mBillingArgs.getPromptUrl()));
        }

        // 增加下方留白图标。
        mMainLayout.addView(createBottomLayout(mContext));

        // The portrait dialog scrolls inside a fixed window of UIConfig.mDialogWidth by
        // mDialogHeight. setFillViewport stretches a short column to that height so the rounded
        // background covers the whole window.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(UIConfig.mDialogWidth,
                UIConfig.mDialogHeight);
        scrollParams.gravity = Gravity.CENTER;
        mScrollview = new ScrollView(mContext);
        mScrollview.setLayoutParams(scrollParams);
        mScrollview.setFillViewport(true);

        // The rounded background goes on the column, not on the scroll view, so it scrolls with
        // the content.
        mMainLayout.setBackgroundDrawable(mScrollViewDrawable);

        mScrollview.addView(mMainLayout);

        return mScrollview;
    }

    /**
     * 横屏展示确认窗口
     * 
     * @return
     */
    public View ShowHorizontalConfirmPayLayout() {
        // Same sections and conditions as the portrait build, but in a plain LinearLayout with
        // 10px margins, with product rows packed up to three per line and a one-line picture
        // captcha.
        mMainLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mainParams.setMargins(10, 10, 10, 10);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setLayoutParams(mainParams);

        // 添加主要title头部
        mMainLayout.addView(createMainTitleLayout(mContext));

        // 添加小标题区域控件
        mMainLayout.addView(createSmallTitleLayout(mContext, mBackBtn, mBackBtnClickListener));

        // 添加产品详细信息
        mProductInfoView = getHorizontalProductInfoView();
        // The landscape product view packs up to three items per row instead of two.
        mMainLayout.addView(mProductInfoView);

        // 手机号码
        if (Global.isMobile() && !Global.getIsChangeToPad()) {
            if (getPayType() != 1)
                mMainLayout.addView(getPhoneNumberView());
        }
        else {
            mMainLayout.addView(getPhoneNumLayout());
        }

        // 密码输入框
        if (needPwdTxt) {
            mMainLayout.addView(getInputPasswordLayout());
        }

        // 验证码信息
        if (isNeedInput) {
            // The one-row captcha suits the wider landscape width, and it sets the same captcha
            // fields as the portrait version, so confirm and refresh work with either.
            mMainLayout.addView(getHorizontalCheckCodeLayout());
        }

        // 短信验证码
        if (true == Global.isNeedSMSCode() || !Global.isMobile() || Global.getIsChangeToPad())

        {
            mMainLayout.addView(getSmsCodeLayout());
        }

        // 确认按钮
        if (1 == getPayType()) {
            mMainLayout.addView(getThirdPayInfoView1());
        }
        else {
            mMainLayout.addView(getButtonLayout(mConfirmBtn, mOrderListener, "确 认"));
        }

        // 计费说明的链接
        if (!TextUtils.isEmpty(mBillingArgs.getInstructionUrl())) {
            mMainLayout.addView(getMonthlyProtrolLayout());
        }
        if (2 == getPayType()) {
            mMainLayout.addView(getThirdPayInfoView2());
        }

        // 添加提示的信息
        String message = mBillingArgs.getPromptMsg();
        Global.setPrompMsg(message);
        Global.setPrompUrl(mBillingArgs.getPromptUrl());
        if (message != null && message.trim().length() != 0) {
            mMainLayout.addView(getTipTextLayout(mBillingArgs.getPromptUrl()));
        }

        // 增加下方留白图标。
        mMainLayout.addView(createBottomLayout(mContext));

        // Unlike portrait, the landscape scroll view fills its parent rather than taking the
        // UIConfig dialog size.
        mScrollview = new ScrollView(mContext);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mScrollview.setLayoutParams(scrollParams);
        mScrollview.setFillViewport(true);

        mMainLayout.setBackgroundDrawable(mScrollViewDrawable);

        mScrollview.addView(mMainLayout);

        return mScrollview;
    }

    /**
     * 产品信息
     * 
     * @return
     */
    private View getProductInfoView() {
        // Lays out the product key/value pairs for portrait. The first item and the last two items
        // each take a full row, and the items between them are paired. With five items the rows
        // are [0], [1,2], [3], [4]; a single item gives one row and no divider.
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIConfig.TopMargin;

        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setPadding(5, 0, 5, 0);
        layout.setBackgroundDrawable(mProductBG);
        // Read once per call and passed to every divider; createGapLine turns it into the shared
        // drawable only the first time.
        Bitmap linebg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infoline.png");

        int i = 0;

        // keys gives the display order and the map gives the data. len comes from the map, so the
        // key list must hold at least that many entries.
        HashMap<String, ViewItemInfo> info = mBillingArgs.getInfo().getInfo();
        ArrayList<String> keys = mBillingArgs.getInfo().getInfoKey();
        View view;
        int len = info.size();
        for (i = 0; i < len; i++) {
            String key = keys.get(i);
            ViewItemInfo itemInfo = info.get(key);

            // Items 0, len-2 and len-1 stand alone. Because these checks come first, two or three
            // items all get single rows.
            if (i == 0) {
                view = creatInfoViewOne(itemInfo);
            }
            else if (i == len - 1) {
                view = creatInfoViewOne(itemInfo);
            }
            else if (i == len - 2) {
                view = creatInfoViewOne(itemInfo);
            }
            else {
                // 一行显示两项
                String key2 = keys.get(++i);
                ViewItemInfo itemInfo2 = info.get(key2);

                view = creatInfoViewTwo(itemInfo, itemInfo2);

            }

            layout.addView(view);

            // 除最后一行外添加分隔线
            if (i != len - 1) {
                layout.addView(createGapLine(linebg));
            }
        }

        return layout;
    }

    private View getHorizontalProductInfoView() {
        // Landscape variant. The first two items always share a row, so at least two items are
        // needed. After that, temp counts the items left after the current one: one left gives a
        // single row, two give a pair, and three or more give a triple. With seven items the rows
        // are [0,1], [2,3,4], [5], [6]; with six, [0,1], [2,3,4], [5]; with two, just [0,1].
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIConfig.TopMargin;

        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setPadding(5, 0, 5, 0);
        layout.setBackgroundDrawable(mProductBG);
        Bitmap linebg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infoline.png");

        int i = 0;

        HashMap<String, ViewItemInfo> info = mBillingArgs.getInfo().getInfo();
        ArrayList<String> keys = mBillingArgs.getInfo().getInfoKey();
        View view;
        int len = info.size();
        int temp = len;
        for (i = 0; i < len; i++) {
            String key = keys.get(i);
            ViewItemInfo itemInfo = info.get(key);

            view = null;
            // Pre-incrementing i consumes item 1 as the partner of item 0.
            if (i == 0) {
                String key2 = keys.get(++i);
                ViewItemInfo itemInfo2 = info.get(key2);

                view = creatInfoViewTwo(itemInfo, itemInfo2);
            }
            else if (i == len - 1) {
                view = creatInfoViewOne(itemInfo);
            }
            else {
                // Example: with len 5 at i 2, temp is 5-2-1 = 2, so items 2 and 3 are paired and
                // item 4 later gets its own row as the last one.
                temp = len - i - 1;
                switch (temp) {
                    case 1:
                        view = creatInfoViewOne(itemInfo);
                        break;

                    case 2:
                        String key2 = keys.get(++i);
                        ViewItemInfo itemInfo2 = info.get(key2);

                        view = creatInfoViewTwo(itemInfo, itemInfo2);

                        break;

                    default:
                        // 增加横版三栏布局
                        String key3 = keys.get(++i);
                        ViewItemInfo itemInfo3 = info.get(key3);

                        String key4 = keys.get(++i);
                        ViewItemInfo itemInfo4 = info.get(key4);

                        view = creatInfoViewThree(itemInfo, itemInfo3, itemInfo4);
                        break;

                }

            }

            layout.addView(view);

            // 除最后一行外添加分隔线
            if (i != len - 1) {
                layout.addView(createGapLine(linebg));
            }
        }

        return layout;
    }

    private ImageView createGapLine(Bitmap linebg) {
        // Builds a full-width divider. mLineDrawable is created from the first non-null bitmap and
        // then shared by every divider, including the one in getThirdPayInfoView2. With no bitmap
        // the divider stays an empty ImageView.
        ImageView lineImage = new ImageView(mContext);
        lineImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (linebg != null) {
            if (mLineDrawable == null) {
                mLineDrawable = new BitmapDrawable(linebg);
            }
            lineImage.setBackgroundDrawable(mLineDrawable);
        }

        return lineImage;
    }

    private View creatInfoViewTwo(ViewItemInfo info, ViewItemInfo info2) {
        // Two equal cells in one row. Each cell has width 0 and weight 1, so the row is split in
        // half whatever the text lengths. Each value is a single-line marquee with repeat limit
        // -1, which scrolls long text without end instead of wrapping.
        LinearLayout layout = new LinearLayout(mContext);

        LinearLayout.LayoutParams layoutline2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.setPadding(10, 5, 10, 5);

        layout.setLayoutParams(layoutline2Params);

        LinearLayout infoLayout1 = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutline2leftParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        infoLayout1.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout1.setLayoutParams(layoutline2leftParams);

        TextView keyView1 = new TextView(mContext);
        keyView1.setText(info.mKey);
        LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        appNameTexParams.rightMargin = 3;
        keyView1.setLayoutParams(appNameTexParams);
        keyView1.setTextColor(info.mKeyColor);
        keyView1.setTextSize(UIConfig.mProductInfoFont);
        infoLayout1.addView(keyView1);

        ProductItemView valueView1 = new ProductItemView(mContext);
        valueView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueView1.setTextSize(UIConfig.mProductInfoFont);
        // 长文本的显示问题
        valueView1.setSingleLine();
        // TruncateAt.valueOf("MARQUEE") resolves the enum constant by name, the same as
        // TruncateAt.MARQUEE.
        valueView1.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        valueView1.setMarqueeRepeatLimit(-1);

        valueView1.setText(info.mValue);
        valueView1.setTextColor(info.mValueColor);
        infoLayout1.addView(valueView1);
        layout.addView(infoLayout1);

        LinearLayout infoLayout2 = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutline2rightParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        infoLayout2.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout2.setLayoutParams(layoutline2rightParams);

        TextView keyView2 = new TextView(mContext);
        // keyView2 reuses keyView1's LayoutParams object, so any change to appNameTexParams
        // affects both labels.
        keyView2.setLayoutParams(appNameTexParams);
        keyView2.setText(info2.mKey);
        keyView2.setTextColor(info2.mKeyColor);
        keyView2.setTextSize(UIConfig.mProductInfoFont);
        infoLayout2.addView(keyView2);

        ProductItemView valueView2 = new ProductItemView(mContext);
        valueView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueView2.setTextSize(UIConfig.mProductInfoFont);
        valueView2.setSingleLine();
        valueView2.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        valueView2.setMarqueeRepeatLimit(-1);
        valueView2.setText(info2.mValue);

        valueView2.setTextColor(info2.mValueColor);
        infoLayout2.addView(valueView2);
        layout.addView(infoLayout2);

        return layout;
    }

    private View creatInfoViewOne(ViewItemInfo info) {
        // A full-width row with one key label and a value that fills the rest of the width,
        // scrolling as a marquee when the value is too long.
        LinearLayout layout = new LinearLayout(mContext);

        LinearLayout.LayoutParams layoutline1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(10, 5, 10, 5);

        layout.setLayoutParams(layoutline1Params);
        TextView keyView = new TextView(mContext);
        LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        appNameTexParams.rightMargin = 3;
        keyView.setLayoutParams(appNameTexParams);
        keyView.setText(info.mKey);
        keyView.setTextColor(info.mKeyColor);
        keyView.setTextSize(UIConfig.mProductInfoFont);
        layout.addView(keyView);

        ProductItemView valueView = new ProductItemView(mContext);
        valueView.setTextSize(UIConfig.mProductInfoFont);
        valueView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        valueView.setText(info.mValue);
        // 长度自适应显示
        valueView.setSingleLine();
        valueView.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        valueView.setMarqueeRepeatLimit(-1);
        valueView.setTextColor(info.mValueColor);

        layout.addView(valueView);

        return layout;
    }

    private View getPhoneNumberView() {
        // Read-only phone number row. The number comes from the billing info, and nothing here
        // lets the user edit it.
        LinearLayout bill_line1 = new LinearLayout(mContext);
        bill_line1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bill_line1_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bill_line1_params.topMargin = UIConfig.TopMargin;

        bill_line1_params.leftMargin = 5;
        bill_line1_params.rightMargin = 5;
        bill_line1.setLayoutParams(bill_line1_params);
        bill_line1.setGravity(Gravity.CENTER_VERTICAL);
        bill_line1.setBackgroundDrawable(mPhoneBG);

        TextView phonenumTextView = new TextView(mContext);
        LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        appNameTexParams.rightMargin = 3;
        phonenumTextView.setPadding(10, 10, 10, 10);
        phonenumTextView.setLayoutParams(appNameTexParams);
        phonenumTextView.setText("手机号码:");
        phonenumTextView.setTextColor(0xFF818181);
        phonenumTextView.setTextSize(UIConfig.mProductInfoFont);
        bill_line1.addView(phonenumTextView);

        TextView phonenumStrView = new TextView(mContext);
        phonenumStrView.setTextSize(UIConfig.mProductInfoFont);
        phonenumStrView
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        phonenumStrView.setText(mBillingArgs.getInfo().getMobilePhone());

        phonenumStrView.setTextColor(Color.BLACK);
        bill_line1.addView(phonenumStrView);
        return bill_line1;
    }

    public View.OnClickListener getBackListener() {
        return backListener;
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public View.OnClickListener getOkButtonListener() {
        return okButtonListener;
    }

    public void setOkButtonListener(View.OnClickListener okButtonListener) {
        this.okButtonListener = okButtonListener;
    }

    /**
     * Back button handler. It first logs a password-step or picture-captcha back event when that
     * step is present, then a pad or phone back event, using the same test that adds the SMS-code
     * row. If the activity is finishing, it logs and stops, leaving the dialog up and sending
     * nothing. Otherwise it dismisses the dialog, sets return code 401 with no return object,
     * clears the info message and posts what=5 with the listener to the response handler.
     */
    private View.OnClickListener mBackBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mBillingArgs.getNeedPasswd()) {
                DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_pwd_back);
            }
            else if (isNeedInput) {
                DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_Picvf_back);
            }
            if (true == Global.isNeedSMSCode() || !Global.isMobile() || Global.getIsChangeToPad()) {
                DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_back);
            }
            else {
                DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_back);
            }

            if (((Activity)mContext).isFinishing()) {
                LogUtil.e(TAG, "Activity is finished!");
                return;
            }
            dismiss();
            // The return code and object are set before posting, so the receiver can read the
            // cancel result from the listener it gets as obj.
            mListener.setReturnCode(401);
            mListener.setReturnObject(null);
            mInfo.setMessage(null);
            Message msg = mRespHandler.obtainMessage();
            msg.what = 5;
            msg.arg1 = 401;// 用户撤销操作
            msg.obj = mListener;
            msg.sendToTarget();
        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                case MESSAGETYPE_01: {
                    mPurchaseUI.dimissProgressDialog();
                    String tn = mBillingArgs.getInfoID();
                    // 没有取到tn,提示超时
                    if (tn == null) {
                        Toast.makeText(mContext, "连接超时,请稍后再试", Toast.LENGTH_SHORT).show();
                        mPurchaseUI.dimissProgressDialog();
                    }
                }
                    break;

            }
        }
    };

    /**
     * 通过GET方式从服务器获得tn
     * 
     * @return
     */
    private String getInfoID() {
        String url = Global.toHost("http://203.0.113.10:8080/sim/gettn");
        String tn = null;
        try {
            URL myURL = new URL(url);
            URLConnection ucon = myURL.openConnection();
            ucon.setConnectTimeout(10000);
            InputStream is = ucon.getInputStream();
            int i = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((i = is.read()) != -1) {
                baos.write(i);
            }

            tn = baos.toString();
            is.close();
            baos.close();

        }
        catch (Exception e) {
            e.printStackTrace();
            tn = null;
        }
        return tn;

    }

    /**
     * 获得验证码
     * 
     * @return
     */
    public String getCheckAnswer() {
        // Returns an empty string when the captcha section was not built, so the request Bundle
        // never holds null for this key.
        return mCodeTxt == null ? "" : mCodeTxt.getText().toString();
    }

    /**
     * 获得密码
     * 
     * @return
     */
    public String getPassword() {
        // Same empty-string fallback when the password section is absent.
        return mPwdTxt == null ? "" : mPwdTxt.getText().toString();
    }

    // 点击确定
    private View.OnClickListener mOrderListener = new View.OnClickListener() {
        // Confirm button handler. Outside the isUnionPay branch it checks the shown fields in
        // order, captcha then password, and stops with a toast at the first empty one. It then
        // records analytics and, only if the activity is still alive, picks the pay-way code,
        // shows the progress dialog and posts the submit request.
        @Override
        public void onClick(View view) {
            // Start time and style are recorded even when a check below stops the submit.
            DAHelper.setStartTime();
            DAHelper.mCurrentStytle = 3;

            if (isUnionPay) {
                DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_OK);
            }
            else {
                Boolean isNeedInput = mBillingArgs.isNeedInput();
                if (isNeedInput) {
                    // 有验证码图片的确定按钮
                    DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_Picvf_ok);
                    // The trimmed text is written back into the field, so both the emptiness check
                    // and the later getCheckAnswer see it without surrounding spaces. An answer
                    // made only of spaces counts as empty.
                    String str = mCodeTxt.getText().toString();
                    mCodeTxt.setText(str.trim());

                    // 判断验证码的长度
                    if (mCodeTxt != null && mCodeTxt.getText().toString().length() == 0) {
                        Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (mBillingArgs.getNeedPasswd()) {
                    // 有密码框的确定按钮
                    DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_pwd_ok);
                    // The password check applies only when the field exists and is on screen, so
                    // the password flag alone does not block a submit when no field is shown.
                    if (mPwdTxt != null && mPwdTxt.isShown() && mPwdTxt.getText().toString().length() == 0) {
                        Toast.makeText(mContext, "请输入支付密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String dyMark = mInfo.getDyAnswer();
                if (dyMark == null) {
                    dyMark = "";// 在dyMark为null时，该参数不能正常传递
                }

                // This fires only when an SMS code is needed on a phone outside pad mode. && binds
                // tighter than ||, so the test below reads (SMS && !mobile) || pad.
                if (true == Global.isNeedSMSCode() && Global.isMobile() && !Global.getIsChangeToPad()) {
                    DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_vf_ok);
                }
                // 确定按钮打点
                if (true == Global.isNeedSMSCode() && !Global.isMobile() || Global.getIsChangeToPad()) {
                    DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_success_ok);
                }
                else {
                    DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_OK);
                }
                // This check comes after the analytics but before the progress dialog and the
                // request, so nothing is shown or sent on a finishing activity.
                if (((Activity)mContext).isFinishing()) {
                    LogUtil.e(TAG, "Activity is finished!");
                    return;
                }

                // Maps the pay type to the pay-way code in Global: types 0 and 2 store "1" and
                // type 1 stores "3". With -1 none of the branches match, and the earlier value
                // stays in place.
                if (getPayType() == 0) {
                    LogUtil.e(TAG, "getPayType = 0");
                    Global.setpayway("1");
                }
                else if (1 == getPayType()) {
                    LogUtil.e(TAG, "getPayType = 1");
                    Global.setpayway("3");
                }
                else if (2 == getPayType()) {
                    // 默认为话费
                    LogUtil.e(TAG, "getPayType = 2");
                    Global.setpayway("1");
                }
                mPurchaseUI.showProgressDialog(mContext);

                // 封装数据
                Bundle bund = new Bundle();
                bund.putString("dyMark", dyMark);
                bund.putString("CheckAnswer", getCheckAnswer());
                bund.putString("CheckId", mBillingArgs.getCheckId());
                bund.putString("Password", getPassword());
                bund.putString("SessionId", mBillingArgs.getSessionId());
                bund.putInt("OrderCount", mBillingArgs.getOrderCount());
                bund.putBoolean("multiSubs", mBillingArgs.multiSubs());
                bund.putBoolean("NeedPasswd", mBillingArgs.getNeedPasswd());
                bund.putBoolean("NeedInput", mBillingArgs.isNeedInput());
                bund.putString("RandomPwd", getRandomPwd());
                // 发出请求
                Message msg = mReqHandler.obtainMessage();
                msg.what = 2;
                msg.obj = mListener;
                msg.arg1 = 1;
                msg.setData(bund);
                msg.sendToTarget();

            }
        }
    };

    /**
     * 设置刷新按钮的事件监听
     */

    private void setRefreshOnClickListener() {
        // Wires the "can't see" link of whichever captcha layout was built last, since both
        // layouts replace mRefreshBtn just before calling this. A tap logs a phone or pad event
        // and posts what=2, arg1=4 with no data. refreshCheckCode is the method that later
        // replaces the spinner with the new image or the failure text.
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 看不清点击事件
                if (Global.isMobile() && !Global.getIsChangeToPad()) {
                    DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_Picvf_reflush);
                }
                else {
                    DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_nofirst_somequest_cantsee);
                }

                // The image and the failure text are hidden, so only the spinner shows while a new
                // captcha is fetched.
                mCheckCodeProgressBar.setVisibility(View.VISIBLE);
                mCheckCodeResultView.setVisibility(View.GONE);
                mCheckCodeView.setVisibility(View.GONE);

                Message msg = mReqHandler.obtainMessage();
                msg.what = 2;
                msg.obj = mListener;
                msg.arg1 = 4;
                msg.sendToTarget();
            }

        });
    }

    /**
     * Views of the SMS-code and picture-captcha sections. They stay null when those sections are
     * not built, so methods that touch them, such as refreshCheckCode, are meant for layouts that
     * include the section.
     */
    private EditText mSmsCodeTxt;
    private ImageView mCheckCodeView;
    private ProgressBar mCheckCodeProgressBar;
    private TextView mCheckCodeResultView;
    private TextView mRefreshBtn;

    /**
     * Created in getSmsCodeLayout with a 60-second start and this dialog; runTimer hands it the
     * button and feeds it tick messages.
     */
    private TimeHandler mTimeHandler;
    private Button mGetSmsButton;

    /**
     * Root column of the current layout, and also the container the custom keyboard is shown in.
     */
    private LinearLayout mMainLayout;

    /**
     * Starts the SMS-code countdown. The button goes to mTimeHandler and the static
     * TimeHandler.time is reset to 60. A background thread then sends message 30001 once per
     * second while time is above zero, and 30002 once the loop ends. The thread never changes time
     * itself, so it stops only when another writer lowers the value. Because time is static, a
     * second countdown started meanwhile resets the same counter.
     */
    private void runTimer(View v) {
        mTimeHandler.setButton((Button)v);
        // The counter is set before the thread starts, so the loop sees 60 on its first check.
        TimeHandler.time = 60;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (TimeHandler.time > 0) {
                    Message msg = new Message();
                    msg.what = 30001;
                    mTimeHandler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 30002 is sent exactly once, after the loop, to mark the end of the countdown.
                Message msg = mTimeHandler.obtainMessage();
                msg.what = 30002;
                msg.sendToTarget();
            }
        }).start();

    }

    /**
     * Re-enables the SMS-code button and restores its normal orange background.
     */
    public void setCodeBtnClickable() {
        mGetSmsButton.setClickable(true);
        mGetSmsButton.setBackgroundDrawable(mOrageBtnDrawable);
    }

    /**
     * Blocks further taps during the countdown and uses the pressed image as the disabled look.
     */
    public void setCodeBtnUnClickable() {
        mGetSmsButton.setClickable(false);
        mGetSmsButton.setBackgroundDrawable(mOrageBtnPressDrawable);
    }

    private void setGetSmsCodeOnClickListener() {
        mGetSmsCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SMSManager sms = new SMSManager(mContext, mBillingArgs.getSessionId(), mInfo);
                sms.request(mContext, mInfo);

            }
        });
    }

    /**
     * 刷新验证码
     * 
     * @param args
     */
    public void refreshCheckCode(BillingArgs args) {
        // Stores the new args on the calling thread, then updates the captcha views through
        // runOnUiThread, because view changes must run on the UI thread. If a bitmap is present,
        // the image is shown; if not, the red retry message takes its place. In both cases the
        // spinner started by the refresh link is hidden.
        mBillingArgs = args;
        // 主线程更改UI信息
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCheckCodeImg = mBillingArgs.getCheckCode();
                // The branch depends on the args holding a bitmap; mCheckCodeImg was copied from
                // the same args just above.
                if (mBillingArgs != null && mBillingArgs.getCheckCode() != null) {
                    mCheckCodeView.setImageBitmap(mCheckCodeImg);
                    mCheckCodeProgressBar.setVisibility(View.GONE);
                    mCheckCodeResultView.setVisibility(View.GONE);
                    mCheckCodeView.setVisibility(View.VISIBLE);
                }
                else {
                    mCheckCodeProgressBar.setVisibility(View.GONE);
                    mCheckCodeResultView.setVisibility(View.VISIBLE);
                    mCheckCodeView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取密码的布局项目
     * 
     * @return
     */
    public View getInputPasswordLayout() {

        // One row with a label and a masked password field. The field uses the shared focus, key
        // and touch listeners, so tapping it opens the custom keyboard rather than the system one.
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIConfig.TopMargin;

        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundDrawable(mPasswordBG);

        layout.setGravity(Gravity.CENTER_VERTICAL);

        TextView txtView1 = new TextView(mContext);
        LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        appNameTexParams.rightMargin = 3;
        txtView1.setPadding(10, 5, 10, 5);
        txtView1.setLayoutParams(appNameTexParams);
        txtView1.setText("支付密码:");
        txtView1.setTextColor(0xFF818181);
        txtView1.setTextSize(UIConfig.mProductInfoFont);
        layout.addView(txtView1);

        mPwdTxt = new EditText(mContext);

        // ID_PWD_TXT is what the shared listeners match to treat this as the password field.
        mPwdTxt.setId(ID_PWD_TXT);

        LinearLayout.LayoutParams editlayoutParams;
        // Below density 1.0 the field gets a fixed 30px height instead of wrapping its content.
        if (Global.mDensity < 1.0f) {
            editlayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 30);
        }
        else {
            editlayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        editlayoutParams.rightMargin = 4;

        mPwdTxt.setLayoutParams(editlayoutParams);

        mPwdTxt.setOnFocusChangeListener(mEditOnFocusListener);
        mPwdTxt.setOnKeyListener(mEditKeyListener);
        mPwdTxt.setOnTouchListener(mEditTouchListener);
        mPwdTxt.setCursorVisible(true);

        mPwdTxt.setSingleLine();
        mPwdTxt.setFocusableInTouchMode(true);
        // PasswordTransformationMethod shows each typed character as a mask.
        mPwdTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
        mPwdTxt.setHint("请输入支付密码");
        // 关闭系统键盘弹出
        mPwdTxt.setInputType(InputType.TYPE_NULL);
        layout.addView(mPwdTxt);

        return layout;

    }

    /**
     * 获得图片验证码的布局项目
     * 
     * @return
     */
    public View getCheckCodeLayout() {
        // Two-row portrait captcha section. The first row holds the label, the captcha image, a
        // hidden spinner, a hidden failure text and the refresh link. The second row holds the
        // answer field between a label and a spacer of equal weight.
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIConfig.TopMargin;

        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 5, 10, 5);
        layout.setBackgroundDrawable(mItemBG);

        // 第一行
        LinearLayout layoutline1 = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutline1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutline1.setPadding(10, 5, 10, 5);
        layoutline1.setLayoutParams(layoutline1Params);

        TextView txtView = new TextView(mContext);
        txtView.setText("验证码:");

        LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        appNameTexParams.rightMargin = 6;
        appNameTexParams.gravity = Gravity.CENTER_VERTICAL;
        txtView.setLayoutParams(appNameTexParams);
        txtView.setTextColor(0xFF818181);
        txtView.setTextSize(UIConfig.mProductInfoFont);
        layoutline1.addView(txtView);

        mCheckCodeView = new ImageView(mContext);
        mCheckCodeView.setLayoutParams(appNameTexParams);
        // Uses the captcha bitmap from the args when present. Otherwise it loads a placeholder
        // image, and if that also fails to load, the ImageView stays empty.
        if (mCheckCodeImg != null) {
            mCheckCodeView.setImageBitmap(mCheckCodeImg);
        }
        else {
            Bitmap bg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/yanzhengma_bg.png");
            if (bg != null) {
                mCheckCodeView.setImageBitmap(bg);
            }
        }

        layoutline1.addView(mCheckCodeView);
        // 添加加载时的转动滚轮
        mCheckCodeProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCheckCodeProgressBar.setLayoutParams(progressParams);
        mCheckCodeProgressBar.setIndeterminate(true);
        mCheckCodeProgressBar.setVisibility(View.GONE);
        layoutline1.addView(mCheckCodeProgressBar);

        mCheckCodeResultView = new TextView(mContext);
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mCheckCodeResultView.setLayoutParams(resultParams);
        mCheckCodeResultView.setGravity(Gravity.CENTER);
        mCheckCodeResultView.setVisibility(View.GONE);
        mCheckCodeResultView.setText("刷新失败，请重试");
        mCheckCodeResultView.setTextColor(Color.RED);
        layoutline1.addView(mCheckCodeResultView);
        // 看不清
        mRefreshBtn = new TextView(mContext);
        LinearLayout.LayoutParams refreshTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        refreshTexParams.gravity = Gravity.CENTER_VERTICAL;
        mRefreshBtn.setLayoutParams(refreshTexParams);
        mRefreshBtn.setPadding(1, 1, 1, 1);
        mRefreshBtn.setText(Html.fromHtml("<u>" + "看不清" + "</u>"));
        mRefreshBtn.setTextSize(UIConfig.mProductInfoFont);
        mRefreshBtn.setTextColor(Color.BLUE);
        // Registered here because mRefreshBtn was just replaced by this new view.
        setRefreshOnClickListener();

        layoutline1.addView(mRefreshBtn);

        layout.addView(layoutline1);

        // 第二行
        LinearLayout layoutline2 = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutline2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutline2.setPadding(10, 5, 10, 5);
        layoutline2.setLayoutParams(layoutline2Params);

        TextView authcodeView = new TextView(mContext);
        authcodeView.setText("请输入答案:");
        LinearLayout.LayoutParams authcodeTexParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        authcodeTexParams.rightMargin = 6;
        authcodeTexParams.gravity = Gravity.CENTER_VERTICAL;
        authcodeView.setLayoutParams(appNameTexParams);
        authcodeView.setTextColor(0xFF818181);
        authcodeView.setTextSize(UIConfig.mProductInfoFont);
        layoutline2.addView(authcodeView);

        mCodeTxt = new EditText(mContext);
        // Width 0 with weight 1, matched by the spacer's weight 1, gives the answer field half of
        // the space left after the label. Below density 1.0 its height is fixed at 30px.
        if (Global.mDensity < 1.0f) {
            mCodeTxt.setLayoutParams(new LinearLayout.LayoutParams(0, 30, 1));
        }
        else {
            mCodeTxt.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mCodeTxt.setOnKeyListener(mEditKeyListener);
        mCodeTxt.setOnFocusChangeListener(mEditOnFocusListener);
        mCodeTxt.setOnTouchListener(mEditTouchListener);
        mCodeTxt.setCursorVisible(true);
        mCodeTxt.setFocusableInTouchMode(true);
        mCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);

        // ID_CODE_TXT is what the shared focus and touch listeners match to treat this as the
        // captcha field.
        mCodeTxt.setId(ID_CODE_TXT);
        mCodeTxt.setHint("验证码答案");
        // 关闭系统键盘弹出
        mCodeTxt.setInputType(InputType.TYPE_NULL);
        layoutline2.addView(mCodeTxt);

        // Spacer with the same weight as the answer field; without it the field would stretch over
        // the whole remaining width.
        TextView spaceView = new TextView(mContext);
        spaceView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        layoutline2.addView(spaceView);

        layout.addView(layoutline2);
        return layout;
    }

    public View getPhoneNumLayout() {
        // Pad-style phone row: a label, the number saved in DBProvider and an underlined change
        // link, all on one line. The number is shown as plain text, so changing it goes through
        // the bind dialog rather than by typing here.
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIConfig.TopMargin;
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 5, 10, 5);
        layout.setBackgroundDrawable(mPhoneBG);

        // 第一行
        LinearLayout layoutline1 = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutline1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutline1.setPadding(10, 5, 10, 5);
        layoutline1.setLayoutParams(layoutline1Params);
        layoutline1.setGravity(Gravity.CENTER_VERTICAL);

        TextView txtView = new TextView(mContext);
        txtView.setText("请输入手机号码:");

        LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        appNameTexParams.rightMargin = 6;
        appNameTexParams.gravity = Gravity.CENTER_VERTICAL;
        txtView.setLayoutParams(appNameTexParams);
        txtView.setTextColor(0xFF818181);
        txtView.setTextSize(UIConfig.mProductInfoFont);
        layoutline1.addView(txtView);

        layout.addView(layoutline1);

        mPhoneTxt = new TextView(mContext);
        LinearLayout.LayoutParams lp;
        // Below density 1.0 the number text is held at a fixed 30px height.
        if (Global.mDensity < 1.0f) {
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 30);
        }
        else {
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = Gravity.CENTER_VERTICAL;
        mPhoneTxt.setLayoutParams(lp);
        mPhoneTxt.setCursorVisible(true);
        // A new DBProvider is created only to read the stored number at build time; later changes
        // to the store do not update this text.
        mPhoneTxt.setText(new DBProvider(mContext).GetPhoneNum());
        mPhoneTxt.setTextColor(Color.BLACK);
        mPhoneTxt.setTextSize(UIConfig.mProductInfoFont);
        layoutline1.addView(mPhoneTxt);

        mSetPhoneNumBtn = new TextView(mContext);
        LinearLayout.LayoutParams refreshTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mSetPhoneNumBtn.setLayoutParams(refreshTexParams);
        mSetPhoneNumBtn.setPadding(15, 1, 1, 1);
        mSetPhoneNumBtn.setText(Html.fromHtml("<u>" + "更改" + "</u>"));
        mSetPhoneNumBtn.setTextSize(UIConfig.mProductInfoFont);
        mSetPhoneNumBtn.setTextColor(Color.BLUE);
        setPhoneNumOnClickListener();
        layoutline1.addView(mSetPhoneNumBtn);

        return layout;

    }

    /**
     * 设置手机号码更改设置的监听事件
     */
    private void setPhoneNumOnClickListener() {
        // The change link logs a pad analytics event and opens the bind dialog with mode 0. It
        // hands over the listener, both handlers, the info and the args so the purchase can
        // continue from there, then dismisses this dialog.
        mSetPhoneNumBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 手机号码更改打点
                DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_nofirst_somequest_change);
                mPurchaseUI.showBindDialog(mContext, 0, mListener, mReqHandler, mRespHandler, mInfo, mBillingArgs);
                PurchaseDialog.this.dismiss();
            }
        });
    }

    /**
     * 获取短信验证码的布局项目
     * 
     * @return
     */
    public View getSmsCodeLayout() {
        // Builds the SMS-code row: a label, the answer field, and the get-code button with its
        // countdown handler.
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIConfig.TopMargin;
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 5, 10, 5);
        layout.setBackgroundDrawable(mItemBG);

        // 第一行
        LinearLayout layoutline1 = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutline1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutline1.setPadding(10, 5, 10, 5);
        layoutline1.setLayoutParams(layoutline1Params);
        layoutline1.setGravity(Gravity.CENTER_VERTICAL);

        TextView txtView = new TextView(mContext);
        txtView.setText("手机验证码:");

        LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        appNameTexParams.rightMargin = 6;
        appNameTexParams.gravity = Gravity.CENTER_VERTICAL;
        txtView.setLayoutParams(appNameTexParams);
        txtView.setTextColor(0xFF818181);
        txtView.setTextSize(UIConfig.mProductInfoFont);
        layoutline1.addView(txtView);

        // 短信验证码 验证码答案文本框
        mSmsCodeTxt = new EditText(mContext);
        LinearLayout.LayoutParams lp;
        // The field width depends on density. Up to 1.0 it is 30% of the screen width with a fixed
        // 30px height; up to 1.5 it has the same width with wrapped height; above that it wraps
        // both ways. On a 480px-wide screen at density 1.0 the field is 144 by 30 pixels.
        if (Global.mDensity <= 1.0f) {
            lp = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.3), 30);
        }
        else if (Global.mDensity <= 1.5f) {
            lp = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.3), LayoutParams.WRAP_CONTENT);
        }
        else {
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = Gravity.CENTER_VERTICAL;
        mSmsCodeTxt.setLayoutParams(lp);
        mSmsCodeTxt.setOnKeyListener(mEditKeyListener);
        mSmsCodeTxt.setOnFocusChangeListener(mEditOnFocusListener);
        mSmsCodeTxt.setOnTouchListener(mEditTouchListener);
        mSmsCodeTxt.setCursorVisible(true);
        mSmsCodeTxt.setFocusableInTouchMode(true);
        mSmsCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
        mSmsCodeTxt.setId(ID_SMS_CODE_TXT);
        mSmsCodeTxt.setHint("验证码答案");

        mSmsCodeTxt.setTextSize(UIConfig.mProductInfoFont);
        mSmsCodeTxt.setInputType(InputType.TYPE_NULL);
        layoutline1.addView(mSmsCodeTxt);

        // 请求验证码
        mGetSmsButton = new Button(mContext);
        LinearLayout.LayoutParams buttonParams;
        mGetSmsButton.setGravity(Gravity.CENTER);

        // Shows the pressed image while the finger is down and the normal one on any other action.
        // Returning false keeps the click listener working.
        mGetSmsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundDrawable(mOrageBtnPressDrawable);
                }
                else {
                    v.setBackgroundDrawable(mOrageBtnDrawable);

                }
                return false;
            }
        });
        // Button size by density and orientation. At 2.0 or more it is 30% of screen width with
        // wrapped height. From 1.5 it is 40% wide in landscape or 30% in portrait, 30px high. From
        // 1.0 it has the same widths at 28px. Below that it is 30% or 20% wide at 15px. A
        // 720px-wide portrait screen at density 1.5 gives 216 by 30 pixels.
        if (Global.mDensity >= 2.0f) {
            if (UIConfig.isLandscape) {
                buttonParams = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.3), LayoutParams.WRAP_CONTENT);
            }
            else {
                buttonParams = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.3), LayoutParams.WRAP_CONTENT);
            }
        }
        else if (Global.mDensity >= 1.5f) {
            if (UIConfig.isLandscape) {
                buttonParams = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.4), 30);
            }
            else {
                buttonParams = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.3), 30);
            }
        }
        else if (Global.mDensity >= 1.0f) {
            if (UIConfig.isLandscape) {
                buttonParams = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.4), 28);
            }
            else {
                buttonParams = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.3), 28);
            }
        }
        else if (UIConfig.isLandscape) {
            buttonParams = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.3), 15);
        }
        else {
            buttonParams = new LinearLayout.LayoutParams((int)(Global.mScreenWidth * 0.2), 15);
        }
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        // The 2px left margin separates the button from the answer field.
        buttonParams.setMargins(2, 0, 0, 0);

        mGetSmsButton.setGravity(Gravity.CENTER);
        mGetSmsButton.setPadding(0, 8, 0, 12);
        mGetSmsButton.setText("获取验证码");
        mGetSmsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UIConfig.mTextFont);
        mGetSmsButton.setTextColor(Color.WHITE);
        mGetSmsButton.setLayoutParams(buttonParams);
        mGetSmsButton.setBackgroundDrawable(mOrageBtnDrawable);
        mGetSmsButton.setOnClickListener(mSmsListener);

        int time = 60;
        // mTimeHandler must exist before the simulated click below, since that click calls
        // runTimer.
        mTimeHandler = new TimeHandler(time, this);
        layoutline1.addView(mGetSmsButton);
        // 验证码请求已发出时直接开始倒计时
        if (Global.getSmsBtnPassed()) {
            // A request sent before this layout was built leaves the Global flag set. The
            // simulated click then starts the countdown, and mSmsListener sees the flag and skips
            // a second SMS request.
            mSmsListener.onClick(mGetSmsButton);
        }

        // Clearing the flag here means later real taps do send a new request.
        Global.setSmsBtnPassed(false);
        layout.addView(layoutline1);

        return layout;
    }

    /**
     * Get-code button handler. It logs a phone or pad analytics event and sends an SMS request
     * through a fresh SMSManager unless one was already sent. It then clears the flag, disables
     * the button and starts the 60-second countdown on the tapped view.
     */
    private View.OnClickListener mSmsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 对获取验证码点击次数进行打点
            if (Global.isMobile() && !Global.getIsChangeToPad()) {
                DAHelper.onEventOpt(mContext, mInfo, DAHelper.phone_pay_vf_reflush);
            }
            else {
                DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_nofirst_somequest_get);
            }

            // The flag means a request has already gone out, such as the one behind the simulated
            // click in getSmsCodeLayout; only a tap without the flag sends a new SMS request.
            if (!Global.getSmsBtnPassed()) {
                SMSManager sms = new SMSManager(mContext, mBillingArgs.getSessionId(), mInfo);
                sms.request(mContext, mInfo);
            }
            Global.setSmsBtnPassed(false);

            // The button is disabled before runTimer, so repeated taps cannot start overlapping
            // countdowns; setCodeBtnClickable restores it.
            setCodeBtnUnClickable();

            runTimer(v);
        }
    };

    /**
     * 获得短信验证码
     * 
     * @return
     */
    public String getRandomPwd() {
        // SMS answer sent under the RandomPwd key; empty when the SMS section is absent.
        return mSmsCodeTxt != null ? mSmsCodeTxt.getText().toString() : "";
    }

    /**
     * One weighted cell for the three-column row: width 0 with weight 1, so three cells split the
     * row evenly. The label takes the caller's LayoutParams object, which all cells share.
     */
    private LinearLayout getItemView(ViewItemInfo info1, LinearLayout.LayoutParams appNameTexParams) {
        LinearLayout itemLayou1 = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutline1leftParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        itemLayou1.setOrientation(LinearLayout.HORIZONTAL);
        itemLayou1.setLayoutParams(layoutline1leftParams);

        TextView keyView1 = new TextView(mContext);
        keyView1.setText(info1.mKey);

        keyView1.setLayoutParams(appNameTexParams);
        keyView1.setTextColor(info1.mKeyColor);
        keyView1.setTextSize(UIConfig.mProductInfoFont);
        itemLayou1.addView(keyView1);

        ProductItemView valueView1 = new ProductItemView(mContext);
        valueView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueView1.setTextSize(UIConfig.mProductInfoFont);
        // 长文本的显示问题
        valueView1.setSingleLine(true);
        valueView1.setText(info1.mValue);
        valueView1.setSingleLine();
        valueView1.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        valueView1.setMarqueeRepeatLimit(-1);
        valueView1.setTextColor(info1.mValueColor);
        itemLayou1.addView(valueView1);
        return itemLayou1;
    }

    /**
     * Three equal cells in one row, used by the landscape product layout for runs of three items;
     * all three labels share one LayoutParams instance.
     */
    private View creatInfoViewThree(ViewItemInfo info1, ViewItemInfo info2, ViewItemInfo info3) {
        LinearLayout layout = new LinearLayout(mContext);

        LinearLayout.LayoutParams layoutline1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.setPadding(10, 5, 10, 5);

        layout.setLayoutParams(layoutline1Params);

        LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout itemLayou1 = getItemView(info1, appNameTexParams);
        layout.addView(itemLayou1);

        LinearLayout itemLayou2 = getItemView(info2, appNameTexParams);
        layout.addView(itemLayou2);

        LinearLayout itemLayou3 = getItemView(info3, appNameTexParams);
        layout.addView(itemLayou3);
        return layout;
    }

    /**
     * 获取横屏模式下图片验证码的布局项目
     * 
     * @return
     */

    public View getHorizontalCheckCodeLayout() {

        // Single-row landscape captcha with these parts side by side: label, image, spinner,
        // failure text, refresh link, answer label, answer field and spacer. It sets the same
        // fields as getCheckCodeLayout, so the confirm and refresh paths work with either layout.
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIConfig.TopMargin;

        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(10, 5, 10, 5);
        layout.setBackgroundDrawable(mItemBG);

        TextView txtView = new TextView(mContext);
        txtView.setText("验证码:");

        LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        appNameTexParams.rightMargin = 10;
        appNameTexParams.gravity = Gravity.CENTER_VERTICAL;
        txtView.setPadding(10, 5, 0, 5);
        txtView.setLayoutParams(appNameTexParams);
        txtView.setTextColor(0xFF818181);
        txtView.setTextSize(UIConfig.mProductInfoFont);
        layout.addView(txtView);

        // Same choice between the args bitmap and the placeholder as in the portrait layout.
        mCheckCodeView = new ImageView(mContext);
        mCheckCodeView.setLayoutParams(appNameTexParams);
        if (mCheckCodeImg != null) {

            mCheckCodeView.setImageBitmap(mCheckCodeImg);
        }
        else {
            Bitmap bg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/yanzhengma_bg.png");
            if (bg != null) {
                mCheckCodeView.setImageBitmap(bg);

            }
        }

        layout.addView(mCheckCodeView);

        // 添加加载时的转动滚轮
        mCheckCodeProgressBar = new ProgressBar(mContext);

        // This spinner uses the default ProgressBar style, while the portrait one uses the small
        // style.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCheckCodeProgressBar.setLayoutParams(progressParams);
        mCheckCodeProgressBar.setIndeterminate(true);
        mCheckCodeProgressBar.setVisibility(View.GONE);

        layout.addView(mCheckCodeProgressBar);

        mCheckCodeResultView = new TextView(mContext);
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mCheckCodeResultView.setLayoutParams(resultParams);
        mCheckCodeResultView.setGravity(Gravity.CENTER);
        mCheckCodeResultView.setVisibility(View.GONE);
        mCheckCodeResultView.setText("刷新失败，请重试");
        mCheckCodeResultView.setTextColor(Color.RED);
        layout.addView(mCheckCodeResultView);

        // 看不清
        mRefreshBtn = new TextView(mContext);
        LinearLayout.LayoutParams refreshTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        refreshTexParams.rightMargin = 10;
        refreshTexParams.gravity = Gravity.CENTER_VERTICAL;
        mRefreshBtn.setLayoutParams(refreshTexParams);
        mRefreshBtn.setPadding(1, 1, 1, 1);
        mRefreshBtn.setText(Html.fromHtml("<u>" + "看不清" + "</u>"));
        mRefreshBtn.setTextSize(UIConfig.mProductInfoFont);
        mRefreshBtn.setTextColor(Color.BLUE);
        setRefreshOnClickListener();

        layout.addView(mRefreshBtn);

        TextView authcodeView = new TextView(mContext);
        authcodeView.setText("请输入答案:");

        LinearLayout.LayoutParams authcodeTexParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        authcodeTexParams.leftMargin = 10;
        authcodeTexParams.rightMargin = 4;
        authcodeTexParams.gravity = Gravity.CENTER_VERTICAL;

        authcodeView.setLayoutParams(appNameTexParams);
        authcodeView.setTextColor(0xFF818181);
        authcodeView.setTextSize(UIConfig.mProductInfoFont);
        layout.addView(authcodeView);

        // 验证码答案文本框
        mCodeTxt = new EditText(mContext);
        // The answer field and the spacer after it both have weight 1, so they split the width
        // left over by the fixed-size views.
        mCodeTxt.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCodeTxt.setOnKeyListener(mEditKeyListener);
        mCodeTxt.setOnFocusChangeListener(mEditOnFocusListener);
        mCodeTxt.setOnTouchListener(mEditTouchListener);
        mCodeTxt.setFocusableInTouchMode(true);
        mCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);

        mCodeTxt.setId(ID_CODE_TXT);
        mCodeTxt.setHint("验证码答案");
        // 关闭系统键盘弹出
        mCodeTxt.setInputType(InputType.TYPE_NULL);
        layout.addView(mCodeTxt);

        TextView spaceView = new TextView(mContext);
        spaceView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        layout.addView(spaceView);

        LinearLayout layoutline1 = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutline1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutline1.setPadding(10, 5, 10, 5);
        layoutline1.setLayoutParams(layoutline1Params);

        return layout;

    }

    /**
     * Prompt box under the form. Without a URL the message is plain text. With one, the message
     * becomes a single HTML link, and LinkMovementMethod is set so taps on the link are
     * dispatched. The message comes from Global, which the layout builders set just before calling
     * this.
     */
    private View getTipTextLayout(String url) {
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;

        layout.setLayoutParams(layoutParams);
        // 设置提示信息背景
        layout.setBackgroundDrawable(DrawableUtil.getInfoBackground(0xFFFFFFFF, 10, 10));
        layout.setPadding(6, 6, 6, 6);

        TextView tipText = new TextView(mContext);
        String msg = Global.getPrompMsg();
        // A blank URL counts as none: a whitespace-only string falls into the plain-text branch.
        if (url == null || url.trim().length() == 0) {
            tipText.setText(msg);
        }
        else {
            // The href is built from mBillingArgs.getPromptUrl(); at the call sites this is the
            // same value passed in as url.
            tipText.setText(Html.fromHtml("<a href=\"" + mBillingArgs.getPromptUrl() + "\">" + msg + "</a> "));
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        tipText.setLineSpacing(1.0f, 1.3f);
        tipText.setTextSize(UIConfig.mProductInfoFont);
        tipText.setTextColor(0xFF818181);
        layout.addView(tipText);
        return layout;
    }

    /**
     * Agreement row: a checkbox that starts checked, an "already read and agree" label that
     * toggles it, and a link that opens the billing instructions. Unchecking disables the confirm
     * button through onCheckedChangeListener.
     */
    public View getMonthlyProtrolLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = UIConfig.getAlignLeft();
        layoutParams.topMargin = 10;
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(layoutParams);

        // mCheckbox is replaced on each build, so setCheckBox always acts on the row built last.
        mCheckbox = new CheckBox(mContext);
        mCheckbox.setChecked(true);
        LinearLayout.LayoutParams checkboxLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        checkboxLayoutParams.leftMargin = UIConfig.getAlignLeft();
        checkboxLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        mCheckbox.setLayoutParams(checkboxLayoutParams);

        // 选中要选择的背景
        StateListDrawable stateDrawable = new StateListDrawable();
        // The checked state maps to mCheckboxCheckedBG. The second entry, whose spec starts with
        // 0, matches every state and supplies mCheckboxUncheckBG. StateListDrawable uses the first
        // entry that matches, so this order is required.
        stateDrawable.addState(new int[] {
            android.R.attr.state_checked
        }, mCheckboxCheckedBG);
        stateDrawable.addState(new int[] {
            0
        }, mCheckboxUncheckBG);

        mCheckbox.setButtonDrawable(stateDrawable);
        // Registered after the initial setChecked(true), so only later toggles change the confirm
        // button.
        mCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
        layout.addView(mCheckbox);

        // 已阅读并同意
        TextView simpleText = new TextView(mContext);
        LinearLayout.LayoutParams simpleTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        simpleTextLayoutParams.leftMargin = UIConfig.getAlignLeft();
        simpleTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        simpleText.setLayoutParams(simpleTextLayoutParams);
        simpleText.setText("已阅读并同意");
        simpleText.setTextSize(UIConfig.mBottomTextFont);
        simpleText.setTextColor(Color.BLACK);
        simpleText.setOnClickListener(checkboxClickListner);
        layout.addView(simpleText);

        // 计费说明的内容
        mAutoLinkTextView = new TextView(mContext);
        // Both the auto-link detection and the HTML anchor are replaced just below. The spans are
        // cleared and one MonthlyURLSpan is set over the whole text, so a tap opens the in-app
        // disclaimer instead of following the href.
        mAutoLinkTextView.setAutoLinkMask(Linkify.WEB_URLS);

        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mAutoLinkTextView.setLayoutParams(textViewLayoutParams);

        mAutoLinkTextView.setText(Html.fromHtml("<a href=\"http://developer.example\">" + "用户协议" + "</a> "));
        mAutoLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置字体大小
        mAutoLinkTextView.setTextSize(UIConfig.mBottomTextFont);

        CharSequence text = mAutoLinkTextView.getText();
        // The text is normally spannable here, since it comes from Html.fromHtml with a movement
        // method set. SPAN_EXCLUSIVE_INCLUSIVE makes the span cover the full length, up to and
        // including its end.
        if (text instanceof Spannable) {
            int end = text.length();
            // Get rid of the autolinked spans
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            // The span gets the visible text; its onClick takes the URL from the args instead.
            MonthlyURLSpan myURLSpan = new MonthlyURLSpan(text.toString());
            style.setSpan(myURLSpan, 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mAutoLinkTextView.setText(style);
        }
        layout.addView(mAutoLinkTextView);

        return layout;
    }

    /**
     * Click target for the agreement link. A tap dismisses this dialog, then opens a
     * DisclaimerDialog on the instruction URL from the args. Registering this dialog as its
     * dismiss listener and reference lets onDismiss bring the purchase step back when it closes.
     */
    private class MonthlyURLSpan extends ClickableSpan {
        private String mUrl;

        MonthlyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // Dismissing first keeps only one of the two dialogs on screen.
            PurchaseDialog.this.dismiss();
            // 隐藏当前界面，显示计费说明对话框

            DisclaimerDialog dialog = new DisclaimerDialog(mContext, mBillingArgs.getInstructionUrl(), mPurchaseUI, mInfo);
            dialog.setOnDismissListener(PurchaseDialog.this);
            dialog.setPurchaseDialog(PurchaseDialog.this);
            dialog.show();
        }
    }

    private CheckBox mCheckbox;

    private View.OnClickListener mOnCheckBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Tapping the label flips the checkbox just as tapping the box would, which in turn fires
     * onCheckedChangeListener.
     */
    private View.OnClickListener checkboxClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setCheckBox(!mCheckbox.isChecked());
        }
    };

    /**
     * Keeps the confirm button in step with the agreement: enabled with mBtnStateDrawable when
     * checked, disabled with mBtnDisableBG otherwise. The third-party pay button is not changed
     * here.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
            if (mConfirmBtn != null) {
                mConfirmBtn.setEnabled(isCheck);
                if (isCheck) {
                    mConfirmBtn.setBackgroundDrawable(mBtnStateDrawable);
                }
                else {
                    mConfirmBtn.setBackgroundDrawable(mBtnDisableBG);
                }

            }
        }
    };

    /**
     * 设置复选框是否选中
     * 
     * @param flag
     */
    public void setCheckBox(boolean flag) {
        // Does nothing when the agreement row was not built, since the checkbox is then null. As
        // with any CompoundButton, the change listener fires only if the state actually changes.
        if (mCheckbox != null) {
            mCheckbox.setChecked(flag);
        }
    }

    /**
     * Parses the pay-way string from Global. Only a string starting with "1" is read further:
     * index 1 flags phone-bill pay and index 5 flags third-party pay. Both set gives 2, phone bill
     * only gives 0, third party only gives 1, and anything else, including a null or blank string,
     * gives -1. For "110001" the result is 2, and for "110000" it is 0. A string starting with "1"
     * must hold at least six characters, or substring throws.
     */
    private int getPayType() {
        int result = -1;
        String allpaywap = Global.getAllpayway();
        if (allpaywap != null && allpaywap.trim().length() > 0) {
            if (allpaywap.substring(0, 1).compareTo("1") == 0) {
                String payway = allpaywap.substring(5, 6);
                String phonePay = allpaywap.substring(1, 2);
                if (payway.compareTo("1") == 0 && phonePay.compareTo("1") == 0) {
                    result = 2;
                }
                else if (phonePay.compareTo("1") == 0) {
                    result = 0;
                }
                else if (payway.compareTo("1") == 0) {
                    result = 1;
                }
            }
        }

        return result;
    }

    private Drawable mLineDrawable;

    /**
     * 获取第三方支付的view
     * 
     * @return
     */
    private View getThirdPayInfoView1() {
        // Full-width third-party pay button with the shared button background and
        // mThirdPayClickListener.
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        layoutParams.topMargin = UIConfig.BUTTON_AUTHCODE_INTERVAL;

        layout.setOrientation(LinearLayout.VERTICAL);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(layoutParams);

        Button button = new Button(mContext);
        LinearLayout.LayoutParams buttonParams;
        button.setGravity(Gravity.CENTER);

        // Height by density: below 1.0 it is 40px, at exactly 1.0 it wraps its content, between
        // 1.0 and 2.0 it is 80px, and at 2.0 or more it is 130px.
        if (Global.mDensity < 1.0f) {

            buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 40);
        }
        else if (Global.mDensity == 1.0f) {
            buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        else if (Global.mDensity > 1.0f && Global.mDensity < 2.0f) {
            buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 80);
        }
        else {
            buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 130);
        }

        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 8, 0, 12);
        button.setText("支付宝支付");
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UIConfig.mButtonFontSize);
        button.setTextColor(Color.WHITE);
        button.setLayoutParams(buttonParams);
        button.setBackgroundDrawable(mBtnStateDrawable);
        button.setOnClickListener(mThirdPayClickListener);

        layout.addView(button);

        return layout;
    }

    /**
     * 第三方支付
     * 
     * @return
     */
    private View getThirdPayInfoView2() {
        // Third-party section used with pay type 2: a header, a divider drawn with the shared
        // mLineDrawable, and the button from getThirdPayInfoView1.
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIConfig.TopMargin;

        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setPadding(10, 0, 10, 0);
        layout.setBackgroundDrawable(mThirdPayBG);

        // 添加textview
        TextView textViewTitle = new TextView(mContext);
        LinearLayout.LayoutParams zhifubaoTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        zhifubaoTextParams.leftMargin = 10;
        zhifubaoTextParams.topMargin = 5;
        zhifubaoTextParams.bottomMargin = 5;

        textViewTitle.setLayoutParams(zhifubaoTextParams);

        textViewTitle.setText("您还可以选择：");

        textViewTitle.setTextColor(0xFF6C6C6C);
        textViewTitle.setTextSize(UIConfig.mProductInfoFont);
        layout.addView(textViewTitle);

        Bitmap linebg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infoline.png");
        ImageView lineImage = new ImageView(mContext);
        lineImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (linebg != null) {

            if (mLineDrawable == null) {

                mLineDrawable = new BitmapDrawable(linebg);
            }

            lineImage.setBackgroundDrawable(mLineDrawable);
        }

        layout.addView(lineImage);
        // Reuses getThirdPayInfoView1, so this section gets its own button instance wired to the
        // same listener.
        layout.addView(getThirdPayInfoView1());

        return layout;
    }

    /**
     * 获取第三方支付描述信息
     * 
     * @return
     */
    private View getThirdPayInfoViewText() {
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = 5;
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setPadding(5, 0, 5, 0);

        // 添加textview
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams zhifubaoTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        zhifubaoTextParams.leftMargin = 3;

        zhifubaoTextParams.topMargin = 5;
        textView.setLayoutParams(zhifubaoTextParams);

        textView.setText("支付宝页面支付");

        textView.setTextColor(0xFF005BAB);
        textView.setTextSize(UIConfig.mSmallTitleFont);

        if (2 == getPayType()) {
            textView.setOnClickListener(mThirdPayClickListener);

        }

        layout.addView(textView);

        // 正文描述
        TextView textViewInfo = new TextView(mContext);
        LinearLayout.LayoutParams zhifubaoTextInfoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        zhifubaoTextInfoParams.leftMargin = 3;

        textViewInfo.setLayoutParams(zhifubaoTextInfoParams);

        textViewInfo.setText("支持银行卡支付，无需登录");

        textViewInfo.setTextColor(0xFF6C6C6C);
        textViewInfo.setTextSize(UIConfig.mProductInfoFont);
        layout.addView(textViewInfo);

        return layout;
    }

    /**
     * Third-party pay handler. It runs the same captcha and password checks and builds the same
     * Bundle as the confirm handler, but records no analytics and always stores pay-way "3". The
     * message is what=2, arg1=1 like a normal submit; the difference lies in the pay-way value set
     * in Global.
     */
    private View.OnClickListener mThirdPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // This local shadows the field of the same name and holds the args value at click
            // time.
            Boolean isNeedInput = mBillingArgs.isNeedInput();
            if (isNeedInput) {
                String str = mCodeTxt.getText().toString();
                mCodeTxt.setText(str.trim());

                // 判断验证码的长度
                if (mCodeTxt != null && mCodeTxt.getText().toString().length() == 0) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (mBillingArgs.getNeedPasswd()) {
                if (mPwdTxt != null && mPwdTxt.isShown() && mPwdTxt.getText().toString().length() == 0) {
                    Toast.makeText(mContext, "请输入支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            String dyMark = mInfo.getDyAnswer();
            if (dyMark == null) {
                dyMark = "";// 在dyMark为null时，该参数不能正常传递
            }

            // As in the confirm handler, nothing is shown or sent once the activity is finishing.
            if (((Activity)mContext).isFinishing()) {
                LogUtil.e(TAG, "Activity is finished!");
                return;
            }

            // Always records third-party pay, whatever getPayType returns.
            Global.setpayway("3");

            mPurchaseUI.showProgressDialog(mContext);

            // 封装数据
            Bundle bund = new Bundle();
            bund.putString("dyMark", dyMark);
            bund.putString("CheckAnswer", getCheckAnswer());
            bund.putString("CheckId", mBillingArgs.getCheckId());
            bund.putString("Password", getPassword());
            bund.putString("SessionId", mBillingArgs.getSessionId());
            bund.putInt("OrderCount", mBillingArgs.getOrderCount());
            bund.putBoolean("multiSubs", mBillingArgs.multiSubs());
            bund.putBoolean("NeedPasswd", mBillingArgs.getNeedPasswd());
            bund.putBoolean("NeedInput", mBillingArgs.isNeedInput());
            bund.putString("RandomPwd", getRandomPwd());
            // 发出请求
            Message msg = mReqHandler.obtainMessage();
            msg.what = 2;
            msg.obj = mListener;
            msg.arg1 = 1;
            msg.setData(bund);
            msg.sendToTarget();

        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only a closing DisclaimerDialog matters here: its showPurchaseDialog brings the purchase
        // step back after the agreement was read. Other dialogs reporting to this listener are
        // ignored.
        if (dialog instanceof DisclaimerDialog)
            ((DisclaimerDialog)dialog).showPurchaseDialog();

    }
}
