/*
 * A started service that, 60 seconds after creation, runs one check on the creating thread's
 * Handler. The check first asks the application to stop this service. It then loads the reply-only
 * mails from YYDataPool and, if there are any, shows them through AlarmReceiver. It also pushes
 * the pool's unread mail count to AlarmReceiver when that count is above zero.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.app.YYApplication;
import com.app.business.YYDataPool;
import com.app.model.Mail;
import com.app.receiver.AlarmReceiver;
import com.app.util.LogUtils;

import java.util.List;

/**
 * 回复招呼后，延迟检查未读信息
 */
public class ReplyGreetingServer extends Service {

    private static final int DELAY_TIME = 60; // 延迟60秒

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        LogUtils.log("ReplyGreetingServer--onCreate");
        LogUtils.log("ReplyGreetingServer--waitTime:" + DELAY_TIME);
        openCountDownReply(DELAY_TIME);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtils.log("ReplyGreetingServer--onStart");
    }

    /**
     * 打开计时监听回复消息
     */
    public void openCountDownReply(int waitTime) {
        LogUtils.log("回复第一个招呼--启动倒计时");
        Handler handler = new Handler();
        // Delay is waitTime * 1000 ms, so the 60 from onCreate gives 60000 ms.
        handler.postDelayed(new Runnable() {

            public void run() {
                LogUtils.log("回复招呼--服务提取信息");
                // Runs before the mail lookup, so the stop request is made whether or not any
                // mails are found.
                YYApplication.getInstance().stopReplyGreetingService();
                AlarmReceiver curRec = new AlarmReceiver();
                YYDataPool pool = YYDataPool
                        .getInstance(getApplicationContext());
                List<Mail> mails = pool.getOnlyReply();
                // Null and empty results both skip the notification and the count update.
                if (mails != null && mails.size() != 0) {
                    LogUtils.log("服务提取信息--mails:" + mails.size());
                    curRec.showNotification(getApplicationContext(), pool,
                            mails);
                    // 再次提醒--更新信件计数
                    int mailUnreadNumber = pool.getMailUnreadNumber();
                    LogUtils.log("ReplyGreetingServer获取未读信息数：" + mailUnreadNumber);
                    // A count of zero or less sends no update, so AlarmReceiver is not told to
                    // show zero.
                    if (mailUnreadNumber > 0) {
                        curRec.updateMailCount(getApplicationContext(),
                                mailUnreadNumber);
                    }

                }

            }
        }, waitTime * 1000);
    }
}
