/*
 * Opens the private ums_agent preferences used for the values UmsAgent binds, and reads the
 * activation time back from them.
 */
package com.wbtech.ums.common;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtil
{
  public static SharedPreferences getPreferences(Context context)
  {
    return context.getSharedPreferences("ums_agent", Context.MODE_PRIVATE);
  }

  /** 读取 UmsAgent.bindActivateTime 记下的激活时间 */
  public static String getActivateTime(Context context)
  {
    // Returns "" when bindActivateTime has never been called.
    return getPreferences(context).getString("activate_time", "");
  }
}
