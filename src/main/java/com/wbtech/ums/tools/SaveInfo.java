/*
 * Runnable that appends a batch of lines to the cache file for one type under the app's files
 * directory, writing each line followed by a newline.
 */
package com.wbtech.ums.tools;

import android.content.Context;

import com.app.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** 把 JSON 行追加到本地缓存文件 (files/ums_<type>)，等 UmsAgent 上传 */
public class SaveInfo implements Runnable
{
  private Context context;
  private String type;
  private ArrayList lines;

  public SaveInfo(Context context, String type, ArrayList lines)
  {
    this.context = context;
    this.type = type;
    this.lines = lines;
  }

  /**
   * UmsAgent.upload uses the same path to find the file it sends and deletes.
   */
  public static File getCacheFile(Context context, String type)
  {
    return new File(context.getFilesDir(), "ums_" + type);
  }

  public void run()
  {
    // Each element is written with toString, so a JSONObject becomes one-line JSON text.
    StringBuilder sb = new StringBuilder();
    for (Object line : lines)
      sb.append(line).append('\n');
    try {
      // true opens the file for appending, so earlier records stay until an upload deletes it.
      FileOutputStream out = new FileOutputStream(getCacheFile(context, type), true);
      try {
        out.write(sb.toString().getBytes("UTF-8"));
      } finally {
        out.close();
      }
    } catch (IOException e) {
      // A failed write is only logged, and this batch is not written.
      LogUtils.e(e);
    }
  }
}
