/*
 * Saves the search list filter to one file in the app's files directory by Java serialization and
 * reads it back. Both directions log errors instead of throwing them.
 */
package com.app.util.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.content.Context;

import com.app.model.SearchPredListFilter;
import com.app.util.LogUtils;

/**
 * 文件缓存：对象序列化到 files 目录
 */
public class FileCacheUtils {

	/** 缘分列表筛选条件 **/
	private static final String KEY_SEARCH_LOVE_FILTER = "search_love_filter";

	public static void saveSearchLoveFilter(Context context, SearchPredListFilter filter) {
		try {
			// Overwrites any earlier file. A filter that cannot be serialized makes writeObject
			// throw, and the error is only logged.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), KEY_SEARCH_LOVE_FILTER)));
			try {
				out.writeObject(filter);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/** 没有保存过或读取失败返回null **/
	public static SearchPredListFilter getSearchPredListFilter(Context context) {
		File file = new File(context.getFilesDir(), KEY_SEARCH_LOVE_FILTER);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			ObjectInputStream in;
			// If the stream header cannot be read, fis is closed here, because no
			// ObjectInputStream exists yet to close it.
			try {
				in = new ObjectInputStream(fis);
			} catch (Exception e) {
				fis.close();
				throw e;
			}
			try {
				// A file holding another type fails the cast and, like any other read error, gives
				// null.
				return (SearchPredListFilter) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}
}
