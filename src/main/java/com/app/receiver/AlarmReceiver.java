/*
 * Handles three broadcasts: boot completed, a tap on its own notification, and the repeating push
 * alarm. On boot it starts a reminder service only if no user is registered, and a tap opens
 * WelcomeActivity. The push action runs pushRequest and then sets the next alarm 30 seconds ahead.
 * pushRequest notifies about locally produced replies, then, for a registered user with network,
 * fires async requests whose results return through onSuccess by tag, where the data pool is
 * updated. mContext and apiInterface, set during onReceive, are shared with those callbacks.
 */
package com.app.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.YYApplication;
import com.app.api.AchiveInterface;
import com.app.business.YYDataPool;
import com.app.constants.NetWorkTagConstants;
import com.app.model.DownloadMembers;
import com.app.model.Mail;
import com.app.model.Member;
import com.app.model.MessageIn;
import com.app.model.MessageOut;
import com.app.service.PowerOnSendMsgServer;
import com.app.ui.activity.WelcomeActivity;
import com.app.util.LogUtils;
import com.app.util.ShortcutUtil;
import com.app.util.cache.YYPreferences;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.net.NetworkUtils;
import com.renmevo.buildin.R;

import java.util.Collections;
import java.util.List;

/**
 * 推送定时器和通知的接收者：定时取回复、打招呼、信件、下载会员、重发和查询充值状态，并通知；
 * 点击通知打开应用；开机时用户没有注册则开启提醒服务
 */
public class AlarmReceiver extends BroadcastReceiver implements HttpResponeCallBack {

	/**
	 * Set from a string resource in schedulePushAlarm, so it stays null in a process until the
	 * first schedule.
	 */
	public static String ACTION_PUSH_REQUEST;
	private static final int PUSH_TIME = 30; // 推送间隔，秒
	private Context mContext;
	private AchiveInterface apiInterface;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is kept because async callbacks use it after this receiver call
		// has returned.
		mContext = context.getApplicationContext();
		String action = intent.getAction();
		LogUtils.i("receiver", "AlarmReceiver--onReceive:" + action);
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			// 用户没有注册，此时开机则开启服务，发送消息提醒
			if (!YYDataPool.getInstance(mContext).checkRegist()) {
				// The reminder service starts only on boot and only when no registration is found.
				mContext.startService(new Intent(mContext, PowerOnSendMsgServer.class));
			}
		} else if (mContext.getString(R.string.action_send_message).equals(action)) {
			// 点击通知，打开应用
			Intent start = new Intent(mContext, WelcomeActivity.class);
			// An activity started from a receiver's context has no calling task, so Android
			// requires FLAG_ACTIVITY_NEW_TASK.
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(start);
		} else if (mContext.getString(R.string.action_push_request).equals(action)) {
			pushRequest();
			// AlarmManager.set fires once, so rescheduling after each push is what keeps the
			// 30-second cycle running.
			schedulePushAlarm(mContext, PUSH_TIME);
		}
	}

	private void pushRequest() {
		YYDataPool pool = YYDataPool.getInstance(mContext);
		// 游客取缘分回复或主动打招呼，付费用户只有主动打招呼
		List<Mail> mails = pool.isVirtualEnvironment() ? pool.getBIReply() : pool.getRealReply();
		// Local replies are handled before the registration and network check, so they still
		// notify when offline or unregistered.
		if (mails != null && mails.size() != 0) {
			showNotification(mContext, pool, mails);
			updateMailCount(mContext, pool.getMailUnreadNumber());
		}
		// Everything below needs a registered user for myId and an available network; without
		// either, this round ends and the next alarm tries again.
		if (!pool.checkRegist() || !NetworkUtils.getInstance(mContext).isAvailable()) {
			return;
		}
		String myId = pool.getMyInfo().getId();
		// A new instance each round; onSuccess reuses this field to request conversation details,
		// so it is assigned before any request is made.
		apiInterface = new AchiveInterface(mContext);
		// The list request resumes from the last saved list msgId; onSuccess saves the new msgId
		// when the page arrives.
		apiInterface.getMessageBoxListAsync(pool.getLastMailListMsgId(), pool.getLastTime(), myId, this);
		List<String> sayHellos = pool.getSayHellos();
		// Sent only when queued greetings exist; a TRUE result in onSuccess clears the queue.
		if (sayHellos.size() != 0) {
			apiInterface.sayHellosAsync(myId, sayHellos, this);
		}
		List<MessageOut> messageOuts = pool.getMessageOuts();
		// Sent only when queued letters exist; a TRUE result in onSuccess clears the queue.
		if (messageOuts.size() != 0) {
			apiInterface.sendMessagesAsync(messageOuts, myId, this);
		}
		// A null result means no member download this round; the same variable is then reused for
		// the greeting-member check.
		DownloadMembers members = pool.checkAddMember();
		if (members != null) {
			apiInterface.downloadMembersAsync(members, this);
		}
		// Greeting members are requested only while the preference flag reads false.
		if (!YYPreferences.getInstance(mContext).getIsDownLoadGreeting()) {
			members = pool.checkGreetingMember();
			if (members != null) {
				apiInterface.downloadGreetingMembersAsync(members, this);
			}
		}
		// 充值卡支付验证中，轮询支付状态
		if (pool.getPayStatus() == YYDataPool.PAY_CHECKING) {
			// The poll repeats every round while the pool reports PAY_CHECKING; onSuccess
			// broadcasts success on a TRUE result.
			apiInterface.pollingPayStateAsync(myId, pool.getPayType(), this);
		}
	}

	/**
	 * 设置推送的时间，同WelcomeActivity
	 */
	private static void schedulePushAlarm(Context context, int timeSec) {
		// Explicit intent on this receiver, so the alarm comes back to onReceive's push branch.
		Intent intent = new Intent(context, AlarmReceiver.class);
		ACTION_PUSH_REQUEST = context.getString(R.string.action_push_request);
		intent.setAction(ACTION_PUSH_REQUEST);
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a
		// new schedule replaces the pending alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake the device; for example timeSec 30 sets the
		// alarm at now plus 30000 ms.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + timeSec * 1000, pendingIntent);
	}

	/**
	 * 保存本地的信（回复、打招呼），有未读的来信则通知
	 */
	public void showNotification(Context context, YYDataPool pool, List<Mail> mails) {
		// Local mails are saved whole before the messages are scanned.
		showNotification(context, pool, mails, false);
	}

	/**
	 * 同上；服务器的信只存列表项，详情由信件详情接口取回
	 */
	public void showNotification(Context context, YYDataPool pool, List<Mail> mails, boolean fromServer) {
		boolean hasNew = false;
		boolean isReply = false;// 有自己打的招呼即为回复
		for (Mail mail : mails) {
			// Local mails are saved whole; server mails are not, and each of their messages goes
			// to initMsg instead.
			if (!fromServer) {
				pool.saveMail(mail);
			}
			for (MessageIn message : mail.getMessages()) {
				if (fromServer) {
					pool.initMsg(message);
				}
				// Example: a mail holding one message with mine true and one unread message from
				// the other side sets isReply and hasNew, so the reply text is shown; unread
				// messages alone show the greeting text.
				isReply = isReply || message.isMine();
				hasNew = hasNew || (message.isUnread() && !message.isMine());
			}
		}
		// If every message is read or mine, no notification is posted.
		if (hasNew) {
			String content = context.getString(isReply ? R.string.str_notice_reply
					: R.string.str_notice_say_hello);
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setAction(context.getString(R.string.action_send_message));
			// Tapping the notification sends the action_send_message broadcast back to this
			// receiver, which then opens WelcomeActivity.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// A fixed id of 1 makes each new notice replace the previous one instead of stacking.
			showNotification(context, 1, context.getString(R.string.app_name), content, pendingIntent);
		}
	}

	@SuppressWarnings("deprecation")
	public void showNotification(Context context, int id, String title, String content,
			PendingIntent pendingIntent) {
		// Auto-cancel removes the notification once it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(content)
				.setContentTitle(title).setContentText(content)
				.setContentIntent(pendingIntent).setAutoCancel(true).build();
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}

	/**
	 * 更新未读信件数：快捷方式和信件列表
	 */
	public void updateMailCount(Context context, int unreadCount) {
		ShortcutUtil.updateShortcut(context, unreadCount);
		// Any receiver registered for the literal action "updataMsgData" refreshes on this
		// broadcast; the spelling must match exactly.
		context.sendBroadcast(new Intent("updataMsgData"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int tag, Object object) {
		YYDataPool pool = YYDataPool.getInstance(mContext);
		switch (tag) {
		case NetWorkTagConstants.TAG_GETMESSAGEBOXLIST: // 信箱列表
			if (object instanceof Mail) {
				Mail mail = (Mail) object;
				List<MessageIn> messages = mail.getMessages();
				// Notifies and fetches details only for a non-empty page, with one detail request
				// per other member, starting from that member's last saved detail msgId.
				if (messages != null && messages.size() != 0) {
					showNotification(mContext, pool, Collections.singletonList(mail), true);
					updateMailCount(mContext, pool.getMailUnreadNumber());
					String myId = pool.getMyInfo().getId();
					for (MessageIn message : messages) {
						String otherId = message.getMember().getId();
						apiInterface.getMessageBoxInfoAsync(pool.getLastMailInfoMsgId(otherId),
								pool.getLastTime(), myId, otherId, this);
					}
				}
				// Saved even for an empty page, so the next round asks from this point on.
				pool.saveLastMailListMsgId(mail.getMsgId());
			}
			break;
		case NetWorkTagConstants.TAG_GETMESSAGEBOXINFO: // 信件详情
			if (object instanceof Mail) {
				pool.saveMessageInInfo((Mail) object);
			}
			break;
		case NetWorkTagConstants.TAG_DOWNLOADMEMBERS: // 推荐会员
			if (object instanceof List) {
				pool.addMember((List<Member>) object);
			}
			break;
		case NetWorkTagConstants.TAG_DOWNLOAD_GREETING_MEMBERS: // 打招呼会员
			if (object instanceof List) {
				pool.addGreetingMember((List<Member>) object);
			}
			break;
		case NetWorkTagConstants.TAG_SAYHELLOS: // 重发打招呼
			// Boolean.TRUE.equals treats null or any non-Boolean result as failure, so the queue
			// is kept for the next round.
			if (Boolean.TRUE.equals(object)) {
				pool.clearSayHellos();
			}
			break;
		case NetWorkTagConstants.TAG_SENDMESSAGES: // 重发信件
			if (Boolean.TRUE.equals(object)) {
				pool.clearMessageOuts();
			}
			break;
		case NetWorkTagConstants.TAG_POllPAYSTATE: // 充值状态
			if (Boolean.TRUE.equals(object)) {
				YYApplication.getInstance().sendPayStateBroadcast("pay_success");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponeStart(int tag) {
	}

	@Override
	public void onLoading(int tag, long count, long current) {
	}

	@Override
	public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {
		// Failures are only logged; queued greetings and letters stay in the pool and are sent
		// again at the next alarm.
		LogUtils.i("receiver", "AlarmReceiver--onFailure:" + tag + " " + strMsg);
	}
}
