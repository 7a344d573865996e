/*
 * Holds process-wide state for the app. On creation it records the screen size and density, builds
 * a ClientData describing the device, OS, network, build metadata and telephony ids, and sets up
 * the UmsAgent statistics URL and spend amount. Other code reaches it through the static
 * getInstance, which returns null until onCreate has run. It also sends the pay-result and
 * prediction-update broadcasts and stops two background services. A single lazily created
 * YYMonthIAP is shared by its init and pay methods.
 */
package com.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.app.business.YYDataPool;
import com.app.model.ClientData;
import com.app.service.PowerOnSendMsgServer;
import com.app.service.ReplyGreetingServer;
import com.app.ui.activity.BasicActivity;
import com.app.ui.activity.HomeActivity;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.net.NetworkUtils;
import com.cmcc.mmsdk.YYMonthIAP;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

/**
 * is #YYAppLication
 * 
 * @Usage is Application
 */
@SuppressWarnings("deprecation")
public class YYApplication extends Application {

	/** 当前App上下文 **/
	private static YYApplication instance;

	/** 客户端信息 **/
	private ClientData platformInfo;

	/** 手机屏幕的宽和高 **/
	private int screenWidth = -1, screenHeight = -1;

	/** 屏幕密度(像素/英寸) **/
	private int densityDpi = -1;
	
	private float density = -1;

	public static YYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set before anything else so getInstance returns this object from here on; code that
		// calls getInstance before onCreate gets null.
		instance = this;
		
		//初始化log文件
		LogUtils.getLogger(getApplicationContext());
		// 初始化屏幕分辨率
		DisplayMetrics metric = getApplicationContext().getResources().getDisplayMetrics();
		// Values come from the application resources' display metrics, in pixels; until these
		// setters run, the four fields hold -1.
		setScreenWidth(metric.widthPixels);
		setScreenHeight(metric.heightPixels);
		setDensity(metric.density);
		setDensityDpi(metric.densityDpi);
		
		if(LogUtils.DEBUG){
			LogUtils.d("屏幕分辨率为:" + screenWidth + "*" + screenHeight);
			
			LogUtils.i("Image", "屏幕分辨率为:" + screenWidth + "*" + screenHeight);
			LogUtils.d("当前密度为：" + densityDpi + " = " + density);
		}

		// 初始化获取平台数据
		TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The screen value is built from the sizes just stored, e.g. a 720 by 1280 display gives
		// "720*1280". Device and subscriber ids fall back to an empty string when TelephonyManager
		// returns null. The trailing 6 is passed as the cid.
		setClientData(new ClientData(
									Build.MODEL, 															// device
									"Android",																// OS
									Build.VERSION.RELEASE, 													// OS Version
									getScreenWidth() + "*" + getScreenHeight(), 							// screen
									NetworkUtils.getNetworkType(getApplicationContext()), 					// network
									Tools.getMeta(getApplicationContext(), "version"), 						// Version
									Tools.getMeta(getApplicationContext(), "fid"), 							// fid
									tm.getDeviceId() == null ? "" : tm.getDeviceId(), 						// imei
									tm.getSubscriberId() == null ? "" : tm.getSubscriberId(), 				// imsi
									6																		// cid
									));
		
		// UMS初始化
		UmsAgent.setBaseURL("http://stats.example/");
		// The amount handed to UmsAgent is the text of the str_spend_amout string resource.
		UmsAgent.bindAmount(getApplicationContext(), getString(R.string.str_spend_amout));
		
	}
	
	/**
	 * Overwrites the static reference that onCreate set; getInstance returns whatever was passed
	 * last.
	 */
	public void setInstance(YYApplication yyApplication) {
		instance = yyApplication;
	}



	public ClientData getClientData() {
		return platformInfo;
	}

	public void setClientData(ClientData clientData) {
		this.platformInfo = clientData;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	private static final int LOGIN_WAITING_TIME = 1500;
	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * Calls sendPayStateBroadcast with the same type after LOGIN_WAITING_TIME (1500 ms). The
	 * Handler is created on the first call and is bound to that thread's looper. Each call posts a
	 * new Runnable and mRunnable keeps only the latest one, but earlier posts still run.
	 */
	public void sendPayBroadcastDelay(final String type){
		if(mHandler == null){
			mHandler = new Handler();
		}
		
		mRunnable = new Runnable(){
			public void run() {
				LogUtils.i("Test","延迟--发出支付广播");
				sendPayStateBroadcast(type);
			}
		};
		mHandler.postDelayed(mRunnable, LOGIN_WAITING_TIME);
	}

	/**
	 * @param type  发出支付广播 用于更新界面
	 */
	public void sendPayStateBroadcast(String type) {
		// Only the exact string "pay_success" counts as success; any other value, including null,
		// stores pay status 1. On success, pay type 4 also calls saveMailContactNum(15, true), and
		// then the success flag, status 0 and the pay time are stored.
		if("pay_success".equals(type)){
			if(YYDataPool.getInstance(this).getPayType() == 4){
				if(YYDataPool.getInstance(this).isUseMm()){
					YYDataPool.getInstance(this).setIsUseMm(true);
				}
				YYDataPool.getInstance(this).saveMailContactNum(15, true);
			}
			YYDataPool.getInstance(this).setPaySuccessed(true);
			YYDataPool.getInstance(this).setPayStatus(0);
			
			//保存支付成功时间
			YYDataPool.getInstance(this).savePayTime();
		}else{
			YYDataPool.getInstance(this).setPayStatus(1);
		}
		Intent intent= new Intent();
		intent.setAction("com.renmevo.PAY");
		intent.putExtra("payReturnType",type);
		// If the app is not marked as running, or UmsAgent reports it in the background, the type
		// is also kept as a pay-state hint in preferences. The broadcast below is sent in both
		// cases.
		if(!YYPreferences.getInstance(this).getAppIsRunning() || UmsAgent.isRunningBackground(this)){
			LogUtils.log("程序在后台，广播模拟发出");
			YYPreferences.getInstance(this).setPayStateHint(type);
		}
		sendBroadcast(intent);
	}
	
	public void stopReplyGreetingService(){
		LogUtils.log("停止回复招呼服务--stopReplyGreetingService");
		Intent serviceIntent = new Intent(this, ReplyGreetingServer.class);
		stopService(serviceIntent);
	}
	
	public void stopPowerOnSendMsgServer(){
		LogUtils.i("Myservice","停止自动打招呼服务PowerOnSendMsgServer");
		Intent serviceIntent = new Intent(this, PowerOnSendMsgServer.class);
		stopService(serviceIntent);
	}

	/**
	 * @param type  发出广播 用于更新界面
	 */
	public void sendUpdateLookPredBroadcast(String type) {
		Intent intent= new Intent();
		intent.setAction("com.renmevo.pred");
		intent.putExtra("updatePredType",type);
		sendBroadcast(intent);
	}
	
	
	/**
	 * Shared by initmmsdk and both paymmsdk overloads and created by whichever runs first. When a
	 * pay call comes first, it works on an instance on which monthInit has not been called.
	 */
	private YYMonthIAP yyIAP = null; 
	public void initmmsdk(BasicActivity activity){
		if(yyIAP==null){
			LogUtils.i("Test", "yyIAP == null");
			yyIAP = new YYMonthIAP();
		}else{
			LogUtils.i("Test", "yyIAP != null");
		}
		yyIAP.monthInit(activity);
	}
	/**
	 * The two overloads differ only in the activity type passed through to YYMonthIAP.paymmsdk.
	 * ExData is logged only when LogUtils.DEBUG is set.
	 */
	public void paymmsdk(HomeActivity activity,String ExData){
		if(yyIAP==null){
			yyIAP = new YYMonthIAP();
		}
		if(LogUtils.DEBUG){
			LogUtils.i("Test", "ExData:"+ExData);
		}
		yyIAP.paymmsdk(activity, ExData);
	}
	public void paymmsdk(BasicActivity activity,String ExData){
		if(yyIAP==null){
			yyIAP = new YYMonthIAP();
		}
		if(LogUtils.DEBUG){
			LogUtils.i("Test", "ExData:"+ExData);
		}
		yyIAP.paymmsdk(activity, ExData);
	}

}
