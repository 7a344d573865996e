/*
 * Builds and runs a full-screen billing dialog that cannot be cancelled with the back key. It
 * shows product details, the phone number used for payment, and either a notice that this number
 * already bought the item or a row for requesting a verification code. show() loads the nine-patch
 * backgrounds, then builds a portrait or landscape tree depending on UIConfig.isLandscape; both
 * trees share the phone, code-row, button, tip and bottom-logo builders. The container fields are
 * kept so the modify and get links can rebuild the lower part of mMainLayout in place. Leaving the
 * dialog has three paths: back sends a message to the response handler, get saves the number and
 * posts a request message, and confirm calls the listener's onBillingFinish.
 */
package mm.purchasesdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.core.InnerPurchaseListener;
import mm.purchasesdk.core.da.DAHelper;
import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.protocol.BillingArgs;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

/**
 * Extends IAPDialog, whose hierarchy supplies mInfo, mBtnBG, mBtnPressBG, RoundedCorner,
 * setDialogSize and the title and bottom-logo builders used below.
 */
public class BindDialog extends IAPDialog
{
	private final String					TAG				= "PurchaseDialog";				//调试用
	private Button							mConfirmBtn;															//付费弹出框确认按钮
	private View.OnClickListener backListener;
	private View.OnClickListener okButtonListener;
	private Context							mContext;																//activity上下文句柄

	/**
	 * Receives onBillingFinish from the confirm button; it is also sent as msg.obj in every
	 * handler message so the receiver can report back to it.
	 */
	private InnerPurchaseListener			mListener			= null;					//接口回调函数
	/**
	 * Target of the what=2 request posted by the get link after the phone number has been saved.
	 */
	private Handler							mReqHandler			= null;					//计费请求的消息句柄
	/**
	 * Target of the what=5, arg1=710 message posted when the back button closes the dialog.
	 */
	private Handler							mRespHandler		= null;					//计费返回的消息句柄

	//用户安全验证数据相关
	private String							mPhoneNum			= "";

	/**
	 * The underlined get link in the code row; it is recreated each time getPhoneNumLayout runs,
	 * and its click listener is attached there.
	 */
	private TextView mSetPhoneNumBtn;
	/**
	 * Shows the saved number; it is removed and re-added by the modify and get links rather than
	 * rebuilt, so it keeps the text set at build time.
	 */
	private TextView m_phonenumView;
	private TextView mmodifytPhoneNumBtn;
	/**
	 * Must be set before show(), because the layout picks the already-purchased notice or the code
	 * row when it is built, and getButtonLayout reads it to style the button.
	 */
	public boolean isPurchased = false;               //判断是否已购买
	/**
	 * Holds the value isPurchased had when the modify link was pressed, so the get link can
	 * restore the purchased state if the same number is typed back in.
	 */
	public  boolean isPurchased_temp = false;               //判断是否已购买
	private Boolean	isNeedInput			= true;

	/**
	 * Used only to open a progress dialog after the get link dismisses this dialog.
	 */
	private PurchaseUI                       mPurchaseUI       = null;
	private boolean							 needPwdTxt			= true;

	//UI相关
	private BillingArgs						mBillingArgs;
	/**
	 * Root of all content rows; the modify and get handlers remove and re-append its lower
	 * children to keep their order.
	 */
	private   LinearLayout mMainLayout;
	private ImageView						mBackBtn;					    		// 返回按钮
	private   ScrollView					mScrollview;									// 整体滚动视图
	private EditText						mPhoneTxt, mSmsCodeTxt;							// 手机号码, 验证码
	/**
	 * Hidden when the custom keyboard opens so the keyboard has room; nothing in this class makes
	 * it visible again.
	 */
	private View                            mProductInfoView;
	private View                            m_ButtomLogoLayout;                      //底部 logo布局
	private Boolean							isLandscape			= false;				//true为横屏,false为竖屏
	private LinearLayout m_PhomeNumLayout;
	private LinearLayout m_ModifyLayout;
	private LinearLayout m_ButtonLayout;
	private LinearLayout m_TipTextLayout;

	/**
	 * Created lazily on the first touch of mPhoneTxt and reused after that, tied to
	 * mProductInfoView.
	 */
	private KeyBoardLayout keyBoardLayout = null;

	/**
	 * Only exists if the dialog was built while isPurchased was true; the get link re-adds this
	 * same instance.
	 */
	private LinearLayout m_alreadyPurchaLayout;

	//输入框获取焦点
	private Drawable mEditFocusedDrawable = null;
	//输入框失去焦点
	private Drawable mEditUnFocusedDrawable = null;
	/**
	 * mItemBG, mPhoneBG, mPasswordBG and mProductBG are all loaded by initDrawable from the same
	 * infobg image, but each is built as its own NinePatchDrawable.
	 */
	private Drawable mItemBG = null;
	private Drawable mProductBG = null;
	private Drawable mPhoneBG = null;
	private Drawable mPasswordBG = null;
	//滚动条主题 最外观
	private Drawable mScrollViewDrawable;
	//第三方支付背景
	private Drawable mThirdPayBG = null;
	//确定 按钮灰色
	private Drawable mOkBtnGry = null;
	//第三方平台logo
	private Bitmap mThirdPayLogo = null;
	//控件id定义
	private static final int ID_CODE_TXT = 0;
	/**
	 * The view ids below are small fixed ints; the focus and touch listeners switch on them, so
	 * assigning one to another view changes which background it gets.
	 */
	private static final int ID_PWD_TXT = 1;
	private static final int ID_SMS_CODE_TXT = 2;
	private static final int ID_SMS_CODE_TXT2 = 3;

	//输入框获取焦点 事件
	private View.OnFocusChangeListener mEditOnFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Only the view id is read and hasFocus is ignored, so gaining and losing focus set
			// the same backgrounds. Both mPhoneTxt and mSmsCodeTxt carry ID_SMS_CODE_TXT. Either
			// one therefore lands in that case, which marks mPhoneTxt focused and mSmsCodeTxt
			// unfocused.
			int id = view.getId();
			switch (id) {
			case ID_CODE_TXT: {
				if (mPhoneTxt != null) {
					mPhoneTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
				}
				if (mSmsCodeTxt != null) {
					mSmsCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
				}
			}
			break;

			case ID_PWD_TXT: {
				if (mPhoneTxt != null) {
					mPhoneTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
				}
				if (mSmsCodeTxt != null) {
					mSmsCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
				}
			}
			break;

			case ID_SMS_CODE_TXT: {
				if (mPhoneTxt != null) {
					mPhoneTxt.setBackgroundDrawable(mEditFocusedDrawable);
				}
				if (mSmsCodeTxt != null) {
					mSmsCodeTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
				}
			}
			break;

			case ID_SMS_CODE_TXT2: {
				if (mPhoneTxt != null) {
					mPhoneTxt.setBackgroundDrawable(mEditUnFocusedDrawable);
				}

				if (mSmsCodeTxt != null) {
					mSmsCodeTxt.setBackgroundDrawable(mEditFocusedDrawable);
				}
			}
			break;

			default:
				break;
			}
		}
	};


	//输入框 触摸事件
	private View.OnTouchListener mEditTouchListener = new View.OnTouchListener()
	{
		// Runs only for mPhoneTxt, the one view given this listener; on the first finger-down it
		// swaps the system input for the SDK keyboard view.
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				// Built once and cached; later touches reuse the same keyboard instance.
				if (keyBoardLayout == null) {
					keyBoardLayout= new KeyBoardLayout(mContext, mProductInfoView,true);
				}
				// A failure while showing the keyboard is only printed, so the touch still goes on
				// to hide the product info and request focus.
				try {
					keyBoardLayout.ShowKeyBoard(mMainLayout);
				} catch (Exception e) {
					e.printStackTrace();
				}

				mProductInfoView.setVisibility(View.GONE);

				int id = v.getId();

				switch ( id )
				{
					// mPhoneTxt carries ID_SMS_CODE_TXT, so this case always matches. Requesting
					// focus triggers mEditOnFocusListener, which gives the field its focused
					// background.
					case ID_SMS_CODE_TXT:
					{
						if ( mPhoneTxt != null )
						{
							mPhoneTxt.requestFocus();
						}
					}
					break;
				}
			}

			// Returning false leaves the touch unconsumed, so the EditText still handles it, for
			// example to place the cursor.
			return false;
		}
	};


	//输入框 按键消息
	public  View.OnKeyListener mEditKeyListener = new View.OnKeyListener()
	{
		// Attached to both EditTexts, which is why the cast to EditText holds; the CLEAR key
		// empties the field.
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			//清除键清空输入框
			if ( keyCode == KeyEvent.KEYCODE_CLEAR )
			{
				((EditText)v).setText( "" );
			}
			// Returning false lets the key event continue to the EditText's normal key handling.
			return false;
		}
	};
	/**
	 * 计费弹出框构造器
	 */
	public BindDialog(Context context, Handler req, Handler resp, InnerPurchaseListener listener,
			BillingArgs args, MessengerInfo info, PurchaseUI purchaseUI)
	{
		// The translucent platform theme lets the rounded scroll-view background set in
		// initDrawable define the visible shape.
		super( context, android.R.style.Theme_Translucent, info );

		// The context must be an Activity: the cast here, and again in the back listener, throws
		// ClassCastException otherwise.
		setOwnerActivity( (Activity)context );

		// The platform only accepts requestFeature before content is set, so this must stay ahead
		// of the setContentView call in show().
		getWindow().requestFeature( Window.FEATURE_NO_TITLE );

		mListener = listener;
		mRespHandler = resp;
		mReqHandler = req;
		DBProvider dbProvider = new DBProvider(context);
		// The saved number is read once per construction; getPhoneNumberView later chooses between
		// showing it with a modify link or showing an empty input field.
		mPhoneNum = dbProvider.GetPhoneNum();

		mContext = context;
		mInfo = info;

		// Only stores the arguments; the product rows and prompt URL read them later, when show()
		// builds the layout.
		update( args );
		// This button is replaced in getDialogLayout before any layout uses it.
		mConfirmBtn = new Button( context );

		mPurchaseUI = purchaseUI;
	}

	/**
	 * New arguments are shown the next time show() rebuilds the layout; views already built keep
	 * the old values.
	 */
	public void update(BillingArgs args)
	{
		mBillingArgs = args;
	}

	/**
	 * Each nine-patch is decoded only while its field is still null, so repeated show() calls
	 * reuse them. If an image file cannot be read, the field stays null and views using it get no
	 * background.
	 */
	private void initDrawable()
	{
		if ( mEditFocusedDrawable == null )
		{
			Bitmap editFocusedBitmap = UIConfig.readImageFile( mContext, "mmiap/image/vertical/editbg.9.png" );

			if ( editFocusedBitmap != null )
			{
				// The chunk carries the nine-patch stretch regions read from the bitmap; an empty
				// Rect is given as padding so the drawable adds none to the EditText.
				byte[] chunk = editFocusedBitmap.getNinePatchChunk();

				NinePatch.isNinePatchChunk( chunk );
				mEditFocusedDrawable = new NinePatchDrawable
						(
								editFocusedBitmap,
								chunk,
								new Rect(),
								null
						);
			}
		}

		if ( mEditUnFocusedDrawable == null )
		{
			Bitmap editUnFocusedBitmap = UIConfig.readImageFile( mContext, "mmiap/image/vertical/editbg_a.9.png" );
			if ( editUnFocusedBitmap != null )
			{
				byte[] chunk = editUnFocusedBitmap.getNinePatchChunk();
				NinePatch.isNinePatchChunk( chunk );
				mEditUnFocusedDrawable = new NinePatchDrawable
						(
								editUnFocusedBitmap,
								chunk,
								new Rect(),
								null
						);
			}
		}

		if ( mItemBG == null )
		{
			Bitmap bg = UIConfig.readImageFile( mContext, "mmiap/image/vertical/infobg.9.png" );

			if ( bg != null )
			{
				byte[] chunk = bg.getNinePatchChunk();
				NinePatch.isNinePatchChunk( chunk );
				mItemBG = new NinePatchDrawable( bg, chunk, new Rect(), null );
			}
		}
		//需要输入手机号
		if ( mPhoneBG == null )
		{
			Bitmap bg = UIConfig.readImageFile( mContext, "mmiap/image/vertical/infobg.9.png" );

			if ( bg != null )
			{
				byte[] chunk = bg.getNinePatchChunk();
				NinePatch.isNinePatchChunk( chunk );
				mPhoneBG = new NinePatchDrawable( bg, chunk, new Rect(), null );
			}
		}
		//需要输入密码

		if ( mPasswordBG == null )
		{
			Bitmap bg = UIConfig.readImageFile( mContext, "mmiap/image/vertical/infobg.9.png" );

			if ( bg != null )
			{
				byte[] chunk = bg.getNinePatchChunk();
				NinePatch.isNinePatchChunk( chunk );
				mPasswordBG = new NinePatchDrawable( bg, chunk, new Rect(), null );
			}
		}

		if ( mProductBG == null )
		{
			Bitmap productBitmap = UIConfig.readImageFile(mContext, "mmiap/image/vertical/infobg.9.png");

			if ( productBitmap != null )
			{
				byte[] chunk = productBitmap.getNinePatchChunk();

				NinePatch.isNinePatchChunk( chunk );
				mProductBG = new NinePatchDrawable(productBitmap, chunk, new Rect(), null );
			}
		}

		// Unlike the cached nine-patches, this rounded drawable is rebuilt on every call, with the
		// same radius on all four corners and a fixed light-grey color.
		mScrollViewDrawable = getRoundDrawable
				(
						RoundedCorner, RoundedCorner,
						RoundedCorner, RoundedCorner,
						0xffd4d5d8
				);

		if ( mThirdPayBG == null )
		{
			Bitmap ThirdPayBG = UIConfig.readImageFile( mContext, "mmiap/image/vertical/infobg.9.png" );

			if ( ThirdPayBG != null )
			{
				byte[] chunk = ThirdPayBG.getNinePatchChunk();
				NinePatch.isNinePatchChunk( chunk );
				mThirdPayBG = new NinePatchDrawable( ThirdPayBG, chunk, new Rect(), null );
			}
		}
		if ( mOkBtnGry == null )
		{
			Bitmap ThirdPayBG = UIConfig.readImageFile( mContext, "mmiap/image/vertical/get_verificationcode_press.9.png" );

			if ( ThirdPayBG != null )
			{
				byte[] chunk = ThirdPayBG.getNinePatchChunk();
				NinePatch.isNinePatchChunk( chunk );
				mOkBtnGry = new NinePatchDrawable( ThirdPayBG, chunk, new Rect(), null );
			}
		}

	}

	/**
	 * 计费弹出框显示
	 */
	@Override
	public void show()
	{
		// Order matters: size the window first, then load the drawables, because every layout
		// builder reads those fields while creating views.
		setDialogSize();

		initDrawable();

		View view = getDialogLayout();
		setContentView( view );
		// With cancel disabled, the dialog closes only through the back, confirm and get handlers,
		// each of which calls dismiss().
		setCancelable( false );

		super.show();

	}

	/**
	 * 获取对话框的布局
	 */
	private View getDialogLayout()
	{
		// The orientation is read from UIConfig each time the layout is built, so a later show()
		// can produce the other variant.
		isLandscape = UIConfig.isLandscape;

		// A fresh button each build, because getButtonLayout adds it to a new parent and a view
		// cannot have two parents.
		mConfirmBtn = new Button( mContext );
		return isLandscape ? ShowHorizontalConfirmPayLayout() : ShowVerticalConfirmPayLayout();
	}



	/**
	 * Portrait tree, top to bottom: main title, small title with back button, product info, phone
	 * row, then the notice or the code row, confirm button, prompt tip and bottom logo, all
	 * wrapped in a filling ScrollView.
	 */
	private View ShowVerticalConfirmPayLayout()
	{
		mMainLayout = new LinearLayout( mContext );
		LinearLayout.LayoutParams	mainParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		mMainLayout.setOrientation( LinearLayout.VERTICAL );
		mMainLayout.setLayoutParams( mainParams );

		mMainLayout.addView( createMainTitleLayout( mContext ) );
		mMainLayout.addView( createSmallTitleLayout( mContext, mBackBtn, mBackBtnClickListener ) );

		mProductInfoView = getProductInfoView();
		mMainLayout.addView( mProductInfoView );
		mMainLayout.addView( getPhoneNumberView() );

		// Purchased: the notice replaces the code row. Not purchased: the code row with the get
		// link is shown.
		if (isPurchased) {
			mMainLayout.addView( getAlreadyPurchaseView() );
		} else {
			mMainLayout.addView( getPhoneNumLayout() );
		}

		mMainLayout.addView( getButtonLayout( mConfirmBtn,
				mOrderListener, "确 认" ) );

		//判断是否能够显示提示语
		String message = "欢迎您使用中国移动手机话费支付功能，支付成功后系统会向您发送提示短信，请注意查收.";

		// The tip builder reads this text back through Global.getPrompMsg, so it must be stored
		// before getTipTextLayout runs.
		Global.setPrompMsg(message);

		// The message is a non-empty literal, so the tip is always added here.
		if (message.trim().length() != 0) {
			mMainLayout.addView( getTipTextLayout(mBillingArgs.getPromptUrl() ) );
		}

		m_ButtomLogoLayout = createBottomLayout(mContext);
		mMainLayout.addView( m_ButtomLogoLayout );

		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		mScrollview = new ScrollView( mContext );
		mScrollview.setLayoutParams( scrollParams );
		// Fill-viewport stretches mMainLayout to at least the screen height, so the rounded
		// background covers the whole dialog even when the content is short.
		mScrollview.setFillViewport(true);
		mScrollview.setBackgroundDrawable( mScrollViewDrawable );
		mScrollview.addView( mMainLayout );
		return mScrollview;
	}

	/**
	 * Landscape version of the same tree: the product info is packed two or three items per row,
	 * and the title layout depends on getPayType.
	 */
	public View ShowHorizontalConfirmPayLayout()
	{
		mMainLayout = new LinearLayout( mContext );
		LinearLayout.LayoutParams	mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		mMainLayout.setOrientation( LinearLayout.VERTICAL );
		mMainLayout.setLayoutParams( mainParams );

		// For pay type 1 a single title row carries the back button; for any other value,
		// including -1, the separate small title row holds it.
		if (1 != getPayType()) {
			mMainLayout.addView( createMainTitleLayout( mContext ) );
			mMainLayout.addView( createSmallTitleLayout( mContext, mBackBtn, mBackBtnClickListener ) );
		} else {
			mMainLayout.addView( createMainTitleLayout( mContext, mBackBtn, mBackBtnClickListener ) );
		}

		mProductInfoView = getHorizontalProductInfoView();
		mMainLayout.addView( mProductInfoView );
		mMainLayout.addView( getPhoneNumberView() );
		if (isPurchased) {
			mMainLayout.addView( getAlreadyPurchaseView() );
		} else {
			mMainLayout.addView( getPhoneNumLayout() );
		}

		mMainLayout.addView( getButtonLayout( mConfirmBtn,
				mOrderListener, "确 认" ) );

		//判断是否能够显示提示语
		String message = "欢迎您使用中国移动手机话费支付功能，支付成功后系统会向您发送提示短信，请注意查收.";

		Global.setPrompMsg(message);
		// Unlike the portrait path, this one also stores the prompt URL in Global.
		Global.setPrompUrl(mBillingArgs.getPromptUrl());

		if (message != null && message.trim().length() != 0) {
			mMainLayout.addView( getTipTextLayout(mBillingArgs.getPromptUrl() ) );
		}

		m_ButtomLogoLayout = createBottomLayout(mContext);
		mMainLayout.addView( m_ButtomLogoLayout );

		mScrollview = new ScrollView( mContext );
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		mScrollview.setLayoutParams( scrollParams );
		mScrollview.setFillViewport(true);
		mScrollview.setBackgroundDrawable( mScrollViewDrawable );
		mScrollview.addView( mMainLayout );
		return mScrollview;
	}

	/**
	 * @param btn 按钮
	 * @param lis 监听事件
	 * @param msg 按钮显示字符
	 */
	@Override
	public View getButtonLayout(Button btn, View.OnClickListener lis, String msg)
	{
		// Wraps btn in a full-width vertical container, stored in m_ButtonLayout so the modify and
		// get links can remove it before appending a new one.
		LinearLayout layout = new LinearLayout( mContext );
		m_ButtonLayout = layout;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;
		layoutParams.topMargin = UIConfig.BUTTON_AUTHCODE_INTERVAL;
		layout.setOrientation( LinearLayout.VERTICAL );
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layout.setLayoutParams( layoutParams );
		btn.setGravity( Gravity.CENTER );
		btn.setPadding(0, 8, 0, 12);
		btn.setText( msg );
		btn.setTextSize( TypedValue.COMPLEX_UNIT_DIP,UIConfig.mButtonFontSize );
		btn.setTextColor(Color.WHITE);

		// In the purchased state the button takes the given listener, a different label replacing
		// msg, and press feedback. Otherwise it gets only the grey background, and no click
		// listener is attached to it here.
		if (isPurchased) {
			btn.setBackgroundDrawable( mBtnBG );
			btn.setOnClickListener( lis );
			btn.setText("继续使用");
			btn.setTextSize( TypedValue.COMPLEX_UNIT_DIP,UIConfig.mButtonFontSize );
		} else {
			btn.setBackgroundDrawable(mOkBtnGry);
		}

		if (isPurchased) {
			btn.setOnTouchListener( new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if ( event.getAction() == MotionEvent.ACTION_DOWN )
					{
						v.setBackgroundDrawable( mBtnPressBG );
					}
					else
					{
						v.setBackgroundDrawable( mBtnBG );
					}

					return false;
				}
			} );
		}

		LinearLayout.LayoutParams buttonParams = null;

		// Height depends on density: below 1.0 it is 40px, exactly 1.0 wraps the content, between
		// 1.0 and 2.0 it is 80px, and 2.0 or more is 130px. In landscape the width is 60 percent
		// of Global.mScreenWidth, e.g. 800px gives 480px; in portrait it fills the parent.
		if ( Global.mDensity < 1.0f )
		{
			if ( UIConfig.isLandscape )
			{
				buttonParams = new LinearLayout.LayoutParams((int) ( Global.mScreenWidth * 0.6 ), 40 );
			}
			else
			{
				buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 40 );
			}
		}
		else if ( Global.mDensity == 1.0f )
		{
			if ( UIConfig.isLandscape )
			{
				buttonParams = new LinearLayout.LayoutParams((int) ( Global.mScreenWidth * 0.6 ), LayoutParams.WRAP_CONTENT );
			}
			else
			{
				buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
			}
		}
		else if ( Global.mDensity > 1.0f && Global.mDensity < 2.0f )
		{
			if ( UIConfig.isLandscape )
			{
				buttonParams = new LinearLayout.LayoutParams((int) ( Global.mScreenWidth * 0.6 ), 80 );
			}
			else
			{
				buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 80 );
			}
		}
		else
		{
			if ( UIConfig.isLandscape )
			{
				buttonParams = new LinearLayout.LayoutParams((int) ( Global.mScreenWidth * 0.6 ) , 130 );
			}
			else
			{
				buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 130 );
			}
		}

		// Every branch above assigns buttonParams, so this dereference cannot see null.
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		btn.setLayoutParams( buttonParams );
		layout.addView( btn );

		return layout;
	}


	/**
	 * Portrait product info lays items out in the order of getInfoKey, one or two per row, which
	 * needs at least info.size() keys. The first item and the last two each get a row of their
	 * own; any other item is paired with the next one. Trace for len=5: i=0 single, i=1 pairs 1
	 * and 2 (i becomes 2), i=3 single, i=4 single.
	 */
	private View getProductInfoView()
	{
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UIConfig.TopMargin;
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(5, 0, 5, 0);
		layout.setBackgroundDrawable(mProductBG);

		Bitmap linebg = UIConfig.readImageFile(mContext,"mmiap/image/vertical/infoline.png");
		HashMap<String,ViewItemInfo> info = this.mBillingArgs.getInfo().getInfo();
		ArrayList<String> keys = this.mBillingArgs.getInfo().getInfoKey();
		// The loop bound comes from the map size while items are fetched through the key list, so
		// every key must be present in the map or info.get returns null and the row builder fails.
		int len = info.size();

		for (int i = 0; i < len; i ++)
		{
			String key = keys.get(i);
			ViewItemInfo itemInfo = info.get(key);

			View view;
			if( i == 0 )
			{
				view = creatInfoViewOne(itemInfo);
			}
			else if( i == len -1)
			{
				view = creatInfoViewOne(itemInfo);
			}
			else if(( i == (len-2) )  )
			{
				view = creatInfoViewOne(itemInfo);
			}
			else
			{
				String key2 = keys.get(i+1);
				ViewItemInfo itemInfo2 = info.get(key2);
				// Skips the paired item so the loop does not render it twice; the gap check below
				// then tests the index of the paired item.
				i++;
				view = creatInfoViewTwo(itemInfo,itemInfo2);
			}
			layout.addView(view);
			//不是最后一项时添加分割线
			if (i != len - 1) {
				layout.addView(createGapLine(linebg));
			}
		}
		return layout;
	}

	private Drawable mLineDrawable;
	/**
	 * The BitmapDrawable is created from the first non-null bitmap and then shared by every
	 * separator. If the bitmap is null, the line is added without a background.
	 */
	private ImageView createGapLine(Bitmap linebg) {
		ImageView lineImage = new ImageView(mContext);
		lineImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		if (linebg != null)
		{
			if( mLineDrawable == null)
			{
				mLineDrawable = new BitmapDrawable(linebg);
			}
			lineImage.setBackgroundDrawable(mLineDrawable);
		}

		return lineImage;
	}




	/**
	 * One row split into two equal halves: each half has width 0 and weight 1.0, and each half
	 * holds a key label followed by a single-line marquee value.
	 */
	private View creatInfoViewTwo(ViewItemInfo info,ViewItemInfo info2)
	{
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutline2Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setPadding(10, 5, 10, 5);
		layout.setLayoutParams(layoutline2Params);

		LinearLayout infoLayout1 = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutline2leftParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

		infoLayout1.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout1.setLayoutParams(layoutline2leftParams);

		TextView keyView1 = new TextView(mContext);
		keyView1.setText(info.mKey);
		LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		appNameTexParams.rightMargin = 3;
		keyView1.setLayoutParams(appNameTexParams);
		keyView1.setTextColor(info.mKeyColor);
		keyView1.setTextSize( UIConfig.mProductInfoFont );
		infoLayout1.addView(keyView1);

		ProductItemView valueView1 = new ProductItemView(mContext);
		valueView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		valueView1.setTextSize( UIConfig.mProductInfoFont );
		valueView1.setSingleLine();
		valueView1.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		valueView1.setMarqueeRepeatLimit(-1);
		valueView1.setText(info.mValue);
		valueView1.setTextColor(info.mValueColor);
		infoLayout1.addView(valueView1);
		layout.addView(infoLayout1);

		LinearLayout infoLayout2 = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutline2rightParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		infoLayout2.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout2.setLayoutParams(layoutline2rightParams);
		TextView keyView2 = new TextView(mContext);
		// Reuses the first label's params, including its 3px right margin, so both keys are spaced
		// the same way.
		keyView2.setLayoutParams(appNameTexParams);
		keyView2.setText(info2.mKey);
		keyView2.setTextColor(info2.mKeyColor);
		keyView2.setTextSize( UIConfig.mProductInfoFont );
		infoLayout2.addView(keyView2);
		ProductItemView valueView2 = new ProductItemView(mContext);
		valueView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		valueView2.setTextSize( UIConfig.mProductInfoFont );
		valueView2.setSingleLine();
		valueView2.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		valueView2.setMarqueeRepeatLimit(-1);
		valueView2.setText(info2.mValue);
		valueView2.setTextColor(info2.mValueColor);
		infoLayout2.addView(valueView2);
		layout.addView(infoLayout2);
		return layout;
	}

	/**
	 * Full-width row for a single item: key label, 3px gap, then the value as a single-line
	 * marquee with endless repeat (-1).
	 */
	private View creatInfoViewOne(ViewItemInfo info)
	{
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutline1Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(10, 5, 10, 5);
		layout.setLayoutParams(layoutline1Params);
		TextView keyView = new TextView(mContext);
		LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		appNameTexParams.rightMargin = 3;
		keyView.setLayoutParams(appNameTexParams);
		keyView.setText(info.mKey);
		keyView.setTextColor(info.mKeyColor);
		keyView.setTextSize( UIConfig.mProductInfoFont );
		layout.addView(keyView);
		ProductItemView valueView = new ProductItemView(mContext);
		valueView.setTextSize( UIConfig.mProductInfoFont );
		valueView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		valueView.setText(info.mValue);
		valueView.setSingleLine();
		valueView.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		valueView.setMarqueeRepeatLimit(-1);
		valueView.setTextColor(info.mValueColor);
		layout.addView(valueView);
		return layout;
	}

	/**
	 * 返回按钮监听
	 */
	private View.OnClickListener mBackBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// If the owning activity is already finishing, nothing is recorded or sent and the
			// dialog stays; only a log line is written.
			if ( ((Activity) mContext).isFinishing() )
			{
				LogUtil.e( TAG, "Activity is finished!" );
			}
			else
			{
				// Records the back event, closes the dialog, and then tells the response handler
				// (what=5, arg1=710) so it can report back to mListener.
				DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_first_back);
				dismiss();
				Message msg = mRespHandler.obtainMessage();
				msg.what = 5;
				msg.arg1 = 710;
				msg.obj = mListener;
				msg.sendToTarget();
			}
		}
	};


	private View.OnClickListener mOrderListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Reached only through the button built in the purchased state. The dialog is closed
			// before onBillingFinish runs, so that callback may open its own UI.
			DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_first_ok);
			dismiss();
			mListener.onBillingFinish(mInfo,mContext,mPurchaseUI);
		}
	};




	/**
	 * 手机号码显示行, 已有号码时显示更改按钮, 否则显示输入框
	 */
	private View getPhoneNumberView()
	{
		// The phone row shows the label and saved number, plus either the modify link (a number is
		// saved) or the input field (none saved). The container is kept as m_ModifyLayout for the
		// link handlers.
		LinearLayout layout = new LinearLayout(mContext);
		m_ModifyLayout = layout;
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UIConfig.TopMargin;
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundDrawable(mPhoneBG);

		TextView phonenumTextView = new TextView(mContext);
		LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		appNameTexParams.rightMargin = 3;
		phonenumTextView.setPadding(10, 10, 10, 10);
		phonenumTextView.setLayoutParams(appNameTexParams);
		phonenumTextView.setText("手机号码:");
		phonenumTextView.setTextColor(0xFF818181);
		phonenumTextView.setTextSize( UIConfig.mProductInfoFont );
		layout.addView(phonenumTextView);

		TextView phonenumStrView = new TextView(mContext);
		phonenumStrView.setTextSize( UIConfig.mProductInfoFont );
		phonenumStrView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		phonenumStrView.setText(mPhoneNum);
		phonenumStrView.setTextColor(Color.BLACK);
		layout.addView(phonenumStrView);
		m_phonenumView = phonenumStrView;

		// A weight sum of 1.0 is set, though none of the children here carries a weight.
		layout.setWeightSum(1.0f);
		mmodifytPhoneNumBtn = new TextView(mContext);
		LinearLayout.LayoutParams refreshTexParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		mmodifytPhoneNumBtn.setLayoutParams(refreshTexParams);
		mmodifytPhoneNumBtn.setPadding(15, 1, 1, 1);
		mmodifytPhoneNumBtn.setText(Html.fromHtml("<u>更改</u>"));
		mmodifytPhoneNumBtn.setTextSize( UIConfig.mProductInfoFont );
		mmodifytPhoneNumBtn.setTextColor(Color.BLUE);
		// The listener is attached before the link is added; the link exists even when it is not
		// shown, and the click handler relies on that.
		setPhoneModifyClickListener();

		mPhoneTxt = new EditText( mContext );
		LinearLayout.LayoutParams lp = null;
		// Field width by density: up to 1.0 it is 30 percent of the screen width and 30px high;
		// exactly 1.5 it is 40 percent and 30px, e.g. 480px gives 192px; other values up to 1.5
		// are 30 percent with wrapped height; above 1.5 it wraps both ways.
		if (Global.mDensity <= 1.0f) {
			lp = new LinearLayout.LayoutParams((int) (Global.mScreenWidth * 0.3), 30);
		} else if (Global.mDensity == 1.5f) {
			lp = new LinearLayout.LayoutParams((int) (Global.mScreenWidth * 0.4), 30);
		} else if (Global.mDensity <= 1.5f) {
			lp = new LinearLayout.LayoutParams((int) (Global.mScreenWidth * 0.3), LayoutParams.WRAP_CONTENT);
		} else {
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		lp.gravity = Gravity.CENTER_VERTICAL;
		mPhoneTxt.setLayoutParams( lp );

		mPhoneTxt.setOnKeyListener( mEditKeyListener );
		mPhoneTxt.setOnFocusChangeListener( mEditOnFocusListener );
		mPhoneTxt.setOnTouchListener( mEditTouchListener );

		mPhoneTxt.setCursorVisible(true); //光标可视化
		mPhoneTxt.setFocusableInTouchMode( true );
		mPhoneTxt.setBackgroundDrawable( mEditUnFocusedDrawable );
		mPhoneTxt.setId( ID_SMS_CODE_TXT );
		mPhoneTxt.setTextSize( UIConfig.mProductInfoFont );
		mPhoneTxt.setHint( "请输入手机号码" );
		// TYPE_NULL suppresses the system soft keyboard, so text entry goes through the
		// KeyBoardLayout opened by mEditTouchListener.
		mPhoneTxt.setInputType(InputType.TYPE_NULL);

		// A null or empty saved number shows the input field; otherwise it shows the modify link,
		// and mPhoneTxt is kept unattached until that link is pressed.
		if (mPhoneNum != null && mPhoneNum.length() > 0) {
			layout.addView(mmodifytPhoneNumBtn);
		} else {
			layout.addView(mPhoneTxt); //没有已保存的手机号时显示输入框
		}
		return layout;

	}


	/**
	 * Notice row shown instead of the code row while isPurchased is true; it is stored so the
	 * links can remove it and later re-add it.
	 */
	private View getAlreadyPurchaseView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UIConfig.TopMargin;
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundDrawable(mPhoneBG);

		TextView phonenumTextView = new TextView(mContext);
		LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		appNameTexParams.rightMargin = 3;
		phonenumTextView.setPadding(10, 10, 10, 10);
		phonenumTextView.setLayoutParams(appNameTexParams);
		phonenumTextView.setText("该手机号已购买过此商品,可以继续使用,如果这不是你的手机号,请更改.");
		phonenumTextView.setTextColor(0xFF818181);
		phonenumTextView.setTextSize( UIConfig.mProductInfoFont );
		layout.addView(phonenumTextView);

		m_alreadyPurchaLayout = layout;

		return layout;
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
	 * Switches the dialog from the purchased view to code entry. It moves the input field into the
	 * phone row, saves and clears isPurchased, and rebuilds everything below the phone row.
	 */
	private void setPhoneModifyClickListener() {
		mmodifytPhoneNumBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing the in-memory number means the get link will only accept what is typed
				// into mPhoneTxt from now on.
				mPhoneNum = "";

				m_ModifyLayout.removeView(m_phonenumView);
				m_ModifyLayout.removeView(mmodifytPhoneNumBtn);

				isPurchased_temp = isPurchased;
				isPurchased = false;

				m_ModifyLayout.addView(mPhoneTxt);
				// The notice, button, code row, tip and logo are all removed first, so re-adding
				// them below restores their order without duplicating a child.
				mMainLayout.removeView(m_alreadyPurchaLayout);

				mMainLayout.removeView(m_ButtonLayout);
				mMainLayout.removeView(m_PhomeNumLayout);
				mMainLayout.removeView(m_TipTextLayout);
				mMainLayout.removeView(m_ButtomLogoLayout);
				mMainLayout.addView(getPhoneNumLayout());

				// A new button is needed because the old one is still inside the removed
				// m_ButtonLayout. Since isPurchased is now false, it is built in the grey state
				// without a click listener.
				mConfirmBtn = new Button(mContext);
				mMainLayout.addView(getButtonLayout(mConfirmBtn,
						mOrderListener, "确 认"));

				//判断是否能够显示提示语
				String message = "欢迎您使用中国移动手机话费支付功能，支付成功后系统会向您发送提示短信，请注意查收.";

				Global.setPrompMsg(message);
				Global.setPrompUrl(mBillingArgs.getPromptUrl());

				if (message != null && message.trim().length() != 0) {
					mMainLayout.addView( getTipTextLayout(mBillingArgs.getPromptUrl()) );
				}
				// The same logo view is re-appended; this works because it was removed above and
				// so has no parent.
				mMainLayout.addView(m_ButtomLogoLayout);

			}
		});
	}



	/**
	 * Handles the get link. It either restores the purchased view when the typed number matches
	 * the stored one, or saves the number, posts the request and hands over to a progress dialog.
	 */
	private void setPhoneNumOnClickListener()
	{
		mSetPhoneNumBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// isPurchased_temp becomes true through the modify link when the dialog was in the
				// purchased state, so m_alreadyPurchaLayout and m_phonenumView exist for the
				// re-adds below.
				if (isPurchased_temp) {
					//当且仅当,更换输入框的手机号和数据库的手机一致的时候才触发此功能
					DBProvider db = new DBProvider(mContext);
					String strdbPhone = db.GetPhoneNum();

					// Only an exact, non-empty match with the number in the database restores the
					// purchased view; any other input falls through to the normal request path.
					if (  ( mPhoneTxt != null )
							&& ( mPhoneTxt.getText().toString().length() > 0)
							&& ( mPhoneTxt.getText().toString().compareTo(strdbPhone) == 0)) {


						mPhoneNum = "";
						m_ModifyLayout.addView(m_phonenumView);
						m_ModifyLayout.addView(mmodifytPhoneNumBtn);
						isPurchased =isPurchased_temp;
						m_ModifyLayout.removeView(mPhoneTxt);
						// The notice is appended at the end and the other rows are removed and
						// re-added after it, so it ends up directly below the phone row again.
						mMainLayout.addView(m_alreadyPurchaLayout);

						mMainLayout.removeView(m_ButtonLayout);
						mMainLayout.removeView(m_TipTextLayout);
						mMainLayout.removeView(m_PhomeNumLayout);
						mMainLayout.removeView(m_ButtomLogoLayout);

						mConfirmBtn = new Button(mContext);
						mMainLayout.addView(getButtonLayout(mConfirmBtn, mOrderListener, "确 认"));

						//判断是否能够显示提示语
						String message = "欢迎您使用中国移动手机话费支付功能，支付成功后系统会向您发送提示短信，请注意查收.";

						Global.setPrompMsg(message);
						Global.setPrompUrl(mBillingArgs.getPromptUrl());

						if (message != null && message.trim().length() != 0) {
							mMainLayout.addView( getTipTextLayout(mBillingArgs.getPromptUrl()) );
						}

						mMainLayout.addView(m_ButtomLogoLayout);

						// Returns without saving a number or sending a request; the dialog stays
						// open in the purchased state, with a new confirm button that carries the
						// click listener.
						return;
					}
				}

				// The typed number or the in-memory saved number must be non-empty, otherwise only
				// a toast is shown and the dialog stays open.
				if ((mPhoneNum != null && mPhoneNum.length() > 0) || ( mPhoneTxt != null )	&& ( mPhoneTxt.getText().toString().length() > 0) ) {
					//保存本次使用的手机号码
					DBProvider db = new DBProvider(mContext);
					// All stored numbers are deleted before saving one, so the database holds just
					// the number used last; the typed text wins over mPhoneNum.
					db.removeAllPhoneNum();
					if (( mPhoneTxt != null ) && ( mPhoneTxt.getText().toString().length() > 0)) {
						db.savePhoneNum(mPhoneTxt.getText().toString());
						Global.setPhoneNum(mPhoneTxt.getText().toString());
					} else if (mPhoneNum != null && mPhoneNum.length() > 0) {
						db.savePhoneNum(mPhoneNum);
						Global.setPhoneNum(mPhoneNum);
					} else {
						Toast.makeText( mContext, "请输入手机号码" ,Toast.LENGTH_SHORT).show();
					}

					DAHelper.onEventOpt(mContext, mInfo, DAHelper.pad_pay_first_get);

					// what=2 with arg1=0 goes to the request handler together with the listener,
					// so the request side can report its result through it.
					Message msg = mReqHandler.obtainMessage();
					msg.what = 2;
					msg.arg1 = 0;
					msg.obj = mListener;
					msg.sendToTarget();

					Global.setSmsBtnPassed(true);

					dismiss();

					// After this dialog is dismissed, mPurchaseUI shows a progress dialog on the
					// same context while the request runs.
					mPurchaseUI.showProgressDialog( mContext );
				} else {
					Toast.makeText( mContext, "请输入手机号码" ,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Builds the verification-code row: a label, a code field and the get link. The container is
	 * stored in m_PhomeNumLayout so the link handlers can remove and rebuild it.
	 */
	public View getPhoneNumLayout()
	{
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		m_PhomeNumLayout = layout;
		layoutParams.topMargin = UIConfig.TopMargin;
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 5, 10, 5);
		layout.setBackgroundDrawable(mItemBG);

		LinearLayout layoutline2 = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutline1Params2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutline2.setPadding(10, 5, 10, 5);
		layoutline2.setLayoutParams(layoutline1Params2);
		layoutline2.setGravity(Gravity.CENTER_VERTICAL);

		TextView txtView2 = new TextView(mContext);
		txtView2.setText("请输入验证码:");
		LinearLayout.LayoutParams appNameTexParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		appNameTexParams2.rightMargin = 6;
		appNameTexParams2.gravity = Gravity.CENTER_VERTICAL;
		txtView2.setLayoutParams(appNameTexParams2);
		txtView2.setTextColor(0xFF818181);
		txtView2.setTextSize( UIConfig.mProductInfoFont );
		layoutline2.addView(txtView2);

		layout.addView(layoutline2);

		mSetPhoneNumBtn = new TextView(mContext);
		LinearLayout.LayoutParams refreshTexParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);

		mSmsCodeTxt = new EditText( mContext );
		LinearLayout.LayoutParams lp = null;
		// Same density rules as the phone field, but without the 1.5 case: 1.5 falls into the
		// 30-percent, wrapped-height branch.
		if (Global.mDensity <= 1.0f) {
			lp = new LinearLayout.LayoutParams((int) (Global.mScreenWidth * 0.3), 30);
		} else if (Global.mDensity <= 1.5f) {
			lp = new LinearLayout.LayoutParams((int) (Global.mScreenWidth * 0.3), LayoutParams.WRAP_CONTENT);
		} else {
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		lp.gravity = Gravity.CENTER_VERTICAL;
		mSmsCodeTxt.setLayoutParams( lp );

		mSmsCodeTxt.setOnKeyListener( mEditKeyListener );
		mSmsCodeTxt.setOnFocusChangeListener( mEditOnFocusListener );
		mSmsCodeTxt.setCursorVisible(true); //光标可视化
		mSmsCodeTxt.setFocusableInTouchMode( true );
		mSmsCodeTxt.setBackgroundDrawable( mEditUnFocusedDrawable );
		mSmsCodeTxt.setTextSize( UIConfig.mProductInfoFont );
		mSmsCodeTxt.setId( ID_SMS_CODE_TXT );
		mSmsCodeTxt.setHint( "请输入验证码" );
		// Not focusable and TYPE_NULL, and it has no touch listener, so this field cannot be typed
		// into from this class.
		mSmsCodeTxt.setInputType(InputType.TYPE_NULL);
		mSmsCodeTxt.setFocusable(false);

		layoutline2.addView( mSmsCodeTxt );

		refreshTexParams.gravity = Gravity.CENTER_VERTICAL;

		mSetPhoneNumBtn.setLayoutParams(refreshTexParams);
		mSetPhoneNumBtn.setPadding(15,1,1,1);
		mSetPhoneNumBtn.setText(Html.fromHtml("<u>获取</u>"));
		mSetPhoneNumBtn.setTextSize( UIConfig.mProductInfoFont );
		mSetPhoneNumBtn.setTextColor(Color.BLUE);

		// Attached here because mSetPhoneNumBtn is recreated on every call, so each new link needs
		// its own listener.
		setPhoneNumOnClickListener();
		layoutline2.addView(mSetPhoneNumBtn);

		return layout;
	}


	/**
	 * Landscape product info: the first two items always share one row, and the rest are packed in
	 * threes while at least three remain after the current index. Trace for len=6: rows (0,1),
	 * (2,3,4), (5). For len=5: (0,1), (2,3), (4). For len=4: (0,1), (2), (3).
	 */
	private View getHorizontalProductInfoView()
	{
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UIConfig.TopMargin;
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(5, 0, 5, 0);
		layout.setBackgroundDrawable(mProductBG);

		Bitmap linebg = UIConfig.readImageFile(mContext,"mmiap/image/vertical/infoline.png");
		HashMap<String,ViewItemInfo> info = this.mBillingArgs.getInfo().getInfo();
		ArrayList<String> keys = this.mBillingArgs.getInfo().getInfoKey();
		int len = info.size();

		for (int i = 0; i < len; i ++)
		{
			String key = keys.get(i);
			ViewItemInfo itemInfo = info.get(key);
			View view = null;
			if( i == 0 )
			{
				String key2 = keys.get(i+1);
				ViewItemInfo itemInfo2 = info.get(key2);
				i++;
				view = creatInfoViewTwo(itemInfo,itemInfo2);
			}
			else if( i == len -1)
			{
				view = creatInfoViewOne(itemInfo);
			}
			else if( (len - 1 -i ) >= 1)
			{
				int temp = len - 1 -i;
				switch (temp){
				case 1:
				{
					view = creatInfoViewOne(itemInfo);
				}
				break;
				case 2:
				{
					String key2 = keys.get(i+1);
					ViewItemInfo itemInfo2 = info.get(key2);
					i++;
					view = creatInfoViewTwo(itemInfo,itemInfo2);
				}
				break;
				default:
				{
					String key2 = keys.get(i+1);
					ViewItemInfo itemInfo2 = info.get(key2);
					i++;
					String key3 = keys.get(i+1);
					ViewItemInfo itemInfo3 = info.get(key3);
					i++;
					view = creatInfoViewThree(itemInfo,itemInfo2,itemInfo3);
				}
				}
			}
			layout.addView(view);
			//如果是最后一个不加分割线
			if (i != len - 1) {
				layout.addView(createGapLine(linebg));
			}
		}
		return layout;
	}
	/**
	 * Three equal-width items in one row; getItemView gives each a width of 0 and a weight of 1.0.
	 * All three key labels share one params object, which has no right margin here.
	 */
	private View creatInfoViewThree(ViewItemInfo info1,ViewItemInfo info2,ViewItemInfo info3)
	{
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutline1Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setPadding(10, 5, 10, 5);
		layout.setLayoutParams(layoutline1Params);
		LinearLayout.LayoutParams appNameTexParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout itemLayou1 = getItemView(info1, appNameTexParams);
		layout.addView(itemLayou1);

		LinearLayout itemLayou2 = getItemView(info2, appNameTexParams);
		layout.addView(itemLayou2);

		LinearLayout itemLayou3 = getItemView(info3, appNameTexParams);
		layout.addView(itemLayou3);
		return layout;
	}
	/**
	 * Builds one weighted cell: key label, then a single-line marquee value with endless repeat,
	 * both at the product-info font size.
	 */
	private LinearLayout getItemView(ViewItemInfo info1,
			LinearLayout.LayoutParams appNameTexParams) {
		LinearLayout itemLayou1 = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutline1leftParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

		itemLayou1.setOrientation(LinearLayout.HORIZONTAL);
		itemLayou1.setLayoutParams(layoutline1leftParams);
		TextView keyView1 = new TextView(mContext);
		keyView1.setText(info1.mKey);
		keyView1.setLayoutParams(appNameTexParams);
		keyView1.setTextColor(info1.mKeyColor);
		keyView1.setTextSize( UIConfig.mProductInfoFont );
		itemLayou1.addView(keyView1);

		ProductItemView valueView1 = new ProductItemView(mContext);
		valueView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		valueView1.setTextSize( UIConfig.mProductInfoFont );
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
	 * Builds the rounded white tip box from the message stored in Global. The container is kept in
	 * m_TipTextLayout so the link handlers can remove it.
	 */
	private   View getTipTextLayout(String url) {
		LinearLayout layout = new LinearLayout(mContext);
		m_TipTextLayout = layout;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setOrientation( LinearLayout.VERTICAL );
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;
		layoutParams.topMargin = 10;
		layoutParams.bottomMargin = 10;
		layout.setLayoutParams( layoutParams );
		layout.setBackgroundDrawable(DrawableUtil.getInfoBackground( 0xffffffff, 10, 10 ));
		layout.setPadding(6, 6, 6, 6);

		//添加文本信息
		TextView tipText = new TextView( mContext );
		String msg = Global.getPrompMsg();

		// With no URL the tip is plain text. Otherwise the whole message becomes one link whose
		// href is taken from mBillingArgs; callers pass that same value as url.
		if (url == null || url.trim().length() == 0) {
			tipText.setText( msg );
		} else {
			tipText.setText( Html.fromHtml( "<a href=\"" + mBillingArgs.getPromptUrl() + "\">" + msg + "</a> " ) );
			// LinkMovementMethod makes the link respond to taps; without it the anchor would only
			// be styled text.
			tipText.setMovementMethod( LinkMovementMethod.getInstance() );
		}

		tipText.setLineSpacing( 1f, 1.3f );
		tipText.setTextSize( UIConfig.mProductInfoFont );
		tipText.setTextColor( 0xFF818181 );
		layout.addView( tipText );

		return layout;
	}

	/**
	 * Maps the first three characters of Global.getAllpayway() to a type: 101 gives 1, 110 gives
	 * 0, 111 gives 2. A null or blank string, or any other prefix, gives -1.
	 */
	private int getPayType() {

		String allpaywap = Global.getAllpayway();
		if ( allpaywap == null || allpaywap.trim().length() <= 0 )
		{
			return -1;
		}

		String payway = allpaywap.substring( 0, 3 );
		if ( payway.equals( "101" ) )
		{
			return 1;
		}
		else if ( payway.equals( "110" ) )
		{
			return 0;
		}
		else if ( payway.equals( "111" ) )
		{
			return 2;
		}
		return -1;
	}


	/**
	 * Called by the back, confirm and get handlers before they send their message or callback; it
	 * only delegates to the superclass.
	 */
	@Override
	public void dismiss()
	{
		super.dismiss();
	}

	/**
	 * Adds nothing to the superclass stop handling.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

}
