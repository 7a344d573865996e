/*
 * Buffers event records as JSON strings and hands them to a SaveInfo task under the Events key.
 */
package com.wbtech.ums.controller;

import android.content.Context;
import android.os.Handler;

import com.wbtech.ums.common.AssembJSONObj;
import com.wbtech.ums.objects.PostObjEvent;
import com.wbtech.ums.tools.SaveInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class PostEventController
{
  /**
   * Static and shared by every caller; it only holds lines until a handler is available.
   */
  static ArrayList<String> lines = new ArrayList();

  public static boolean save(Handler handler, Context context, PostObjEvent event, boolean isMustFlush)
  {
    JSONObject jsonData = AssembJSONObj.getEventJOSNobj(event);
    lines.add(jsonData.toString());
    doSave(handler, context, isMustFlush);
    return true;
  }

  private static void doSave(Handler handler, Context context, boolean isMustFlush) {
    // Each save posts at once when a handler is given, whatever isMustFlush is; with a null
    // handler the lines stay buffered for a later call.
    if ((lines.size() > 0) && (handler != null)) {
      // The task gets a clone, so clearing the buffer right after does not empty what was posted.
      handler.post(new SaveInfo(context, "Events", (ArrayList)lines.clone()));
      lines.clear();
    }
  }

  public static void flushLines(Handler handler, Context context)
  {
    doSave(handler, context, true);
  }
}
