/*
 * Plain holder for one click event: id, timestamp text, activity class name, app version and bound
 * amount, all set once by the constructor.
 */
package com.wbtech.ums.objects;

public class PostObjEvent
{
  public String eventId;
  public String time;
  public String activity;
  public String version;
  public String amount;

  public PostObjEvent(String eventId, String time, String activity, String version, String amount)
  {
    this.eventId = eventId;
    this.time = time;
    this.activity = activity;
    this.version = version;
    this.amount = amount;
  }
}
