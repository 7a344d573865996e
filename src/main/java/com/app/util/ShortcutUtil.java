package com.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.app.constants.Constants;
import com.app.ui.activity.WelcomeActivity;
import com.app.util.cache.YYPreferences;
import com.renmevo.buildin.R;

/**
 * 桌面快捷方式：创建、替换旧版本的快捷方式、在名称上显示未读信件数，如 "应用名(3)"
 */
public class ShortcutUtil {

	private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	/** 各版本桌面的settings provider **/
	private static final String[] AUTHORITIES = { "com.android.launcher.settings", "com.android.launcher2.settings", "com.android.launcher3.settings" };

	/** 查询桌面是否已有本应用的快捷方式，查询失败视为没有 **/
	public static boolean hasShortcut(Context context) {
		for (String authority : AUTHORITIES) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(Uri.parse("content://" + authority + "/favorites?notify=true"),
						new String[] { "title" }, "title like ?", new String[] { context.getString(R.string.app_name) + "%" }, null);
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}
			} catch (Exception e) {
				LogUtils.e(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return false;
	}

	public static void addShortCut(Activity activity) {
		send(activity, ACTION_INSTALL, getTitle(activity, 0));
		YYPreferences.getInstance(activity).setShortcutCreatedUpdateTime(now());
	}

	/** 旧版本建的快捷方式：删掉重建，它的创建日期不明，记为默认日期 **/
	public static void updateOldShortCut(Activity activity) {
		send(activity, ACTION_UNINSTALL, getTitle(activity, 0));
		send(activity, ACTION_INSTALL, getTitle(activity, 0));
		YYPreferences.getInstance(activity).setShortcutCreatedUpdateTime(Constants.SHORTCUT_CREATED_DEFAULT_DATE);
	}

	/** 快捷方式名称显示未读信件数，并缓存该数 **/
	public static void updateShortcut(Context context, int unreadCount) {
		YYPreferences pref = YYPreferences.getInstance(context);
		int shown = pref.getUnReadMailCount();
		if (!pref.isShortcutCreated() || shown == unreadCount) {
			return;
		}
		send(context, ACTION_UNINSTALL, getTitle(context, shown));
		send(context, ACTION_INSTALL, getTitle(context, unreadCount));
		pref.setUnReadMailCount(unreadCount);
		pref.setShortcutCreatedUpdateTime(now());
	}

	private static String getTitle(Context context, int unreadCount) {
		String name = context.getString(R.string.app_name);
		return unreadCount > 0 ? name + "(" + unreadCount + ")" : name;
	}

	private static void send(Context context, String action, String title) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, WelcomeActivity.class);
		Intent intent = new Intent(action);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		intent.putExtra("duplicate", false);
		context.sendBroadcast(intent);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date());
	}
}
