/*
 * Wraps android.util.Log behind one DEBUG switch. Setting DEBUG to false silences every method,
 * and all of them except i use the fixed tag.
 */
package com.app.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具：DEBUG 打开时输出到 android.util.Log
 */
public class LogUtils {

	public static boolean DEBUG = true;

	private static final String TAG = "YY";

	/** 初始化log文件 **/
	public static void getLogger(Context context) {
		log("log init: " + context.getPackageName());
	}

	public static void log(String msg) {
		d(msg);
	}

	public static void d(String msg) {
		// String.valueOf turns a null message into the text "null" before it is logged.
		if (DEBUG) Log.d(TAG, String.valueOf(msg));
	}

	public static void v(String msg) {
		if (DEBUG) Log.v(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		if (DEBUG) Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		if (DEBUG) Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable t) {
		// getMessage may return null, hence valueOf; the stack trace is logged either way.
		if (DEBUG) Log.e(TAG, String.valueOf(t.getMessage()), t);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, String.valueOf(msg));
	}
}
