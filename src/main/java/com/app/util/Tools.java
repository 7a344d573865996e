/*
 * Independent static helpers for the operator, toasts, keyboard, time, phone and SMS data, media
 * paths, random picks, registration age, SIM tracking and manifest meta-data. Some of them read or
 * write YYPreferences or the data pool. One Random instance is shared by both random helpers.
 */
package com.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.business.YYDataPool;
import com.app.constants.Constants;
import com.app.util.cache.YYPreferences;
import com.app.util.date.DateUtils;
import com.app.util.string.StringUtils;

/**
 * 通用工具
 */
public class Tools {

	private static final Random RANDOM = new Random();

	/** 运营商：由IMSI的MCC+MNC判断，见Constants.OPERATOR_* **/
	public static String getOperatorName(TelephonyManager tm) {
		// A null manager or a missing subscriber id falls back to the default operator.
		String imsi = tm == null ? null : tm.getSubscriberId();
		if (StringUtils.isEmpty(imsi)) return Constants.OPERATOR_DEFAULT;
		// Matched on the first five digits of the IMSI; any prefix not listed gives the default.
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) return Constants.OPERATOR_MOBILE;
		if (imsi.startsWith("46001")) return Constants.OPERATOR_UNICOM;
		if (imsi.startsWith("46003")) return Constants.OPERATOR_TELECOM;
		return Constants.OPERATOR_DEFAULT;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 隐藏软键盘 **/
	public static void hide(Activity activity) {
		// With no focused view there is no window token, so nothing is hidden.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static String getNowTime(String pattern) {
		// A new formatter on every call means no SimpleDateFormat is shared, since that class is
		// not thread-safe.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number = tm.getLine1Number();
		// Returns an empty string instead of null when the line number is unavailable.
		return number == null ? "" : number;
	}

	/** 短信中心号码：取收件箱最近一条短信的service_center **/
	public static String getSmsCenterAddress(Context context) {
		Cursor cursor = null;
		try {
			// Sorted newest first, so the first row is the most recent message.
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "service_center" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			LogUtils.e(e);
		} finally {
			// Closed on every path, including after the early return.
			if (cursor != null) cursor.close();
		}
		// Empty when there is no message, the column is null or the query fails.
		return "";
	}

	/** 相册或相机Uri的文件路径 **/
	public static String getPicPathFromUri(Uri uri, Activity activity) {
		// A file URI already holds the path. Other URIs are resolved through the media DATA
		// column, with the URI path as the fallback when there is no cursor or no row.
		if ("file".equals(uri.getScheme())) return uri.getPath();
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) return uri.getPath();
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	public static String getProvName(Context context, String provinceId) {
		return YYDataPool.getInstance(context).provNameById(provinceId);
	}

	public static <T> T getRandom(List<T> list) {
		if (list == null || list.isEmpty()) return null;
		// A null or empty list gives null instead of an index error.
		return list.get(RANDOM.nextInt(list.size()));
	}

	/** [min, max]之间的随机数 **/
	public static int getRandomInt(int min, int max) {
		// Inclusive range: min 3 and max 5 call nextInt(3), and its 0 to 2 plus 3 gives 3 to 5.
		// max must not be below min, or nextInt receives a non-positive bound.
		return min + RANDOM.nextInt(max - min + 1);
	}

	/** 注册是否已超过两天 **/
	public static boolean isExceedTwoDays(Context context) {
		Date reg = DateUtils.parseDate(YYPreferences.getInstance(context).getRegTime());
		// 2L keeps the product in long: 172,800,000 ms. A registration time that cannot be parsed
		// counts as not exceeded.
		return reg != null && System.currentTimeMillis() - reg.getTime() > 2L * 24 * 60 * 60 * 1000;
	}

	public static boolean isIntentSafe(Activity activity, Intent intent) {
		// True when at least one activity can handle the intent.
		return !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static void sendSMS(String to, String body) {
		SmsManager sms = SmsManager.getDefault();
		// divideMessage splits long text, and each part is sent as its own message.
		for (String part : sms.divideMessage(body)) {
			sms.sendTextMessage(to, null, part, null, null);
		}
	}

	/** 记录当前sim卡的IMSI，换卡时更新 **/
	public static void verifySim(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null IMSI is treated as empty, so the comparison below works without a SIM.
		String imsi = tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
		YYPreferences pref = YYPreferences.getInstance(context);
		// Preferences are written only when the IMSI differs from the saved one.
		if (!imsi.equals(pref.getSimImsiCode())) {
			LogUtils.log("sim卡变化:" + pref.getSimImsiCode() + " -> " + imsi);
			pref.setSimImsiCode(imsi);
		}
	}

	/** application的meta-data **/
	public static String getMeta(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			Object value = meta == null ? null : meta.get(key);
			// Missing meta-data or a missing key gives an empty string; non-string values such as
			// numbers are converted with valueOf.
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
