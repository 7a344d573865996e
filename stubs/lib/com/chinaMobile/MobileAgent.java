package com.chinaMobile;

import android.content.Context;

/**
 * Stand-in for China Mobile's analytics agent, which cannot be had: it records and sends nothing,
 * and has no online configuration.
 */
public class MobileAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
	}

	public static void onEvent(Context context, String eventId, int acc) {
	}

	public static void onEventRT(Context context, String paycode, String data) {
	}

	public static void init(Context context, String appID, String channelID) {
	}

	public static void listenCrash(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void openFeedbackDialog(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return null;
	}

	public static void setUpdateOnlineConfigListen(MMOnlineConfigureListener listener) {
	}
}
