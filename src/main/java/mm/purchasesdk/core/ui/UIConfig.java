/*
 * Holds the layout constants, UI strings, asset paths and mutable sizing fields shared by the
 * purchase screens, plus a static bitmap cache keyed by asset path. getBitmapFromAssert opens an
 * asset, decodes it and, for paths that initScaleBmp registered, rescales it before caching.
 * Scaling reads Global.mDensity and mRatio at load time, and cached results are returned as they
 * are, so initScaleBmp and the ratio must be set before the first load of an image. The dp, px and
 * sp helpers convert sizes using the display metrics of a given Context.
 */
package mm.purchasesdk.core.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

public class UIConfig {

	/*
	 * The space is to make the string on the right or left
	 * */
	public static final int ALIGN_LEFT = 10;
	/**
	 * getAlignLeft returns ALIGN_LEFT only when Global.mDensity is above 1; otherwise it returns
	 * 5.
	 */
	public static final int ALIGN_RIGHT = 10;

	/*
	 * product info padding
	 */
	public static final int PRODUCT_INFO_PADDING_LEFT = 10;
	public static final int PRODUCT_INFO_PADDING_TOP = 10;
	public static final int PRODUCT_INFO_PADDING_BOTTOM = 10;

	/*
	 * DEFAULT_COLOR
	 */
	public static final int COLOR_BLACK = 0xff000000;

	/**
	 * Colors are ARGB ints with the alpha byte at ff, so they are fully opaque.
	 */
	public static final int VERTICAL_RESULT_RED = 0xffb83b3b;
	public static final int VERTICAL_RESULT_GREEN = 0xff57964a;

	/*
	 * resource file
	 */
	public static final String HORIZONTA_SPLASH = "mmiap/image/vertical/splash_h.jpg";
	/**
	 * Paths are relative to the assets root and are also the cache keys and scale-list entries, so
	 * a lookup must use the exact same string.
	 */
	public static final String VERTICAL_SPLASH = "mmiap/image/vertical/splash_v.jpg";
	public static final String VERTICAL_LINE = "mmiap/image/vertical/line.png";
	public static final String VERTICAL_ORANGE_BUTTON_BG = "mmiap/image/vertical/get_verificationcode.9.png";
	public static final String VERTICAL_ORANGE_BUTTON_PRESS_BG = "mmiap/image/vertical/get_verificationcode_press.9.png";
	public static final String VERTICAL_VIEW_BUTTON_BG = "mmiap/image/vertical/button1_Confirm.9.png";
	public static final String VERTICAL_VIEW_BUTTON_BG_PRESS = "mmiap/image/vertical/button1_Confirm_Press.9.png";
	public static final String VERTICAL_ZHIFUBAO_ICON = "mmiap/image/vertical/icon_chifubao.png";
	public static final String VERTICAL_VIEW_CHECKBOX_BG_UNCHECK = "mmiap/image/vertical/checkbox_uncheck.png";
	public static final String VERTICAL_VIEW_CHECKBOX_BG_CHECKED = "mmiap/image/vertical/checkbox_checked.png";
	public static final String VERTICAL_LOG2 = "mmiap/image/vertical/logo2.png";
	public static final String VERTICAL_TOP_TITLE_BACK_BUTTON = "mmiap/image/vertical/top_button_back.png";

	public static final String VERTICAL_KEYBOARD_BG = "mmiap/image/vertical/keyboard_bg.png";
	public static final String VERTICAL_KEYBOARD_BUTTON_NUMBER = "mmiap/image/vertical/keyboard_button.png";
	public static final String VERTICAL_KEYBOARD_BUTTON_NUMBER_PRESS = "mmiap/image/vertical/keyboard_button_press.png";
	public static final String VERTICAL_KEYBOARD_BUTTON_DELETE = "mmiap/image/vertical/keyboard_button_delete.png";
	public static final String VERTICAL_KEYBOARD_BUTTON_DELETE_PRESS = "mmiap/image/vertical/keyboard_button_delete_press.png";
	public static final String VERTICAL_KEYBOARD_BUTTON_HIDE = "mmiap/image/vertical/keyboard_button_hide.png";
	public static final String VERTICAL_KEYBOARD_BUTTON_HIDE_PRESS = "mmiap/image/vertical/keyboard_button_hide_press.png";
	public static final String VERTICAL_INPUT_EDIT_BG = "mmiap/image/vertical/editbg_a.9.png";
	public static final String VERTICAL_INPUT_EDIT_BG_PRESS = "mmiap/image/vertical/editbg.9.png";
	public static final String VERTICAL_INPUT_AUTHCODE = "mmiap/image/vertical/yanzhengma_bg.png";
	public static final String VERTICAL_SMALL_TITLE_BACK_BUTTON_PRESS = "mmiap/image/vertical/button_back_Press.png";
	public static final String VERTICAL_SMALL_TITLE_FINISH_BUTTON = "mmiap/image/vertical/button_finishbilling.png";
	public static final String VERTICAL_SMALL_TITLE_BG = "mmiap/image/vertical/title2_bg.png";
	public static final String VERTICAL_PRODUCT_INFO_BG = "mmiap/image/vertical/infobg.9.png";
	public static final String VERTICAL_PRODUCT_INFO_LINE = "mmiap/image/vertical/infoline.png";
	public static final String VERTICAL_RESULT_SUCCESS = "mmiap/image/vertical/icon_success.gif";
	public static final String VERTICAL_RESULT_FAIL = "mmiap/image/vertical/icon_false.gif";
	public static final String VERTICAL_RESULT_WARM = "mmiap/image/vertical/icon_info.gif";
	public static final String VERTICAL_MAINTITLE_LOGO = "mmiap/image/vertical/logo1.png";
	
	public static final String VERTICAL_VIEW_BUTTON_BG_DISABLE = "mmiap/image/vertical/button1_disable.9.png";

	/*
	 * string
	 */
	// error info
	public static final String TEST_VALUE = "100000000000";
	public static final String TOAST_PWD_MESSAGE = "请输入支付密码";
	public static final String TOAST_SMS_MESSAGE = "请输入验证码";
	public static final String TOAST_UPPAY_TN_FAILED_MESSAGE = "连接超时,请稍后再试";
	public static final String TOAST_FINGER_MESSAGE = "指纹正在获取中,请稍后再试";
	public static final String VESION_BOTTOM_MESSAGE = " MM-IAP v2.5.0";
	public static final String CERT_TITLE_MESSAGE = "请输入您的手机号,短信验证码,用以取得设备授权";
	public static final String LOGO_BOTTOM_MESSAGE = "版权所有 中国移动";

	public static final String TEST_HEAD = "(自测试)";
    public static final String ZHIFUBAO = "支付宝页面支付";
    public static final String ZHIFUBAO_INFO = "支持银行卡支付，无需登录";
    public static final String ZHIFUBAO_XUANZE = "您还可以选择：";
    
	public static final String UPPAY = "银联手机支付";
	public static final String UPPAY_INFO = "银联支持150多家银行及金融机构";
	
	public static final String NOFIRST_PHONE_BUTTON = "<u>更改</u>";

	public static final String PHONE = "手 机 号 码 :";
	public static final String DEVICE = "设 备 名 称 :";
	public static final String CHECKCODE = "手机授权码:";

	/*
	 * input string
	 */
	public static final String FIRST_PHONE_NUM = "请输入手机号码:";
	public static final String FIRST_PHONE_NUM_HIT = "请输入手机号码";
	public static final String FIRST_PHONE_SMS = "请输入验证码:";
	public static final String FIRST_PHONE_SMS_HIT = "请输入验证码";
	public static final String FIRST_PHONE_BUTTON = "<u>获取</u>";

	public static final String NOFIRST_GETSMSCODE_MSG = "获取验证码";

	/*
	 * order string
	 */
	public static final String ORDER_PHONE_NUMBER = "手机号码:";
	public static final String ORDER_GETSMSCODE_MSG = "<u>获取验证码</u>";
	public static final String ORDER_PWD_MSG = "请输入支付密码";
	public static final String ORDER_PWD_NAME = "支付密码:";

	/*
	 * refresh checkcode
	 */
	public static final String ORDER_CHECKCODE_ANSWER_MSG = "验证码答案";
	public static final String ORDER_CHECKCODE_ANSWER = "请输入答案:";
	public static final String ORDER_GETSMS_ANSWER_BMP = "手机验证码:";
	public static final String ORDER_CHECKCODE_ANSWER_BMP = "验证码:";

	/*
	 * product info
	 */
	public static final String ORDER_CONFIM_BUTTON_CONTINUE = "继续使用";
	public static final String ORDER_CONFIM_AGREETEXT = "已阅读并同意";
	public static final String ORDER_CONFIM_LINKTEXT = "用户协议";
	public static final String ORDER_CONFIRM_TITLE = "支付中心";
	/*
	 * refresh failed
	 */
	public static final String REFRESH_FAILED = "刷新失败，请重试";

	/*
	 * xml product info
	 */
	public static final String ORDER_CONFIM_BUTTON = "确 认";

	public static final String ORDER_REFRESH_MSG = "<u>看不清</u>";

	public static final String RESULT_SUCCESS_MESSAGE_ALREADY = "你已经购买了此商品，请继续使用";

	/*
	 * result dialog
	 */
	public static final String RESULT_SUCCESS_MESSAGE = "支 付 成 功";
	public static final String RESULT_FIALED_MESSAGE = "支 付 失 败";
	public static final String RESULT_QUIT_BUTTON = "确 定";
	public static final String RESULT_RETRY_BUTTON = "重 新 购 买";

	public static final String ORDER_RESULT_MESSAGE = "欢迎您使用中国移动手机话费支付功能，您可登陆a.10086.cn或拨打10086查询购买记录.";
	public static final String APP_INFO_MESSAGE = "欢迎您使用中国移动手机话费支付功能，支付成功后系统会向您发送提示短信，请注意查收.";
	public static final String APP_INFO_ALREADYPURCHASE = "该手机号已购买过此商品,可以继续使用,如果这不是你的手机号,请更改.";

	/*
	 * title
	 */
	public static final float CERT_BUTTON_FONT = (float) (20);

	public static final int PRODUCT_INFO_ITEM_RIGHT_WIDTH = 80;
	public static final int AUTHCODE_WIDTH = 60;
	public static final int AUTHCODE_HEIGHT = 40;
	public static final int RightMargin = 5;
	public static final int LeftMargin = 5;
	/**
	 * Mutable static, starting at 0; nothing in this class writes to it.
	 */
	public static int mKeyBoardHeight = 0;

	public static final int SMALL_TITLE_HEIGHT = 60;

	/*
	 * frame size
	 */
	public static final int SCREEN_HEIGHT_H = 480;
	public static final int SCREEN_HEIGHT_V = 800;
	public static final int KEYBOARD_HEIGHT_H = 19000;
	public static final int KEYBOARD_HEIGHT_V = 34000;
	public static final int RESULT_INFO_HEIGHT_H = 15000;
	public static final int RESULT_INFO_HEIGHT_V = 28000;
	public static int mTitleFont = 20;
	public static int mTitleHeight = 80;
	public static int mSubTitleHeight = 55;
	/**
	 * The default dialog size matches SCREEN_HEIGHT_H by SCREEN_HEIGHT_V, 480 by 800.
	 */
	public static int mDialogWidth = 480;
	public static int mDialogHeight = 800;
	public static int mDeltaWidth = 0;
	public static int mDeltaHeight = 0;
	public static int mResultInfoLayoutHeight = 280;
	public static int mButtonFontSize = 20;
	public static float mOkButtonHeight = 40;

	public static int mBottoMargin = 5;
	public static int mTopMargin = 5;

	public static int mTextFont = 15;

	public static float mCodeTextWidth = (float) (80);

	public static Boolean isLandscape = false;

	public static float mResultZoomRatio = 1;
	/**
	 * autoScale uses this factor directly, and autoExtraScale multiplies it by 2.5 or 1.5.
	 */
	public static float mRatio = 1;
	public static float mTitleIMGRatio = 1;
	public static int TopMargin = 10;
	public static float mZoomRatio = 1;
	public static float CERT_TITLE_FONT = 16;
	public static final int PRODUCT_INPUT_INTERVAL = 6;

	public static final int SMALLTITLE_PRODUCT_INTERVAL = 10;
	public static int BUTTON_AUTHCODE_INTERVAL = 20;
	public static final int PASSWORD_INPUT_EDIT_HEIGHT = 16;
	public static final int DIALOG_MOVE_HEIGHT = 70;
	public static final int TOP_ITEMS_VERTICAL = 1;
	public static final int MID_ITEMS_VERTICAL = 2;
	public static final int BOTTOM_ITEMS_VERTICAL = 1;

	public static int mSmallTopPadding = 10;
	public static int mSmallBottomPadding = 10;
	public static float mMonthlyTextFont = 14;
	public static float mBottomTextFont = 16;
	public static float mProductInfoFont = 18;
	public static float mSmallTitleFont = 20;

	/**
	 * Holds the final, possibly scaled, bitmap for each asset path; getBitmap and
	 * getBitmapFromAssert read the same map.
	 */
	private static HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();
	/**
	 * Both lists stay empty until initScaleBmp runs. Any path found in neither list is cached as
	 * it was decoded.
	 */
	private static ArrayList<String> mScaleBmpPath = new ArrayList<String>();
	private static ArrayList<String> mExtraScaleBmpPath = new ArrayList<String>();

	/**
	 * Reads only the cache through getBitmap and never opens an asset.
	 */
	public static Bitmap readImageStream(String path) {
		Bitmap bm = getBitmap(path);
		return bm;
	}

	/**
	 * Loads through the asset cache, so repeated calls with the same path return the same Bitmap
	 * instance.
	 */
	public static Bitmap readImageFile(Context ctx, String path) {
		return getBitmapFromAssert(ctx, path);
	}

	/**
	 * Returns the cached bitmap on a hit; on a miss it decodes the asset, scales it if needed and
	 * caches it. Returns null when the asset cannot be opened.
	 */
	public static Bitmap getBitmapFromAssert(Context ctx, String path) {
		// Recreates the map lazily if it was ever set to null.
		if (mBitmaps == null) {
			mBitmaps = new HashMap<String, Bitmap>();
		}
		// A hit returns the stored instance unchanged, so a later change to mRatio or the scale
		// lists does not affect images that are already cached.
		Bitmap img = mBitmaps.get(path);
		if (img != null) {
			return img;
		}
		AssetManager am = ctx.getAssets();
		InputStream is = null;
		try {
			is = am.open(path);
			img = BitmapFactory.decodeStream(is);

			// The normal scale list is checked first, so a path in both lists only gets autoScale.
			if (needScale(path)) {
				Bitmap temp = img;
				img = autoScale(img);
				// The unscaled decode is recycled only when scaling produced a new bitmap. When
				// Global.mDensity is exactly 1, autoScale returns the same instance, and recycling
				// it would leave a dead bitmap in the cache.
				if (img != temp)
					temp.recycle();
				mBitmaps.put(path, img);
			} else if (needExtraScale(path)) {
				Bitmap temp = img;
				img = autoExtraScale(img);
				if (img != temp)
					temp.recycle();
				mBitmaps.put(path, img);
			} else {
				mBitmaps.put(path, img);
			}
		} catch (IOException e) {
			// A missing or unreadable asset caches nothing, so the next call tries to open it
			// again.
			LogUtil.e("ReadImageFile", "read image fail.......");
			e.printStackTrace();
			img = null;
		} finally {
			// The stream is closed in every case, whether decoding succeeded or an exception
			// occurred.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return img;
	}

	/**
	 * Returns a bitmap only when getBitmapFromAssert has already cached this path. On a miss, img
	 * stays null and the method returns null without reading any asset.
	 */
	public static Bitmap getBitmap(String path) {
		Bitmap img = mBitmaps.get(path);
		if (img != null) {
			return img;
		}

		if (path.equals(VERTICAL_LOG2)) {
			img =null;
		}

		if (img == null)
			return null;

		if (needScale(path)) {
			Bitmap temp = img;
			img = autoScale(img);
			if (img != temp)
				temp.recycle();
			mBitmaps.put(path, img);
		} else {
			mBitmaps.put(path, img);
		}

		return img;
	}

	public static void releaseBitmaps() {
	}

	/**
	 * Clearing first lets the method be called again without adding duplicate entries. It should
	 * run before getBitmapFromAssert loads any listed image, because a copy cached earlier stays
	 * unscaled.
	 */
	public static void initScaleBmp() {
		if (mScaleBmpPath.size() != 0) {
			mScaleBmpPath.clear();
		}
		mScaleBmpPath.add(VERTICAL_MAINTITLE_LOGO);
		mScaleBmpPath.add(VERTICAL_SMALL_TITLE_BG);
		mScaleBmpPath.add(VERTICAL_RESULT_SUCCESS);
		mScaleBmpPath.add(VERTICAL_RESULT_FAIL);
		mScaleBmpPath.add(VERTICAL_RESULT_WARM);
		mScaleBmpPath.add(VERTICAL_PRODUCT_INFO_LINE);
		 mScaleBmpPath.add(VERTICAL_LOG2);
		 mScaleBmpPath.add(VERTICAL_ZHIFUBAO_ICON);
		 mScaleBmpPath.add(VERTICAL_SMALL_TITLE_BACK_BUTTON_PRESS);
		 mScaleBmpPath.add(VERTICAL_SMALL_TITLE_FINISH_BUTTON);
		 mScaleBmpPath.add(VERTICAL_TOP_TITLE_BACK_BUTTON);

		if (mExtraScaleBmpPath.size() != 0) {
			mExtraScaleBmpPath.clear();
		}

		// The checkbox images go through autoExtraScale instead of autoScale.
		mExtraScaleBmpPath.add(VERTICAL_VIEW_CHECKBOX_BG_CHECKED);
		mExtraScaleBmpPath.add(VERTICAL_VIEW_CHECKBOX_BG_UNCHECK);

	}

	/**
	 * List.contains compares with String.equals, so only an exact path string matches.
	 */
	private static boolean needScale(String path) {
		return mScaleBmpPath.contains(path);
	}

	private static boolean needExtraScale(String path) {
		return mExtraScaleBmpPath.contains(path);
	}

	/**
	 * Scales by mRatio whenever mDensity is not exactly 1. At exactly 1 the same instance comes
	 * back, which callers rely on to decide whether to recycle.
	 */
	public static Bitmap autoScale(Bitmap image) {
		// The branches above and below 1 apply the same factor. For example, with mRatio 1.5 a
		// 40x40 icon becomes 60x60.
		if (Global.mDensity > 1) {
			float xZoom = UIConfig.mRatio;
			float yZoom = UIConfig.mRatio;
			image = scalePicture(xZoom, yZoom, image);
		} else if (Global.mDensity < 1) {
			float xZoom = UIConfig.mRatio;
			float yZoom = UIConfig.mRatio;
			image = scalePicture(xZoom, yZoom, image);
		}
		return image;
	}

	/**
	 * Checkbox images get a larger factor, for example with mRatio 1.2: 3.0 when mDensity is
	 * above 1 and 1.8 when below 1.
	 */
	public static Bitmap autoExtraScale(Bitmap image) {
		// When Global.mDensity is exactly 1, no branch runs and the image comes back unscaled at
		// its decoded size.
		if (Global.mDensity > 1) {
			float xZoom = UIConfig.mRatio * 2.5f;
			float yZoom = UIConfig.mRatio * 2.5f;
			image = scalePicture(xZoom, yZoom, image);
		} else if (Global.mDensity < 1) {
			float xZoom = UIConfig.mRatio * 1.5f;
			float yZoom = UIConfig.mRatio * 1.5f;
			image = scalePicture(xZoom, yZoom, image);

		}
		return image;
	}

	/**
	 * Builds a new bitmap through a scale Matrix with filtering on. A side of 1 pixel or less
	 * keeps its size, so thin lines stay 1 pixel thick. For example, a 200x1 line at zoom 1.5
	 * becomes 300x1. If both sides are 1 pixel or less, the height test wins and only the width is
	 * scaled.
	 */
	public static Bitmap scalePicture(float xZoom, float yZoom, Bitmap image) {
		Matrix matrix = new Matrix();
		int h = image.getHeight();
		int w = image.getWidth();

		Bitmap bmp = image;

		if (h > 1 && w > 1) {
			// 长和宽都大于1时,正常进行缩放
			matrix.postScale(xZoom, yZoom); // 长和宽放大缩小的比例
			bmp = Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
		} else {
			// 长或宽不大于1时,只对另一方向单独进行比例缩放
			if (h <= 1) {
				matrix.postScale(xZoom, 1); // 只缩放宽
				bmp = Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
			} else if (w <= 1) {
				matrix.postScale(1, yZoom); // 只缩放长
				bmp = Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
			}
		}
		return bmp;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * */

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
		// example, 5dp at density 1.5 is 7.5, plus 0.5 gives 8.0, so the result is 8.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction. For example, 100px at density 1.5 is 66.67, plus
		// 0.5 gives 67.17, so the result is 67.
		return (int) (pxValue / scale + 0.5f);
	}

	public static float sp2px(Context context, float spValue) {
		// Besides density, the SP conversion also applies the user's font scale from the display
		// metrics, and the float result is returned without rounding.
		float px = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources()
						.getDisplayMetrics());
		return px;
	}

	/**
	 * A density of exactly 1 falls into the else branch, just like low-density screens.
	 */
	public static int getAlignLeft() {
		if (Global.mDensity > 1) {
			return ALIGN_LEFT;
		} else {
			return 5;
		}
	}

}
