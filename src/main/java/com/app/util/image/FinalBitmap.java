package com.app.util.image;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.app.constants.Constants;
import com.app.util.LogUtils;
import com.app.util.file.FileUtils;
import com.app.util.image.core.BitmapDisplayConfig;
import com.app.util.image.display.Displayer;
import com.renmevo.buildin.R;

/**
 * 图片加载：http(s)地址（下载后存入磁盘缓存）、本地文件路径或assets中的路径。
 * 在后台线程加载，结果放入内存LRU缓存，在UI线程显示。
 */
public class FinalBitmap {
	private static FinalBitmap instance;
	/** 系统内存不足时要清空的内存缓存 **/
	private static final Set<LruCache<String, Bitmap>> trimCaches = Collections.newSetFromMap(new WeakHashMap<LruCache<String, Bitmap>, Boolean>());
	private static boolean trimRegistered;
	private static final ComponentCallbacks2 TRIM = new ComponentCallbacks2() {
		@Override
		public void onTrimMemory(int level) {
			if (level >= TRIM_MEMORY_MODERATE) {
				onLowMemory();
			}
		}

		@Override
		public void onLowMemory() {
			synchronized (trimCaches) {
				for (LruCache<String, Bitmap> cache : trimCaches) {
					cache.evictAll();
				}
			}
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
		}
	};

	private final Context mContext;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 每个ImageView最后请求的地址，旧的结果不再显示 **/
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
	private final File diskDir;
	private ThreadPoolExecutor executor;
	private LruCache<String, Bitmap> memoryCache;
	private int threadSize = 3;
	private long diskCacheSize = 20 * 1024 * 1024;
	private float memoryCachePercent = 0.125f;
	private int pred;
	private Displayer displayer;
	private final Displayer defaultDisplayer = new Displayer() {
		@Override
		public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
			((ImageView) imageView).setImageBitmap(bitmap);
		}

		@Override
		public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config, int pred) {
			((ImageView) imageView).setImageBitmap(bitmap);
		}

		@Override
		public void loadFailDisplay(View imageView, Bitmap bitmap) {
			if (bitmap != null) {
				((ImageView) imageView).setImageBitmap(bitmap);
			}
		}
	};

	public FinalBitmap(Context context) {
		mContext = context.getApplicationContext();
		diskDir = new File(FileUtils.getDiskCacheDir(mContext), "images");
	}

	/** 共享实例 **/
	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context);
		}
		return instance;
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		threadSize = size;
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	public FinalBitmap configMemoryCachePercent(float percent) {
		memoryCachePercent = percent;
		return this;
	}

	/** true：系统内存不足时清空本实例的内存缓存 **/
	public FinalBitmap configMemoryCacheCallBack(boolean callBack) {
		synchronized (trimCaches) {
			if (callBack) {
				trimCaches.add(memoryCache());
			} else {
				trimCaches.remove(memoryCache());
			}
			if (!trimRegistered) {
				trimRegistered = true;
				mContext.registerComponentCallbacks(TRIM);
			}
		}
		return this;
	}

	/** 加载完成时才取显示器，所以display之后设置也有效 **/
	public FinalBitmap configDisplayer(Displayer displayer) {
		this.displayer = displayer;
		return this;
	}

	/** 不为0时经Displayer.loadCompletedisplay(view, bitmap, config, pred)显示 **/
	public void setPred(int pred) {
		this.pred = pred;
	}

	public void display(ImageView imageView, String url, Bitmap loadingBitmap, Bitmap loadFailBitmap) {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.loadingBitmap = loadingBitmap;
		config.loadFailBitmap = loadFailBitmap;
		load(imageView, url, config);
	}

	/** memoryCache为false时结果不放入内存缓存（调用方可能回收该图） **/
	public void display(ImageView imageView, String url, boolean memoryCache) {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.memoryCache = memoryCache;
		load(imageView, url, config);
	}

	/** 显示头像，加载中和失败时按性别显示默认图 **/
	public void setImage(ImageView imageView, String path, int sex) {
		Bitmap def = placeholder(sex == Constants.SEX_GIRL ? R.drawable.default_girl : R.drawable.default_boy);
		display(imageView, path, def, def);
	}

	private Bitmap placeholder(int resId) {
		String key = "drawable:" + resId;
		Bitmap bitmap = memoryCache().get(key);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = ImageUtil.readDrawableBitmap(mContext, resId);
			if (bitmap != null) {
				memoryCache().put(key, bitmap);
			}
		}
		return bitmap;
	}

	private synchronized LruCache<String, Bitmap> memoryCache() {
		if (memoryCache == null) {
			memoryCache = new LruCache<String, Bitmap>(Math.max(1, (int) (Runtime.getRuntime().maxMemory() * memoryCachePercent))) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		}
		return memoryCache;
	}

	private void load(final ImageView imageView, final String url, final BitmapDisplayConfig config) {
		requests.put(imageView, url);
		Bitmap cached = url == null ? null : memoryCache().get(url);
		if (cached != null && !cached.isRecycled()) {
			deliver(imageView, url, cached, config);
			return;
		}
		if (config.loadingBitmap != null) {
			imageView.setImageBitmap(config.loadingBitmap);
		}
		if (executor == null) {
			executor = new ThreadPoolExecutor(threadSize, threadSize, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			executor.allowCoreThreadTimeOut(true);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = url == null || url.length() == 0 ? null : loadBitmap(url);
				if (bitmap != null && config.memoryCache) {
					memoryCache().put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(imageView, url, bitmap, config);
					}
				});
			}
		});
	}

	private void deliver(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig config) {
		String last = requests.get(imageView);
		if (last == null ? url != null : !last.equals(url)) {
			return; // 该View已经请求了别的图片
		}
		Displayer d = displayer != null ? displayer : defaultDisplayer;
		if (bitmap == null) {
			d.loadFailDisplay(imageView, config.loadFailBitmap);
		} else if (pred != 0) {
			d.loadCompletedisplay(imageView, bitmap, config, pred);
		} else {
			d.loadCompletedisplay(imageView, bitmap, config);
		}
	}

	/** 在后台线程调用 **/
	private Bitmap loadBitmap(String url) {
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				File file = new File(diskDir, ImageFileCache.fileName(url));
				synchronized (file.getPath().intern()) {
					if (!file.exists()) {
						diskDir.mkdirs();
						if (!ImageFileCache.download(url, file)) {
							return null;
						}
						trimDiskCache();
					} else {
						file.setLastModified(System.currentTimeMillis());
					}
				}
				return decodeFile(file.getPath());
			}
			if (url.startsWith("file://")) {
				return decodeFile(url.substring(7));
			}
			if (url.startsWith("/")) {
				return decodeFile(url);
			}
			return ImageUtil.getImageFromAssetsFile(url, mContext);
		} catch (OutOfMemoryError e) {
			LogUtils.e(e);
			return null;
		}
	}

	/** 按屏幕大小缩小采样 **/
	private Bitmap decodeFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int max = Math.max(dm.widthPixels, dm.heightPixels);
		opts.inSampleSize = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= max) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 磁盘缓存超过上限时删除最久未用的文件 **/
	private synchronized void trimDiskCache() {
		File[] files = diskDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > diskCacheSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
