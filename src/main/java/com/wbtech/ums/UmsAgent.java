/*
 * Records click events and activation statistics and sends them to a server. Each record goes to a
 * controller together with the single worker handler, then an upload task is posted to that same
 * handler thread. The task uploads both record types, reading the whole cache file for each,
 * wrapping its lines into a JSON array and POSTing it. The file is deleted only on HTTP 200. The
 * host comes from the manifest meta-data ums_host if present, otherwise from setBaseURL.
 */
package com.wbtech.ums;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.app.util.LogUtils;
import com.wbtech.ums.common.CommonUtil;
import com.wbtech.ums.controller.PostEventController;
import com.wbtech.ums.controller.PostStatisticsController;
import com.wbtech.ums.objects.PostObjEvent;
import com.wbtech.ums.objects.PostObjStatistic;
import com.wbtech.ums.tools.SaveInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 统计：事件先存入本地缓存(SaveInfo)，再在后台线程 POST 到 baseURL + 类型("Events"/"Statistics")，
 * 上传失败则保留缓存，下次再传。manifest 的 meta-data "ums_host" 存在时替代 baseURL。
 */
public class UmsAgent
{
  private static String baseURL;
  /**
   * Shared worker for saving and uploading. getHandler recreates it if its thread has died.
   */
  private static Handler handler;

  private static synchronized Handler getHandler()
  {
    // synchronized, so concurrent callers cannot start two threads.
    if ((handler == null) || (!handler.getLooper().getThread().isAlive())) {
      HandlerThread thread = new HandlerThread("UmsAgent");
      thread.start();
      handler = new Handler(thread.getLooper());
    }
    return handler;
  }

  public static void setBaseURL(String url)
  {
    baseURL = url;
  }

  public static void bindAmount(Context context, String amount)
  {
    CommonUtil.getPreferences(context).edit().putString("amount", amount).commit();
  }

  public static void bindActivateTime(Context context, String activateTime)
  {
    CommonUtil.getPreferences(context).edit().putString("activate_time", activateTime).commit();
  }

  /** 点击事件 */
  public static void onCBtn(Context context, String eventId)
  {
    // Queued work keeps only the application context, so the calling activity is not held.
    Context ctx = context.getApplicationContext();
    // The activity name comes from the caller's own context. amount is what bindAmount stored, or
    // "" if nothing was stored.
    PostObjEvent event = new PostObjEvent(eventId, now(), context.getClass().getName(), getVersion(ctx),
        CommonUtil.getPreferences(ctx).getString("amount", ""));
    // The class lock keeps one caller's save and upload request from interleaving with another
    // caller's.
    synchronized (UmsAgent.class) {
      PostEventController.save(getHandler(), ctx, event, false);
      postUpload(ctx);
    }
  }

  /** 激活统计 */
  public static void sendJihuoUms(Context context, String event, String activateTime)
  {
    Context ctx = context.getApplicationContext();
    // activateTime is the caller's argument, not the value stored by bindActivateTime.
    PostObjStatistic statistic = new PostObjStatistic(event, activateTime, now(), getVersion(ctx));
    synchronized (UmsAgent.class) {
      PostStatisticsController.save(getHandler(), ctx, statistic, true);
      postUpload(ctx);
    }
  }

  public static boolean isRunningBackground(Context context)
  {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    // Returns false only when this app's process is found at foreground importance. A missing list
    // or no matching process counts as background.
    if (processes != null)
      for (ActivityManager.RunningAppProcessInfo p : processes)
        if (p.processName.equals(context.getPackageName()))
          return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    return true;
  }

  private static void postUpload(final Context ctx)
  {
    getHandler().post(new Runnable() {
      public void run() {
        // Both caches are sent every time, whichever one just received a record.
        upload(ctx, "Events");
        upload(ctx, "Statistics");
      }
    });
  }

  private static void upload(Context context, String type)
  {
    File file = SaveInfo.getCacheFile(context, type);
    // Manifest meta-data takes precedence over setBaseURL.
    String url = getMeta(context, "ums_host");
    if (url == null)
      url = baseURL;
    // If there is no cache file or no host, nothing is sent and the cache is kept.
    if (!file.exists() || url == null)
      return;
    HttpURLConnection conn = null;
    OutputStream out = null;
    try {
      byte[] data = new byte[(int) file.length()];
      DataInputStream in = new DataInputStream(new FileInputStream(file));
      in.readFully(data);
      in.close();
      // Each cached line is one JSON object, so lines {a} and {b} become [{a},{b}]. trim drops the
      // final newline, which would otherwise add an empty element.
      String body = "[" + new String(data, "UTF-8").trim().replace('\n', ',') + "]";
      // The type name is appended straight to the host, so the host must end with a path
      // separator.
      conn = (HttpURLConnection) new URL(url + type).openConnection();
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
      out = conn.getOutputStream();
      out.write(body.getBytes("UTF-8"));
      out.close();
      int code = conn.getResponseCode();
      // Only a 200 clears the cache. Other codes and IO errors keep it, and the next upload
      // resends all of it.
      if (code == HttpURLConnection.HTTP_OK)
        file.delete();
      else
        LogUtils.w("ums upload " + type + " failed: " + code);
    } catch (IOException e) {
      LogUtils.e(e);
    } finally {
      // out is closed again here because an exception may have skipped the close above.
      if (out != null)
        try {
          out.close();
        } catch (IOException ignored) {
        }
      if (conn != null)
        conn.disconnect();
    }
  }

  private static String getMeta(Context context, String key)
  {
    try {
      Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
      // An app with no meta-data has a null Bundle, which yields null.
      return meta == null ? null : meta.getString(key);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  private static String getVersion(Context context)
  {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // Returns "" rather than null when the package cannot be looked up.
      return "";
    }
  }

  private static String now()
  {
    // A new formatter is made per call because SimpleDateFormat is not thread-safe. Uses the
    // device's default time zone.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
