/*
 * Buffers statistics records as JSON strings and writes them in batches through a SaveInfo task
 * under the Statistics key.
 */
package com.wbtech.ums.controller;

import android.content.Context;
import android.os.Handler;

import com.wbtech.ums.common.AssembJSONObj;
import com.wbtech.ums.objects.PostObjStatistic;
import com.wbtech.ums.tools.SaveInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class PostStatisticsController
{
  static ArrayList<String> lines = new ArrayList();

  public static boolean save(Handler handler, Context context, PostObjStatistic statistics, boolean isMustFlush)
  {
    JSONObject jsonData = AssembJSONObj.getStatisticsJOSNobj(statistics);
    lines.add(jsonData.toString());
    doSave(handler, context, isMustFlush);
    return true;
  }

  private static void doSave(Handler handler, Context context, boolean isMustFlush) {
    // Posts only when forced or once more than 10 lines are waiting, e.g. on the 11th unforced
    // save. The buffer is cleared only if the post was accepted, so a null handler or a refused
    // post keeps the lines for the next try.
    if ((isMustFlush) || (lines.size() > 10))
      if ((handler != null) && (handler.post(new SaveInfo(context, "Statistics", (ArrayList)lines.clone()))))
        lines.clear();
  }

  public static void flushLines(Handler handler, Context context)
  {
    doSave(handler, context, true);
  }
}
