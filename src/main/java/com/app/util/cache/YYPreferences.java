/*
 * Stores app-wide flags, times, a session id and counters as key/value pairs in the app's default
 * SharedPreferences, each under a fixed string key held in a final field. One lazily created
 * instance keeps the Context passed to the first getInstance call, and every accessor fetches the
 * default preferences again through that Context. Each setter opens a fresh Editor, writes its key
 * and returns the result of commit(). Each getter supplies its own default when the key is absent.
 * setLoginTime also appends to the login history, and getRandomStartClientTime writes a value the
 * first time it is read.
 */
package com.app.util.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.app.util.LogUtils;
import com.app.util.date.DateUtils;
import com.app.util.string.StringUtils;

/**
 * 系统参数保存类
 * 
 **/

public class YYPreferences {

    /**
     * The strings below are the names values are saved under, so renaming one leaves values
     * already saved under the old name unread on existing installs.
     */
    private final String TAG_PAYSTATEHINT = "payStateHint";// 支付异常时的错误提示语
    
    private final String TAG_EARLYCHECK = "earlyCheck";
    
    private final String TAG_PUSHBACKSTAGE = "pushBackStage";
    
    private final String TAG_ISPASSVERIFYIDCARD = "isPassVerifyIDCard";//是否通过身份验证
    
    private final String TAG_LOGINTIME = "loginTime"; //用户上次登录时间
    
    private final String TAG_LOGINTIMES = "loginTimes"; //用户所有登录的时间记录
    
    private final String TAG_SIM_IMSI_CODE = "simImsiCode"; //当前sim卡imsi号
    
    private final String TAG_REGTIME = "regTime"; //用户注册时间
    
    private final String TAG_APPISRUNNING = "appIsRunning"; //app是否运行
    
    private final String TAG_APPISFRIST = "appIsFirst"; //用户是否第一次运行app
    
    private final String TAG_ISOPEN_POLL_SERVER = "isOpenPollingServer"; //是否开启心跳服务器
    
    private final String TAG_ISDOWNLOAD_GREEING = "isDownLoadGreeting"; //是否下载打招呼用语列表
    
    private final String TAG_ISSWITCH = "isSwitch"; //是否使用servlet平台 false：old true：new
    
    private final String TAG_ISSENDACTIVATE = "isSendActivate"; //是否已经发送激活请求
    
    private final String TAG_LASTPREID = "lastPreId"; //上一个登陆用户的id
	
	private final String TAG_SESSIONID = "sessionid"; // 保存getSession返回的sessionId
	
	private final String TAG_SHORTCUT_CREATED = "shortcut_created"; // 是否已经创建快捷方式 有值表示已经创建
	
	private final String TAG_SHORTCUT_CREATED_UPDATE_TIME = "shortcutCreatedUpdateTime"; // 快捷方式更新时间
	
	private final String TAG_START_CLIENT = "isStartClient"; // 是否已经弹出过下载客户端，默认为false
	
	private final String TAG_LAST_START_CLIENT_TIME = "lastStartClientTime"; // 保存上一次启动客户端的时间
	
	private final String TAG_SHOW_NEW_MSG_NOTIFICATION = "isShowNewMsgNotification"; // 是否要显示系统消息的通知
	
	private final String TAG_OPEN_PUSH_ALARM = "isOpenPushAlarm"; // 是否打开devop推送service中的AlarmManager
	
	/**
	 * Unlike the other keys, these two are public, so code outside the class can reach them.
	 */
	public final String TAG_RANDOM_START_CLIENT_TIME = "randomStartClientTime"; // 随机产生的启动客户端时间，默认为0
	
	public final String TAG_IS_SAY_HELLO_TO_ME = "isSayHello2me"; // 是否跟客服打招呼

	/**
	 * This key is separate from shortcut_created above; isShortcutCreated and setShortcutCreated
	 * read and write only this one.
	 */
	private final String TAG_IS_SHORTCUT_CREATED = "isShortcutCreated_v1_2_0"; // 是否已经创建快捷方式
	
	private final String TAG_UNREAD_MAIL_COUNT = "unReadMailCount"; // 缓存系统消息未读条数
	
    private Context mContext;
    /**
     * Holds the one shared object; its mContext is whatever context the first getInstance call
     * received.
     */
    private static YYPreferences instance;

    private YYPreferences(Context context) {
        this.mContext = context;
    }

    /**
     * Later calls return the existing object and ignore their context argument.
     */
    public static YYPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new YYPreferences(context);
        }
        return instance;
    }

    /**
     * Each call returns a new Editor, and its changes are saved only when that same editor is
     * committed, so every setter keeps the editor or chains put and commit on it.
     */
    private SharedPreferences.Editor getEditor() {
        SharedPreferences pref = getPreferences();
        return pref.edit();
    }

    /**
     * The preferences are looked up on every access instead of being stored in a field, so all
     * accessors work on the same default preferences of the package.
     */
    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * 是否使用servlet平台
     * 
     * @param isUseSp
     * @return
     */
    public boolean setIsSwitch(boolean isUseSp) {
        Editor editor = getEditor();
        editor.putBoolean(TAG_ISSWITCH, isUseSp);
        // commit() writes synchronously and returns false if the write fails; that boolean is
        // passed back to the caller.
        return editor.commit();
    }

    public boolean getIsSwitch() {
        // When the key was never written, this reads as true, the "new" side in the field's
        // comment.
        return getPreferences().getBoolean(TAG_ISSWITCH, true);
    }

    /**
     * 是否发送激活请求
     * 
     * @param isSendActivate
     * @return
     */
    public boolean setIsSendActivate(boolean isSendActivate) {
        Editor editor = getEditor();
        editor.putBoolean(TAG_ISSENDACTIVATE, isSendActivate);
        return editor.commit();
    }

    public boolean getIsSendActivate() {
        return getPreferences().getBoolean(TAG_ISSENDACTIVATE, false);
    }

    /**
     * 是否下载打招呼列表
     * 
     * @param isDownGreeting
     * @return
     */
    public boolean setIsDownLoadGreeting(boolean isDownGreeting) {
        Editor editor = getEditor();
        editor.putBoolean(TAG_ISDOWNLOAD_GREEING, isDownGreeting);
        return editor.commit();
    }

    public boolean getIsDownLoadGreeting() {
        return getPreferences().getBoolean(TAG_ISDOWNLOAD_GREEING, false);
    }
    
    /**
     * 是否跟客服打招呼
     * 
     * @param isSayHello2me
     * @return
     */
    public boolean setIsSayHello2me(boolean isSayHello2me) {
        Editor editor = getEditor();
        editor.putBoolean(TAG_IS_SAY_HELLO_TO_ME, isSayHello2me);
        return editor.commit();
    }

    public boolean getIsSayHello2me() {
        return getPreferences().getBoolean(TAG_IS_SAY_HELLO_TO_ME, false);
    }

    /**
     * 上一个登陆用户的id
     * 
     * @param memId
     * @return
     */
    public boolean setLastPreId(String memId) {
        Editor editor = getEditor();
        editor.putString(TAG_LASTPREID, memId);
        return editor.commit();
    }

    public String getLastPreId() {
        // Returns "" when nothing was stored, the same as when "" itself was stored.
        return getPreferences().getString(TAG_LASTPREID, "");
    }

    /**
	 * 保存/修改 当前最新的sessionId
	 * 
	 * @param sessionId
	 *            要保存的cookie
	 * @return true 保存成功 false 保存失败
	 */
	public boolean setSessionId(String sessionId) {
		Editor editor = getEditor();
		editor.putString(TAG_SESSIONID, sessionId);
		return editor.commit();
	}
	
	/**
	 * 获取cookie
	 * 
	 * @return sessionid
	 */
	public String getSessionId() {
		// Returns "" when no id was saved or after cleanSessionId removed it.
		return getPreferences().getString(TAG_SESSIONID, "");
	}
	
	/**
	 * 清除之前保存的sessionid 
	 * 
	 * @return true 清除成功 false 清除失败
	 */
	public boolean cleanSessionId() {
		Editor editor = getEditor();
		// Removing the key, rather than writing "", makes later reads fall back to getSessionId's
		// default.
		editor.remove(TAG_SESSIONID);
		return editor.commit();
	}
	
	/**
	 * 获得快捷方式更新时间
	 * @return
	 */
	public String getShortcutCreatedUpdateTime() {
		return getPreferences().getString(TAG_SHORTCUT_CREATED_UPDATE_TIME, "");
	}
	
	/**
	 * 设置快捷方式更新日期
	 * @return
	 */
	public boolean setShortcutCreatedUpdateTime(String updateTime) {
		// The chained put and commit act the same as the three-step setters above.
		return getEditor().putString(TAG_SHORTCUT_CREATED_UPDATE_TIME, updateTime).commit();
	}

	
	/**
	 * 获得是否弹出来了赶客客户端
	 * @return
	 */
	public boolean isStartClient() {
		return getPreferences().getBoolean(TAG_START_CLIENT, false);
	}
	
	/**
	 * 设置是否已经启动了赶客客户端
	 * @param isStartClient
	 * @return
	 */
	public boolean setStartClient(boolean isStartClient) {
		return getEditor().putBoolean(TAG_START_CLIENT, isStartClient).commit();
	}

	/**
	 * 是否要显示新消息的通知
	 * @return
	 */
	public boolean isShowNewMsgNotification() {
		return getPreferences().getBoolean(TAG_SHOW_NEW_MSG_NOTIFICATION, false);
	}
	
	/**
	 * 设置是否显示新消息的通知
	 * @param isShowNewMsgNotification
	 * @return
	 */
	public boolean setShowNewMsgNotification(boolean isShowNewMsgNotification) {
		return getEditor().putBoolean(TAG_SHOW_NEW_MSG_NOTIFICATION, isShowNewMsgNotification).commit();
	}
	
	/**
	 * 是否打开devop服务器推送service中的AlarmManager
	 * @return
	 */
	public boolean isOpenPushAlarm() {
		return getPreferences().getBoolean(TAG_OPEN_PUSH_ALARM, false);
	}
	
	/**
	 * 设置是否打开devop服务器推送service中的AlarmManager
	 * @param isOpenPushAlarm
	 * @return
	 */
	public boolean setOpenPushAlarm(boolean isOpenPushAlarm) {
		return getEditor().putBoolean(TAG_OPEN_PUSH_ALARM, isOpenPushAlarm).commit();
	}
	
	/**
	 * 获得上一次启动客户端的时间
	 * @return
	 */
	public long getLastStartClientTime() {
		// Returns 0 when no time has been stored.
		return getPreferences().getLong(TAG_LAST_START_CLIENT_TIME, 0);
	}
	
	/**
	 * 设置上一次启动客户端的时间
	 * @param startClientTime
	 * @return
	 */
	public boolean setLastStartClientTime(long startClientTime) {
		return getEditor().putLong(TAG_LAST_START_CLIENT_TIME, startClientTime).commit();
	}
	
	/*
	 * 获得随机的启动客户端时间（小时）
	 * @return
	 */
	public int getRandomStartClientTime() {
		// 如果随机启动客户端时间为0，则从18～21之间随机选一个并保存
		int randomTime = getPreferences().getInt(TAG_RANDOM_START_CLIENT_TIME, 0);
		if (LogUtils.DEBUG) {
			LogUtils.e("弹出启动客户端时间 === " + randomTime);
		}
		// 0 means no hour has been picked yet. Once one is picked and saved here, later calls
		// return it unchanged, unless setRandomStartClientTime stores another value; storing 0
		// makes the next call pick again.
		if (randomTime == 0) {
			// Math.random()[0,1) 获得[0,1)之间的一个随机数 即0 <= x < 1
			int readomWordIndex = (int) (Math.random() * 4);
			int [] availableStartTime = {18,19,20,21};
			// Math.random() is in [0,1), so multiplying by 4 and truncating gives an index from 0
			// to 3; for example 0.62 × 4 = 2.48, which truncates to 2 and picks 20.
			randomTime = availableStartTime[readomWordIndex];
			// The hour is saved so it stays the same across runs. The commit result is ignored: if
			// it fails, the hour is still returned, and the next call picks again.
			setRandomStartClientTime(randomTime);
			if (LogUtils.DEBUG) {
				LogUtils.e("new随机弹出启动客户端时间 === " + randomTime);
			}
		}
		return randomTime;
	}
	
	/**
	 * 设置随机的启动客户端时间
	 * @param randomTime
	 * @return
	 */
	public boolean setRandomStartClientTime(int randomTime) {
		return getEditor().putInt(TAG_RANDOM_START_CLIENT_TIME, randomTime).commit();
	}
	
	    
    /**
     * 设置用户是否第一次在该设备上运行
     * 
     * @param isFirst
     *            (true:第一次打开,false:非第一次打开)
     * @return
     */
    public boolean setAppIsFirst(boolean isFirst) {
        Editor editor = getEditor();
        editor.putBoolean(TAG_APPISFRIST, isFirst);
        return editor.commit();
    }

    /**
     * 用户是否第一次在该设备上运行
     * 
     * @return
     */
    public boolean getAppIsFirst() {
        // Defaults to true, so an install where the flag was never written counts as a first run
        // until setAppIsFirst(false) is called.
        return getPreferences().getBoolean(TAG_APPISFRIST, true);
    }
    
    /**
     * 设置app是否运行
     * 
     * @param isRunning
     *            (true:正在运行,false:未运行)
     * @return
     */
    public boolean setAppIsRunning(boolean isRunning) {
        Editor editor = getEditor();
        editor.putBoolean(TAG_APPISRUNNING, isRunning);
        return editor.commit();
    }

    /**
     * app是否运行
     * 
     * @return
     */
    public boolean getAppIsRunning() {
        // Defaults to false when never set.
        return getPreferences().getBoolean(TAG_APPISRUNNING, false);
    }
    
    /**
     * 支付异常提示语的保存
     * 
     * @param type
     * @return
     */
    public boolean setPayStateHint(String type) {
        Editor editor = getEditor();
        editor.putString(TAG_PAYSTATEHINT, type);
        return editor.commit();
    }
    
    /**
     * 获取支付异常提示语的保存
     * 
     * @return
     */
    public String getPayStateHint() {
        return getPreferences().getString(TAG_PAYSTATEHINT, "");
    }
    
    /**
     * 设置用户注册时间
     * 
     * @param regTime
     * @return
     */
    public boolean setRegTime(String regTime) {
        Editor editor = getEditor();
        editor.putString(TAG_REGTIME, regTime);
        return editor.commit();
    }
    
    /**
     * 获取用户注册时间
     * 
     * @return
     */
    public String getRegTime() {
        // The default comes from DateUtils.createTodayStr(). Java evaluates it on every call, even
        // when the key exists, and it is not stored.
        return getPreferences().getString(TAG_REGTIME, DateUtils.createTodayStr());
    }
    
    /**
	 * 是否已经创建快捷方式
	 * @return
	 */
	public boolean isShortcutCreated() {
		return getPreferences().getBoolean(TAG_IS_SHORTCUT_CREATED, false);
	}
	
	/**
	 * 设置是否已经创建快捷方式
	 * @return
	 */
	public boolean setShortcutCreated(boolean isShortcutCreated) {
		return getEditor().putBoolean(TAG_IS_SHORTCUT_CREATED, isShortcutCreated).commit();
	}
	
	/**
	 * 获取缓存的系统消息未读条数
	 * @return 未读系统消息数
	 */
	public int getUnReadMailCount() {
		// Returns 0 when no count has been cached.
		return getPreferences().getInt(TAG_UNREAD_MAIL_COUNT, 0);
	}
	
	/**
	 * 缓存系统消息未读条数
	 * @param count 未读系统消息数
	 */
	public boolean setUnReadMailCount(int count) {
		return getEditor().putInt(TAG_UNREAD_MAIL_COUNT, count).commit();
	}
    
    /**
     * 设置用户最近一次登录时间
     * 
     * @param loginTime
     * @return
     */
    public boolean setLoginTime(String loginTime) {
    	LogUtils.i("Login","保存用户登录时间：" + loginTime);
    	LogUtils.i("Login","同时也把本次登录时间，保存一份到所有登录时间里面");
    	//修改最新登录时间的同时修改所有登录时间数据
    	String loginTimes = getInstance(mContext).getLoginTimes();
    	// An empty history stores the new time alone; otherwise the time is appended after a "|",
    	// so the times "t1" then "t2" are stored as "t1|t2".
    	if(StringUtils.isEmpty(loginTimes)){
    		setLoginTimes(loginTime);
    	}else{
    		loginTimes = loginTimes + "|" + loginTime;
    		setLoginTimes(loginTimes);
    	}
    	
        // The latest time is written in a second commit after the history's. The method returns
        // only this commit's result, and the history's result is discarded.
        Editor editor = getEditor();
        editor.putString(TAG_LOGINTIME, loginTime);
        return editor.commit();
    }
    
    /**
     * 获取用户上次登录时间
     * 
     * @return
     */
    public String getLoginTime() {
    	// The key is read twice, once for the log line and once for the return value.
    	LogUtils.i("Login","获取用户上次登录时间：" + getPreferences().getString(TAG_LOGINTIME, ""));
        return getPreferences().getString(TAG_LOGINTIME, "");
    }
    
    /**
     * 保存用户所有登录时间记录
     * 
     * @return
     */
    public boolean setLoginTimes(String loginTime) {
    	// Replaces the whole history with the argument; setLoginTime passes in the full "|"-joined
    	// string.
    	LogUtils.i("Login","保存本次登录时间到所有登录时间里面:" + loginTime);
        Editor editor = getEditor();
        editor.putString(TAG_LOGINTIMES, loginTime);
        return editor.commit();
    }
    
    /**
     * 获取用户登录时间所有记录
     * 
     * @return
     */
    public String getLoginTimes() {
    	// Returns the whole "|"-joined history as one string, or "" if none.
    	LogUtils.i("Login","获取用户所有登录时间：" + getPreferences().getString(TAG_LOGINTIMES, ""));
        return getPreferences().getString(TAG_LOGINTIMES, "");
    }
    
    /**
     * 设置当前sim卡imsi号
     * 
     * @return
     */
    public boolean setSimImsiCode(String imsiCode) {
    	// The number is written to the log before it is stored.
    	LogUtils.log("保存当前sim卡imsi号:" + imsiCode);
        Editor editor = getEditor();
        editor.putString(TAG_SIM_IMSI_CODE, imsiCode);
        return editor.commit();
    }
    
    /**
     * 获取之前sim卡imsi码
     * 
     * @return
     */
    public String getSimImsiCode() {
    	LogUtils.log("获取之前保存的sim卡imsi号：" + getPreferences().getString(TAG_SIM_IMSI_CODE, ""));
        // Returns "" when no number was stored.
        return getPreferences().getString(TAG_SIM_IMSI_CODE, "");
    }
    
    /**
     * 设置用户是否通过身份验证
     * 
     * @return
     */
    public boolean setIsPassVerifyIDCard(boolean isPass) {
        Editor editor = getEditor();
        editor.putBoolean(TAG_ISPASSVERIFYIDCARD, isPass);
        return editor.commit();
    }
    
    /**
     * 获取用户是否通过身份验证
     * 
     * @return
     */
    public boolean getIsPassVerifyIDCard() {
        // Defaults to false when never set.
        return getPreferences().getBoolean(TAG_ISPASSVERIFYIDCARD, false);
    }
    
    /**
     * 设置是否推送至人工审核后台
     * 
     * @param isPush
     * @return
     */
    public boolean setIsPushBackStage(boolean isPush) {
    	LogUtils.i("Test","设置是否推送至人工审核后台:" + isPush);
        Editor editor = getEditor();
        editor.putBoolean(TAG_PUSHBACKSTAGE, isPush);
        return editor.commit();
    }
    
    /**
     * 获取用户是否推送至人工审核后台
     * 
     * @return
     */
    public boolean getIsPushBackStage() {
    	LogUtils.i("Test","获取是否推送至人工审核后台");
        // Defaults to false when never set.
        return getPreferences().getBoolean(TAG_PUSHBACKSTAGE, false);
    }
    
}
