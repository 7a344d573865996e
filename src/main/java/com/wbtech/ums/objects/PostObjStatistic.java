/*
 * Plain holder for one activation record: event name, activation time, record timestamp and app
 * version.
 */
package com.wbtech.ums.objects;

public class PostObjStatistic
{
  public String event;
  public String activateTime;
  public String time;
  public String version;

  public PostObjStatistic(String event, String activateTime, String time, String version)
  {
    this.event = event;
    this.activateTime = activateTime;
    this.time = time;
    this.version = version;
  }
}
