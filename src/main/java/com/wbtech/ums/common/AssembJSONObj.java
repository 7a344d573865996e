/*
 * Maps each record's fields onto fixed JSON key names. On a JSONException the error is logged and
 * the partly filled object is still returned.
 */
package com.wbtech.ums.common;

import com.app.util.LogUtils;
import com.wbtech.ums.objects.PostObjEvent;
import com.wbtech.ums.objects.PostObjStatistic;

import org.json.JSONException;
import org.json.JSONObject;

public class AssembJSONObj
{
  public static JSONObject getEventJOSNobj(PostObjEvent event)
  {
    JSONObject obj = new JSONObject();
    try {
      // put returns the same object, which allows chaining. A null value removes the key instead
      // of storing it, so null fields are simply absent.
      obj.put("event_identifier", event.eventId).put("time", event.time).put("activity", event.activity)
        .put("version", event.version).put("amount", event.amount);
    } catch (JSONException e) {
      LogUtils.e(e);
    }
    return obj;
  }

  public static JSONObject getStatisticsJOSNobj(PostObjStatistic statistic)
  {
    JSONObject obj = new JSONObject();
    try {
      obj.put("event", statistic.event).put("activate_time", statistic.activateTime).put("time", statistic.time)
        .put("version", statistic.version);
    } catch (JSONException e) {
      LogUtils.e(e);
    }
    return obj;
  }
}
