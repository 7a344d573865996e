/*
 * Builds analytics event records for the purchase flow and hands them to MobileAgent.onEventRT. A
 * shared static mode, mCurrentStytle, picks both the event name (through getStytle) and which
 * fields createData joins with "@@". Start and stop times set through setStartTime and setStopTime
 * go into the INIT, AUTH and BILL records. All state is static, so every caller shares one mode
 * and one timer pair. The mode must be set before onEventRT is called, while onEventOpt switches
 * it to ACTION itself.
 */
package mm.purchasesdk.core.da;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Calendar;

import mm.purchasesdk.core.MobileAgent;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.Global;

public class DAHelper {
	/**
	 * Epoch times in whole seconds; 0 means not set, which resetTime restores.
	 */
	private static long mStartTime = 0;
	private static long mStopTime = 0;
	private static long mDuration = 0;
	/**
	 * Mode values for mCurrentStytle; ACTION has no case in getStytle and falls to its default
	 * name.
	 */
	public final static int INIT = 1;
	public final static int AUTH = 2;
	public final static int BILL = 3;
	public final static int ACTION = 4;
	/**
	 * Starts at -1 and is public so it can be assigned from outside; onEventOpt is the only place
	 * here that sets it.
	 */
	public static int mCurrentStytle = -1;
	/**
	 * These codes are plain ints; when one is given as actionIndex to onEventOpt it becomes the
	 * last "@@" field of the ACTION record.
	 */
	public static int phone_pay_back = 1001;
	public static int phone_pay_OK = 1002;
	public static int phone_pay_success_back = 1003;
	public static int phone_pay_success_ok = 1004;
	public static int phone_pay_fail_back = 1005;
	public static int phone_pay_fail_OK = 1006;
	public static int phone_pay_fail_rebuy = 1007;
	public static int phone_pay_pwd_back = 1008;
	public static int phone_pay_pwd_ok = 1009;
	public static int phone_pay_vf_back = 1010;
	public static int phone_pay_vf_ok = 1011;
	public static int phone_pay_vf_reflush = 1012;
	public static int phone_pay_Picvf_back = 1013;
	public static int phone_pay_Picvf_ok = 1014;
	public static int phone_pay_Picvf_reflush = 1015;
	public static int pad_pay_first_back = 2001;
	public static int pad_pay_first_ok = 2002;
	public static int pad_pay_first_get = 2003;// 获得验证码点击
	public static int pad_pay_nofirst_somequest_back = 2004;
	public static int pad_pay_nofirst_somequest_ok = 2005;
	public static int pad_pay_nofirst_somequest_change = 2006;// 修改信息
	public static int pad_pay_nofirst_somequest_get = 2007;// 获取验证码
	public static int pad_pay_nofirst_somequest_cantsee = 2008;
	public static int pad_pay_nofirst_noquest_back = 2009;// 返回键
	public static int pad_pay_nofirst_noquest_ok = 2010;// 确认支付
	public static int pad_pay_nofirst_noquest_change = 2011;// 修改信息
	public static int pad_pay_nofirst_noquest_get = 2012;// 获取验证码点击
	public static int pad_pay_success_nofirst_no_quest_done_back = 2013;// 返回键
	public static int pad_pay_success_nofirst_no_quest_done_couninue = 2014;// 继续游戏
	public static int pad_pay_success_nofirst_no_quest_done_change = 2015;
	public static int pad_pay_done = 2016;// 点击确认
	public static int pad_pay_back = 2017;// 返回键
	public static int pad_pay_success_back = 2018;// 返回键
	public static int pad_pay_success_ok = 2019;// 继续游戏(支付成功)
	public static int pad_pay_fail_back = 2020;// 返回键
	public static int pad_pay_fail_ok = 2021;// 重新支付
	private Context mContext;

	/**
	 * Any mode other than INIT, AUTH or BILL, including the initial -1 and ACTION, gives
	 * "_pay_logaction".
	 */
	private static String getStytle() {
		String str = "";
		switch (mCurrentStytle) {
		case INIT:
			str = "_pay_init";
			break;
		case AUTH:
			str = "_pay_auth";
			break;
		case BILL:
			str = "_pay_pay";
			break;
		default:
			str = "_pay_logaction";
			break;
		}
		return str;
	}

	public static long getStartTime() {
		return mStartTime;
	}

	public static void setStartTime() {
		Calendar cal = Calendar.getInstance();
		// Dividing milliseconds by 1000 truncates, so 12345678 ms is stored as 12345 s.
		mStartTime = cal.getTimeInMillis() / 1000;
	}

	public static long getStopTime() {
		return mStopTime;
	}

	public static void setStopTime() {
		Calendar cal = Calendar.getInstance();
		mStopTime = cal.getTimeInMillis() / 1000;
	}

	public static long getDuration() {
		// Recomputes stop minus start on each call and overwrites mDuration: start 100 and stop
		// 130 yield 30.
		mDuration = mStopTime - mStartTime;
		return mDuration;
	}

	public static void setDuration(int value) {
		mDuration = value;
	}

	public static void resetTime() {
		mStopTime = 0;
		mDuration = 0;
		mStartTime = 0;
	}

	public static void onEventRT(Context context, MessengerInfo info) {
		// Sends a record for whatever mode is current; actionIndex is 0 because only the ACTION
		// layout uses it.
		MobileAgent.onEventRT(context, getStytle(),
				createData(context, info, 0));
	}

	public static void onEventOpt(Context context, MessengerInfo info,
			int actionIndex) {
		// The mode stays ACTION after the call, so a later onEventRT also uses the ACTION name and
		// layout unless the mode is changed first.
		mCurrentStytle = ACTION;
		MobileAgent.onEventRT(context, getStytle(),
				createData(context, info, actionIndex));
	}

	// 拼接数据
	public static String createData(Context context, MessengerInfo info,
			int actionIndex) {
		// ----------------通用部分----------
		String strAppid = info.getAppID();
		String strPaycode = info.getPaycode();
		String StrNum = String.valueOf(info.getOrderCount());
		String StrTransId = info.getTradeID();
		String StrReturncode = String.valueOf(info.getResult());// 返回结果 为错误码
		String strPackageName = info.getPackageName();
		// Falls back to the host app's package name when the info carries none.
		if (strPackageName == null) {
			strPackageName = Global.getPackageName(context);
		}
		String strVersion = info.getVersion();
		String strchanelID = info.getChannelID();
		String strchanelName = info.getChannelID();
		String IMSI = Global.getImsi();
		String IMEI = Global.getImei();
		String DeviceName = Build.MODEL;
		String strProgramID = info.getProgramID();
		String OsName = Build.VERSION.RELEASE;
		// Formatted as width*height in pixels, e.g. 720*1280.
		String ScreenSize = Global.getScreen(context).widthPixels + "*"
				+ Global.getScreen(context).heightPixels;
		String IPAddress = Global.getLocalIpAddress();
		String versionName = "";
		// versionName stays empty if the package lookup fails; only the ACTION record uses it.
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info_p = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info_p.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String NetWorkType = Global.getNetWorkType(context);
		String WifiSsid = "";
		// The SSID is looked up for every network type except "GPRS" and stays empty otherwise.
		if (NetWorkType.compareTo("GPRS") != 0)
			WifiSsid = Global.GetWifiSsid(context);
		String SdkVer = info.getVersion();
		// Read from the shared static fields, so they reflect the last setStartTime and
		// setStopTime calls, or 0 after resetTime.
		String TimeStart = String.valueOf(getStartTime());
		String TimeStop = String.valueOf(getStopTime());
		// ----------------特殊部分----------
		String linkData = "unknown";
		Calendar cal = Calendar.getInstance();
		// Current time in seconds, written only into the ACTION record.
		long lTime = cal.getTimeInMillis() / 1000;
		// Each layout joins its fields with "@@" in a fixed order, so a field is identified by its
		// position; a null value appears as the text "null".
		switch (mCurrentStytle) {
		case INIT:
			linkData = strAppid + "@@" + strPackageName + "@@" + strVersion
					+ "@@" + strchanelID + "@@" + IMSI + "@@" + IMEI + "@@"
					+ DeviceName + "@@" + OsName + "@@" + ScreenSize + "@@"
					+ NetWorkType + "@@" + IPAddress + "@@" + WifiSsid + "@@"
					+ SdkVer + "@@" + TimeStart + "@@" + TimeStop;
			break;
		case AUTH:
			linkData = strAppid + "@@" + strPaycode + "@@" + StrNum + "@@"
					+ StrTransId + "@@" + StrReturncode + "@@"
					+ strPackageName + "@@" + strVersion + "@@" + strchanelID
					+ "@@" + IMSI + "@@" + IMEI + "@@" + NetWorkType + "@@"
					+ IPAddress + "@@" + WifiSsid + "@@" + SdkVer + "@@"
					+ TimeStart + "@@" + TimeStop;
			break;
		case BILL:
			// Same field order as the AUTH record.
			linkData = strAppid + "@@" + strPaycode + "@@" + StrNum + "@@"
					+ StrTransId + "@@" + StrReturncode + "@@"
					+ strPackageName + "@@" + strVersion + "@@" + strchanelID
					+ "@@" + IMSI + "@@" + IMEI + "@@" + NetWorkType + "@@"
					+ IPAddress + "@@" + WifiSsid + "@@" + SdkVer + "@@"
					+ TimeStart + "@@" + TimeStop;
			break;
		case ACTION:
			// The OS name is the literal "Android"; with actionIndex 1002 the record ends in
			// "@@<seconds>@@1002".
			linkData = strAppid + "@@" + strPackageName + "@@" + versionName
					+ "@@" + strchanelID + "@@" + strchanelName + "@@"
					+ strProgramID + "@@" + IMSI + "@@" + IMEI + "@@" + SdkVer
					+ "@@" + DeviceName + "@@" + "Android" + "@@" + OsName
					+ "@@" + lTime + "@@" + actionIndex;

			break;
		// With no layout chosen, the method returns "unknown".
		default:

			break;
		}
		return linkData;
	}
}
