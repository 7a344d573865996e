package com.app.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	private static NetworkUtils instance;
	private Context mContext;

	private NetworkUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized NetworkUtils getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkUtils(context);
		}
		return instance;
	}

	public boolean isAvailable() {
		NetworkInfo info = getActiveInfo(mContext);
		return info != null && info.isConnected();
	}

	/** 网络类型：wifi、mobile的子类型名，无网络为空串 **/
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null) return "";
		if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
		return info.getSubtypeName() == null ? info.getTypeName() : info.getSubtypeName();
	}

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
