/*
 * A started service that, once created, schedules a single check 60 seconds later on the thread
 * that created it. The check asks YYDataPool whether the user is registered and YYPreferences
 * whether a registration time is stored. If the user is not registered but a time is stored, it
 * asks the application to stop this service and posts a notification through AlarmReceiver.
 * Tapping that notification broadcasts the send-message action to AlarmReceiver. onBind returns
 * null, so the service can only be started, not bound.
 */
package com.app.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.app.YYApplication;
import com.app.business.YYDataPool;
import com.app.receiver.AlarmReceiver;
import com.app.util.LogUtils;
import com.app.util.cache.YYPreferences;
import com.app.util.string.StringUtils;
import com.renmevo.buildin.R;

public class PowerOnSendMsgServer extends Service {

    /**
     * In seconds; openCountDownReply multiplies it by 1000, so 60 becomes a 60000 ms delay.
     */
    private static final int DELAY_TIME = 60; // 延迟60秒

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        LogUtils.i("Myservice",
                "用户没有注册，此时开机则开启服务，发送消息提醒--PowerOnSendMsgServer--onCreate:" + DELAY_TIME);
        openCountDownReply(DELAY_TIME);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtils.i("Myservice", "PowerOnSendMsgServer--onStart");
    }

    /**
     * 打开计时监听回复消息
     */
    public void openCountDownReply(int waitTime) {
        LogUtils.i("Myservice", "发送消息--启动倒计时");
        // The no-argument Handler binds to the calling thread's Looper; called from onCreate, that
        // is the main thread, so run() executes there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                LogUtils.i("Myservice", "执行延迟任务----服务提取信息");

                // 判断用户是否注册,若用户没有注册，则发送提醒
                if (!YYDataPool.getInstance(getApplicationContext())
                        .checkRegist()
                        && !StringUtils.isEmpty(YYPreferences.getInstance(
                                getApplicationContext()).getRegTime())) {// 没有注册
                    LogUtils.i("Myservice", "执行延迟任务----再次判断是否注册--"
                            + false);

                    // The stop request is made before the notification, but the runnable already
                    // running still finishes the steps below.
                    YYApplication.getInstance().stopPowerOnSendMsgServer();// 停止服务

                    // 发送消息提醒
                    AlarmReceiver curRec = new AlarmReceiver();

                    Intent aboutNoticeIntent = new Intent(
                            getApplicationContext(), AlarmReceiver.class);
                    aboutNoticeIntent.setAction(getApplicationContext()
                            .getString(R.string.action_send_message));

                    String sysNotiName = getApplicationContext().getString(
                            R.string.app_name);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
                    // PendingIntent and replace its extras instead of creating new ones.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            getApplicationContext(), 0, aboutNoticeIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    curRec.showNotification(getApplicationContext(), 0,
                            sysNotiName, "您有新消息，请查看", pendingIntent);
                } else {
                    // Registered, or no registration time stored: only logs, and the stop call
                    // above is made only in the other branch.
                    LogUtils.i("Myservice", "执行延迟任务----再次判断是否注册--" + true);
                }
            }
        }, waitTime * 1000);
    }

}
