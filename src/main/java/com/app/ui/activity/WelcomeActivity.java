/*
 * Shows a splash layout, then after a one-second delay routes to registration or the home screen
 * and finishes itself. onCreate posts that delayed routing, schedules a push alarm 30 seconds out
 * and creates or updates the launcher shortcut once. The delayed runnable chooses its target by
 * whether stored user info exists; only the home path records the day's login time through
 * saveLoginTime. onDestroy removes the pending runnable, and back presses do nothing while the
 * splash is up.
 */
package com.app.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.app.business.YYDataPool;
import com.app.receiver.AlarmReceiver;
import com.app.util.LogUtils;
import com.app.util.ShortcutUtil;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.date.DateUtils;
import com.app.util.string.StringUtils;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.CommonUtil;
import com.renmevo.buildin.R;

public class WelcomeActivity extends BasicActivity {
	

	/**
	 * When true, the runnable opens registration directly and skips the user-info check, the
	 * activation analytics and the running flag.
	 */
	private boolean isEnterRegActivity = false; // 登录进入的Activity是否为注册页面标志
	private static final int LOGIN_WAITING_TIME = 1000;
	private Handler mHandler;
	private Runnable mRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_layout);

		startLoginGuideActivity();

		schedulePushAlarm(30); // 设置推送，30秒
		
		//创建快捷方式
		YYPreferences pref = YYPreferences.getInstance(mContext);
		
		// The stored flag makes this run once: an existing shortcut is updated, otherwise one is
		// added, and either way the flag is set so later launches skip both branches.
		if(ShortcutUtil.hasShortcut(mContext) && !pref.isShortcutCreated()){
			ShortcutUtil.updateOldShortCut(this);
			pref.setShortcutCreated(true);
		}else if(!pref.isShortcutCreated()){
			ShortcutUtil.addShortCut(this);
			
			pref.setShortcutCreated(true);
		}
	}

	private void startLoginGuideActivity() {
		if (mHandler == null) {
			mHandler = new Handler();
		}

		mRunnable = new Runnable() {

			@Override
			public void run() {
				if (isEnterRegActivity) {
					startActivity(new Intent(mContext, RegisterActivity.class));
				} else {
					// No stored user info is taken to mean the user never registered, so
					// registration opens; only the home path saves the login time and verifies the
					// SIM.
					if(YYDataPool.getInstance(WelcomeActivity.this).getMyInfo()==null ){
						// 判断是否注册过,注册过一定有用户信息
						Intent intentReg = new Intent(mContext,
								RegisterActivity.class);
						startActivity(intentReg);
					} else {
						saveLoginTime();
						//验证sim卡
						Tools.verifySim(mContext);
						// 普通启动App
						Intent intentHome = new Intent(mContext,
								HomeActivity.class);
						startActivity(intentHome);
					}
					
					//统计日志
					if(YYPreferences.getInstance(mContext).getAppIsFirst()){
						//首次安装登录 ，记录激活时间
						String activateTimeStr = DateUtils.createTodayStr();//今日激活
						
						UmsAgent.bindActivateTime(mContext, activateTimeStr);
						
						String time = CommonUtil.getActivateTime(mContext);
						
						UmsAgent.sendJihuoUms(mContext, "jihuo", time);//第一次登录发送激活统计日志
						
						YYPreferences.getInstance(mContext).setAppIsFirst(false);//置标记，false-不是首次登录
					}
					
					YYPreferences.getInstance(mContext).setAppIsRunning(true);
				}

				finish();
			}
		};

		mHandler.postDelayed(mRunnable, LOGIN_WAITING_TIME);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			if (mRunnable != null) {
				// Removing the callback stops a pending route from starting an activity after this
				// one is destroyed, for example when it is closed within the one-second wait.
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			mHandler = null;
		}
	}

	
	/**
	 * 保存登录时间
	 */
	public void saveLoginTime(){
		
		String loginTime = YYPreferences.getInstance(mContext).getLoginTime();//获取上次保存的登录时间
		
		// Stores today's date at most once per day: with no saved time it is stored unless
		// registration was today, otherwise only when the saved time is not today.
		if(StringUtils.isEmpty(loginTime)){//时间无
			//保存时间
			String regTime = YYPreferences.getInstance(mContext).getRegTime();//获取注册时间
			
			if(!DateUtils.isToday(regTime)){//非注册时间 ，保存本次登录时间
				YYPreferences.getInstance(mContext).setLoginTime(DateUtils.createTodayStr());
			}else{
				LogUtils.i("Login", "注册时间是今天,则不保存本次登录时间");
			}
			
		}else{
			LogUtils.i("Login", "用户本次登录:"+DateUtils.createTodayStr());
			//判断上次时间：同一天-不保存该次时间     非同一天-保存该次时间
			if(!DateUtils.isToday(loginTime)){//非 同一天-保存该次时间
				LogUtils.i("Login", "用户上次登录时间:"+loginTime+" ,不是同一天，保存本次时间");
				
				String nowLoginTime = DateUtils.createTodayStr();
				YYPreferences.getInstance(mContext).setLoginTime(nowLoginTime);//保存本次是登录
			}else{
				LogUtils.i("Login", "用户上次登录时间:"+loginTime+" ,且是同一天，所以不保存本次时间");
			}
		}
		
		
	}
	
	
	/**
	 * 设置推送的时间
	 * 
	 * @param timeSec 延迟的秒数
	 */
	public void schedulePushAlarm(int timeSec) {
		Intent intent = new Intent();
		intent.setClass(this, AlarmReceiver.class);
		AlarmReceiver.ACTION_PUSH_REQUEST = getString(R.string.action_push_request);
		intent.setAction(AlarmReceiver.ACTION_PUSH_REQUEST);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// RTC fires at wall-clock time without waking the device; for 30 the trigger is now plus
		// 30000 ms. Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so each
		// launch replaces the earlier alarm instead of adding another.
		alarmManager.set(
				AlarmManager.RTC,
				System.currentTimeMillis()
						+ timeSec
						* 1000, pendingIntent);
	}

	
	@Override
	public void onBackPressed() {
		LogUtils.log("欢迎页啥也不能干");
	}
	
}
