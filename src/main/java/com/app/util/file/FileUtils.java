package com.app.util.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.os.Environment;

import com.app.util.LogUtils;

/**
 * 文件工具
 */
public class FileUtils {

	/** assets中预置数据库所在的目录 **/
	private static final String ASSETS_DB_DIR = "db";

	/** 缓存目录：有外部存储时用外部缓存 **/
	public static File getDiskCacheDir(Context context) {
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : null;
		if (dir == null) dir = context.getCacheDir();
		dir.mkdirs();
		return dir;
	}

	/** 上传图片的临时目录 **/
	public static File getDiskCacheDirUpload(Context context) {
		File dir = new File(getDiskCacheDir(context), "upload");
		dir.mkdirs();
		return dir;
	}

	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static String getFileExtName(String path) {
		int dot = path.lastIndexOf('.');
		return dot < 0 ? "" : path.substring(dot + 1);
	}

	/** 文件所在目录 **/
	public static String getDir(String filePath) {
		return new File(filePath).getParent();
	}

	public static long getUsableSpace(File path) {
		return path.getUsableSpace();
	}

	public static String formatSize(long size) {
		if (size < 1024) return size + "B";
		if (size < 1024 * 1024) return String.format("%.1fKB", size / 1024f);
		if (size < 1024L * 1024 * 1024) return String.format("%.1fMB", size / 1024f / 1024f);
		return String.format("%.1fGB", size / 1024f / 1024f / 1024f);
	}

	/** 读取assets中的文本文件 **/
	public static String getFromAssets(Context context, String fileName, boolean keepLines) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			String text = out.toString("UTF-8");
			return keepLines ? text : text.replace("\r", "").replace("\n", "");
		} catch (IOException e) {
			LogUtils.e(e);
			return "";
		} finally {
			close(in);
		}
	}

	/** 把assets/db下的预置数据库复制到数据库目录 **/
	public static void copyAssetsDb(Context context, String dir) {
		try {
			String[] names = context.getAssets().list(ASSETS_DB_DIR);
			if (names == null) return;
			for (String name : names) {
				InputStream in = context.getAssets().open(ASSETS_DB_DIR + "/" + name);
				OutputStream out = null;
				try {
					out = new FileOutputStream(new File(dir, name));
					copy(in, out);
				} catch (IOException e) {
					LogUtils.e(e);
				} finally {
					close(in);
					close(out);
				}
			}
		} catch (IOException e) {
			LogUtils.e(e);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			// ignore
		}
	}
}
