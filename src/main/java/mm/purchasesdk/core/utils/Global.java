/*
 * Holds the purchase session's shared state in static fields, and offers helpers that read device,
 * network and display information for the billing flow. One part of the flow stores values such as
 * pay way, trade id, phone number, extra data, listener and messenger through setters, and later
 * parts read them back. Server URLs pass through toHost, so setHost must run before the URL
 * getters for a manifest override to apply. initDialogParams reads the screen through initDisplay
 * and writes dialog sizes, paddings and fonts into UIConfig, scaled by screen size and
 * orientation. Every field is static, and only lock and unlock are synchronized.
 */
package mm.purchasesdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.List;

import mm.purchasesdk.core.InnerPurchaseListener;
import mm.purchasesdk.core.ui.UIConfig;
import mm.purchasesdk.fingerprint.IdentifyApp;

/**
 * 业务相关的静态方法
 */
public class Global {
    public final static String TAG = "MMBillingSDk";
    
    /**
     * Filled only by initDisplay and read by initDialogParams; each stays zero until initDisplay
     * has run.
     */
    public static float mDensity;
    public static int mScreenHeight;
    public static int mScreenWidth;
        
    private static boolean mLocked=false;
         
    /**
     * Request ids run consecutively from 0 for INIT_REQUEST to 9 for QUERY_PACKAGE, and -1 means
     * no request; lock stores one of them in mCurrentRequest.
     */
    public static final int INIT_REQUEST = 0;
    public static final int QUERY_REQUEST = INIT_REQUEST + 1;
    public static final int ORDER_REQUEST = QUERY_REQUEST + 1;
    public static final int UNSUB_REQUEST = ORDER_REQUEST + 1;
    public static final int REFRESH_CHECKCODE = UNSUB_REQUEST + 1;
    public static final int ORDER_FINISH = REFRESH_CHECKCODE + 1;
    public static final int PAD_CERT_DIALOG = ORDER_FINISH + 1;
    public static final int GET_APP_INFO = PAD_CERT_DIALOG + 1;
    public static final int PRIORITY_ERR = GET_APP_INFO + 1;
    public static final int QUERY_PACKAGE = PRIORITY_ERR + 1;
    public static final int NONE_REQUEST = -1;
    /**
     * Set by lock and put back to NONE_REQUEST by unlock; being public, other code can also write
     * it directly.
     */
    public static int mCurrentRequest = NONE_REQUEST;
    
    public static final String mBracketID = "399900002500"; 
    
    /**
     * In this class only resetParams1 touches it, clearing it back to an empty string.
     */
    private static String mTransID = ""; //此id用于表示从初始化到订购结束的某次连续操作
		
    /**
     * These flags are boxed Booleans, so callers must not pass null to their setters; GetUserType
     * unboxes isMobile and isCMCC and would throw NullPointerException on null.
     */
    private static Boolean isTradeIDQuery = true;		
  	private static Boolean isMobile = false;         
  	private static Boolean isApkService = false;     
  	private static Boolean isChangeToPad = false;    
  	
  	private static String mAllPayWay = null;
  	/**
  	 * mPayWay starts as "1", while mAllPayWay stays null until setAllpayway is called.
  	 */
  	private static String mPayWay = "1";
  	
  	private static String mredirect_url = "";
  	
    private static String mCopyrightCert = null;
    
    /**
     * Only stored and handed back by reference; nothing in this class calls the listener.
     */
    private static InnerPurchaseListener mInListener;
    
    public static InnerPurchaseListener getInListener()
	{
		return mInListener;
	}

	public static void setInListener(InnerPurchaseListener mInListener)
	{
		Global.mInListener = mInListener;
	}
	/**
	 * Plain storage for a return code, read through getRetCode; it starts at 0.
	 */
	private static int retCode;
  	private static int mPurchaseCode = 0;
  	private static String mClasseSha1 = null;
  	private static String OutTradeId = null;
  	private static String mPhoneNum = ""; //短信认证的手机号码
  	private static Boolean isSmsBtnPassed = false;
  	private static String mOrderType = "0"; //新增订单类型
  	private static String mPrompMsg = null;
  	private static String mPrompUrl = null;
  	private static String mEXDATA = ""; //透传参数
  	private static Boolean isCMCC = false; //用户类型
  	private static boolean needCache=false;
  	
	private static Messenger mMessenger;
	private static Message mMessage;
	private static String mPrompt;
	public static final String MESSAGE = "尊敬的用户，已有支付请求正在发送";
	
    public static final boolean IS_TESTING = false;
    public static final String PRIORITY = "240";

	private static final boolean SUPPORT_SSL = false;
	
	/**
	 * Both start empty, and their getters substitute the fallback "10086" until a non-blank value
	 * is stored.
	 */
	private static String mImsi = "";
	private static String mImei = "";
	
	private static Boolean mSMSSwitch = false;
	
	public static Boolean getIsApkService(){
		return isApkService;
	}
	
	public static void setIsApkService(Boolean b){
		isApkService = b;
	}

	public static Boolean getIsChangeToPad(){
		return isChangeToPad;
	}
	
	public static void setIsChangeToPad(Boolean b){
		isChangeToPad = b;
	}
	
	public static String getOutTradeId()
	{
		return OutTradeId;
	}
	
	public static void setOutTradeId(String str)
	{
		OutTradeId = str;
	}
	
	public static String getClasseSha1()
	{
		return mClasseSha1;
	}
	
	public static void setClasseSha1(String str)
	{
		mClasseSha1 = str;
	}
	
	public static Boolean getSmsBtnPassed()
	{
		return isSmsBtnPassed;
	}
	
	public static void setSmsBtnPassed(Boolean b)
	{
		isSmsBtnPassed = b;
	}
	
	public static String getPhoneNum()
	{
		return mPhoneNum;
	}
	
	public static void setPhoneNum(String str)
	{
		mPhoneNum = str;
	}

	public static String getEXDATA()
	{
		return mEXDATA;
	}

	public static void setEXDATA(String str)
	{
		mEXDATA = str;
	}

	public static Messenger getMessenger()
	{
		return mMessenger;
	}

	public static void setMessenger(Messenger messenger)
	{
		mMessenger = messenger;
	}

	public static int getPurchaseCode()
	{
		return mPurchaseCode;
	}

	public static void setPurchaseCode(int code)
	{
		mPurchaseCode = code;
	}

	public static Message getMessage()
	{
		return mMessage;
	}

	public static void setMessage(Message msg)
	{
		mMessage = msg;
	}
	
	public static String getPrompMsg()
	{
		return mPrompMsg;
	}

	public static void setPrompMsg(String str)
	{
		mPrompMsg = str;
	}
	
	public static String getPrompUrl()
	{
		return mPrompUrl;
	}
    
	public static void setPrompUrl(String str)
	{
		mPrompUrl = str;
	}
	
	public static Boolean isCMCC()
	{
		return isCMCC;
	}
    
	public static void setIsCMCC(Boolean b)
	{
		isCMCC = b;
	}
	
	public static String getOrderType()
	{
		return mOrderType;
	}
	
	public static void setOrderType(String str)
	{
		mOrderType = str;
	}
	
	public static void setRedriect_url(String str)
	{
		mredirect_url = str;
	}
	
	public static String getRedirect_url()
	{
		return mredirect_url;
	}
	
	public static Boolean isMobile()
	{
		return isMobile;
	}

	public static void setIsMobile(Boolean b)
	{
		isMobile = b;
	}

	public static Boolean getIsTradeIDQuery()
	{
		return isTradeIDQuery;
	}

	public static void setIsTradeIDQuery(Boolean b)
	{
		isTradeIDQuery = b;
	}
	public static boolean cacheEnabled()
	{
	    return needCache;
	}
	
	public static void enableCache(boolean status)
	{
	    needCache = status;
	}
	/**
	 * Maps the two flags to a code: mobile with isCMCC gives "1", mobile without it gives "2", and
	 * non-mobile gives "4", in which case isCMCC is ignored.
	 */
	public static String GetUserType()
	{
		String UserType;
		if (isMobile)
		{
			if (isCMCC)
			{
                UserType = "1"; //移动用户
			}
			else
			{
                UserType = "2";
			}
		}
		else
		{
            UserType = "4";
		}
		return UserType;
    }
	
	public static void setAllpayway(String AllPayWay)
	{
		mAllPayWay = AllPayWay;
	}
	
	public static void setpayway(String PayWay)
	{
		mPayWay = PayWay;
	}	
	
	public static String getAllpayway()
	{
		return mAllPayWay;
	}
	
	public static String getpayway()
	{
		return mPayWay;
	}
			
	/**
	 * Queries TelephonyManager only when the cached IMSI is null or blank, so a value stored
	 * earlier by setImsi is kept. getSubscriberId needs the phone-state permission, and a null
	 * result is replaced by the fallback value.
	 */
	public static void readImsi(Context context) 
	{		   
		if(mImsi == null || mImsi.trim().length() <= 0)
		{
	        TelephonyManager tm = (TelephonyManager)context
			.getSystemService(context.TELEPHONY_SERVICE);
	        mImsi = tm.getSubscriberId();
	        if(mImsi == null)
	        {
	        	mImsi = "10086";
	        }
		}
        LogUtil.printLog(0, TAG, "Imsi-->" + mImsi);  
	}
	
	/**
	 * Blank or null input is stored as the fallback "10086", so the stored IMSI is never blank
	 * after this call.
	 */
	public static void setImsi(String imsi)
	{		   
		if(imsi == null || imsi.trim().length() <= 0)
		{
			mImsi = "10086";
		}
		else
		{
			mImsi = imsi;
		}
	}
	
	/**
	 * Falls back again here because mImsi may still be the initial empty string when neither
	 * readImsi nor setImsi has run.
	 */
	public static String getImsi()
	{		   
		return (mImsi != null && mImsi.trim().length() > 0) ? mImsi : "10086";
	}	
	
	public static void setImei(String imei)
	{
		if(imei == null || imei.trim().length() <= 0)
		{
			mImei = "10086";
		}
		else
		{
			mImei = imei;
		}
	}		
	
	public static String getImei()
	{
		return (mImei != null && mImei.trim().length() > 0) ? mImei : "10086";
	}
	
    /**
     * When null, toHost returns URLs unchanged.
     */
    private static String mHost = null;

    /**
     * 计费服务器地址可由清单 meta-data "mm_billing_host"（如 http://127.0.0.1:18081）指定，
     * 它替换下面各地址中写定的协议、主机和端口。
     */
    public static void setHost(Context context) {
        // A missing meta-data bundle or key leaves mHost null, so the written addresses are used;
        // a lookup failure is logged and mHost keeps its previous value.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                mHost = metaData.getString("mm_billing_host");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "no application info", e);
        }
    }

    public static String toHost(String url) {
        return mHost == null ? url : url.replaceFirst("^http://[^/]+", mHost);
    }

    public static String getCopyrightURI()
    {
		String url;
		// Always the /taac path; only the host part can change, through toHost.
		String uriRelease = toHost("http://billing.example:80/taac");

			  url = uriRelease;
			
			
        LogUtil.printLog(0, TAG, "Copyright url-->" + url);
        return url;
    }

    /**
     * Returns null when there is no active network, and otherwise the /trust URL; the network type
     * does not affect which URL is chosen.
     */
    public static String getURI(Context context) 
    {
    	String url = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null) {
            LogUtil.e(TAG,"network not exists, pls check network");
        } else {
            info.getExtraInfo(); // 获取当前已连接的网络类型，UniWap,CmWap,CmNet

            	url = toHost("http://billing.example:80/trust");

        }

        return url;
    }
    
    /**
     * 获取应用程序的包名
     * @param context
     * @return
     */
    public static String getPackageName(Context context){
        // 取得当前包的信息对象
        PackageInfo pf = null;
        // Asks PackageManager about this app's own package with no extra flags and returns the
        // package name it reports.
        try {
            pf = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 取得包的名字
        String pkgName = pf.packageName;
        return pkgName;
    }
    
    /**     
     * 获取应用程序的版本号
     * @param context
     * @return
     */
    public static String getVersionName(Context context){
        // 取得当前包的信息对象
        PackageInfo pf = null;
        // Returns the versionName declared for this app's own package; that value is null when the
        // manifest sets none.
        try {
            pf = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 取得版本号
        String versionName = pf.versionName;
        return versionName;
    }
    
    public static DisplayMetrics getScreen(Context context){
        // Returns the metrics held by the context's Resources, which can differ from the window
        // metrics that initDisplay reads.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm;
    }
    
    /**
     * Returns "" when no network is active, maps a type name of "MOBILE" or "mobile" to "GPRS",
     * and passes any other name, such as "WIFI", through unchanged.
     */
    public static String getNetWorkType(Context context){
        ConnectivityManager connectionManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        String NetWorkType;
        if (networkInfo == null) { // 手机上无可用网络连接
            LogUtil.e(TAG, "network not exists, pls check network");
            NetWorkType = "";
        } else {
            // 获取当前已连接的网络类型
            NetWorkType = networkInfo.getTypeName();
            if(NetWorkType.compareTo("MOBILE")==0
                    || NetWorkType.compareTo("mobile")==0){
                NetWorkType = "GPRS";
            }
        }
        return NetWorkType;
    }
    /**
     * 获取本机第一个非回环地址
     * @return 
     */
    
    public static String getLocalIpAddress() { 
        try { 
            // Walks the interfaces in the order the system enumerates them and returns the first
            // non-loopback address, which may be IPv6 or link-local; it returns "" when none is
            // found or a SocketException occurs.
            Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();
            while(en.hasMoreElements()) {
            	    NetworkInterface intf = en.nextElement();
            	    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
            	    while (enumIpAddr.hasMoreElements()) {
            	        InetAddress inetAddress = enumIpAddr.nextElement();
            	        if (!inetAddress.isLoopbackAddress()) {
            	            return inetAddress.getHostAddress().toString();
            	        }
            	    }

            }
        } catch (SocketException ex) { 
            Log.e("WifiPreference IpAddress", ex.toString()); 
        } 
        return ""; 
    }  
    public static String GetWifiSsid(Context mContext)
    {
        // The SSID is returned exactly as WifiInfo reports it, with no trimming or unquoting.
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE); 
        
        WifiInfo info = wifi.getConnectionInfo();
        
        return info.getSSID();
    }
    
    public static int getRetCode() {
        return retCode;
    }

    public static void setRetCode(int ret) {
        retCode = ret;
    }
    
    /**
     * Works like getURI but points at the /trusted3 path, and returns null when there is no active
     * network.
     */
    public static String getURIV3(Context context) {
        String url = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null) {
            LogUtil.e(TAG,"network not exists, pls check network");
        } else {
            info.getExtraInfo(); 

            url = toHost("http://billing.example:80/trusted3");
            
        }

        return url;
    }
    
    public static String getMoServerIP()
    {
        // Unlike the URL getters, these fixed host, port and number values do not pass through
        // toHost, so the mm_billing_host override does not change them.
        String sAddr = "billing.example";
        
        return sAddr;
    }
    
    public static String getMoServerPort()
    {
    	String sPort = "80";
        return sPort;
    }
    
    public static String getKeyServerIP()
    {
        String sAddr = "billing.example";
        
        return sAddr;
    }   
    
    public static String getKeyServerPort()
    {
        String sPort = "80";
        
        return sPort;
    }
    
    public static String getSmsNum()
    {
        String smsNum = "10650000";
    		
        return smsNum;
    }
    
    public static String getCert()
    { 
        String cert = null;
       
        	// A fixed Base64 text embedded in the code; every call returns the same string.
        	cert = "MIICZzCCAdKgAwIBAgIDNJv2MAsGCSqGSIb3DQEBBTAzMQswCQYDVQQGEwJDTjEkMCIGA1UEAwwbQ01DQSBhcHBsaWNhdGlvbiBzaWduaW5nIENBMB4XDTExMDMyNDAyMjExOFoXDTMxMDMyNDAyMjExOFowXjELMAkGA1UEBhMCQ04xMzAxBgNVBAMMKuS4reWbveenu+WKqOe7iOerr+W6lOeUqOeJiOadg+S/neaKpOWjsOaYjjEaMBgGA1UEBRMRMjAxMTAzMjQxMDI0MjIyMjUwgZ0wCwYJKoZIhvcNAQEBA4GNADCBiQKBgQDb7UlB5k4kdWACNBmHM+Dw9NSD0Q4o7CR3gTaciZQlXeoCCwuYSAWuhoI5ujQsM47eH12OlIn2IwKYObwa6iVY6CLVnEhPkqQfLXPNCoOI+fFdKqLO1YD0+RRj+4oUXi7vAVBEASeyhZesT8P6m2nPpiExlZjDqJYzX/MKYcIkvwIDAQABo2QwYjATBgNVHSUEDDAKBggrBgEFBQcDAzAfBgNVHSMEGDAWgBSXIbIlzOk/0qZTaEGW5ldxZ9uyjTALBgNVHQ8EBAMCB4AwHQYDVR0OBBYEFDTw9zOSP/ZHrahKl9qApKmRNJZiMAsGCSqGSIb3DQEBBQOBgQB6KJgdTQoNXy4xErgbtiRXz7L+J05HM3K6ZFBUE4/cOFcEXiEuu2YekT+pAZcPm2A6iRdYSKo7LCMIDEZUXdMKzTzkxmk39wy05QAyS6QjW8AWp9A9ufvd741IOnjnRGfN4hzuxPjRHEG86T/+nkmYkVgl7gfLJ7mBpyRNKkzIDg==";
           
       
        return cert;
    }
    
    /**
     * Does not look at mCurrentRequest or mLocked first, so a second call simply overwrites the
     * request id stored by the first.
     */
    public synchronized static boolean lock(int requestid)
    {
        //记录当前请求，始终返回成功
        mCurrentRequest = requestid;
        return true;
    }
    
    /**
     * Shares the class monitor with lock; it clears the flag and sets the current request back to
     * NONE_REQUEST.
     */
    public synchronized static void unlock()
    {
    	mLocked = false;
        mCurrentRequest = NONE_REQUEST;
    }
	
	public static String generateTransactionID(String Pzid, String Feecode)
	{
	    // Uses getImei and getImsi, so the fallback values go into the id when nothing was stored.
	    return IdentifyApp.generateTransactionID(Pzid, Feecode, getImei(), getImsi());
	}  
	
	/**
	 * Clears only the transaction id, the order type (back to "0") and the SMS switch, then
	 * restores the UIConfig defaults. Pay way, trade id, phone number and the other session fields
	 * are left as they are.
	 */
	public static void resetParams1()
	{
	    LogUtil.d("Global", "reset");
        mTransID = "";
        mOrderType = "0";
        mSMSSwitch = false;
      
        reset();
	}
         
	
	/**
	 * Restores the unscaled base values. initDialogParams multiplies these fields by screen
	 * ratios, so they must be reset before each scaling pass.
	 */
	private static void reset()
    {
	    UIConfig.mSmallBottomPadding = 10;
        UIConfig.mSmallTopPadding = 10;
        UIConfig.TopMargin = 10;
        UIConfig.BUTTON_AUTHCODE_INTERVAL = 20;
		UIConfig.mZoomRatio = 1.0f;
		UIConfig.mRatio = 1.0f;
		
		//title default font
        UIConfig.CERT_TITLE_FONT = 16;
        
        //sms btn,top message title bottom txt
        UIConfig.mBottomTextFont = 15;
        
        //网络链接层以上tip，价格，名称等layout字体大小
        UIConfig.mProductInfoFont = 16;
        
        //small title font
        UIConfig.mSmallTitleFont = 18;
    }
    
    public static void initDialogParams(Context context)
    {
        // Without this reset, a second call would scale paddings and fonts that were already
        // scaled, for example 10 becoming 16 and then 25 at a ratio of 160.
        reset();
        
        UIConfig.initScaleBmp();
        
        // Must run before the sizes below, because they read mScreenWidth and mScreenHeight.
        initDisplay(context);

        //dialog default size is 96% screen size
        UIConfig.mDeltaWidth = (int)(mScreenWidth * 0.02);
        UIConfig.mDeltaHeight = (int)(mScreenHeight * 0.02);
        // For example, a width of 720 gives a margin of (int)14.4 = 14 on each side and a dialog
        // width of 720 - 28 = 692.
        UIConfig.mDialogWidth = mScreenWidth - UIConfig.mDeltaWidth * 2;
        UIConfig.mDialogHeight = mScreenHeight -  UIConfig.mDeltaHeight * 2;
        
        // Set before the orientation scaling below, so at low density the scaled top margin starts
        // from 5 instead of 10.
        if(Global.mDensity < 1.0f)
        {
            UIConfig.TopMargin = 5;
        }
         
        
        //判断当前屏幕是横屏，还是竖屏        
        Configuration config = context.getResources().getConfiguration();
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){ 
                //横屏 
                
            final int REFERENCE_HEIGHT = 480;
            
            // Landscape heights are measured against 480, so a 720-pixel height gives mRatio 1.5.
            UIConfig.mRatio = (float)mScreenHeight / REFERENCE_HEIGHT; 
            
            //确认按钮高度比例
            UIConfig.mZoomRatio = 39.0f;
            // 39 percent of the height: 720 * 39 / 100 = 280.8, truncated to 280.
            UIConfig.mKeyBoardHeight = (int)(UIConfig.mZoomRatio * mScreenHeight / 100.0f); 
            
            //success page layout ratio
            UIConfig.mResultZoomRatio = 31.0f;
            UIConfig.mResultInfoLayoutHeight = (int)(UIConfig.mResultZoomRatio * mScreenHeight / 100.0f); 
            
            final int REFERENCE_WIDTH = 800;
            // Integer math gives a whole percentage from the width: 1280 * 100 / 800 = 160, while
            // 854 gives 106. A padding of 10 then becomes 10 * 160 / 100 = 16.
            UIConfig.mTitleIMGRatio = mScreenWidth * 100 / REFERENCE_WIDTH;
            UIConfig.mSmallBottomPadding = (int)(UIConfig.mTitleIMGRatio * UIConfig.mSmallBottomPadding / 100.0f);
            UIConfig.mSmallTopPadding = (int)(UIConfig.mTitleIMGRatio * UIConfig.mSmallTopPadding / 100.0f);
            UIConfig.TopMargin = (int)(UIConfig.mTitleIMGRatio * UIConfig.TopMargin / 100.0f);
            UIConfig.BUTTON_AUTHCODE_INTERVAL = (int)(UIConfig.mTitleIMGRatio * UIConfig.BUTTON_AUTHCODE_INTERVAL / 100.0f);
            
            UIConfig.isLandscape = true;
			// Exact float comparison, so fonts are rescaled only at a density of exactly 1.0 and
			// other densities keep the reset sizes. At mRatio 1.5 the small title font becomes 18
			// * 1.5 = 27, and with ratio 160 the bottom text font becomes 15 * 160 / 100 = 24.
			if(mDensity == 1)
            {
                //small title font
                UIConfig.mSmallTitleFont = UIConfig.mSmallTitleFont * UIConfig.mRatio;
                
         
                //price,attention etc, layout font
                UIConfig.mBottomTextFont = UIConfig.mBottomTextFont * UIConfig.mTitleIMGRatio / 100.0f;
                
                
                
                //network layer title,price etc
                UIConfig.mProductInfoFont = UIConfig.mProductInfoFont * UIConfig.mRatio;
            }
        }
        else
        {
                //竖屏
            final int REFERENCE_HEIGHT = 800;
            
            // Portrait heights are measured against 800, so a 1280-pixel height gives mRatio 1.6.
            UIConfig.mRatio = (float)mScreenHeight / REFERENCE_HEIGHT;
            
            //button ratio
    			UIConfig.mZoomRatio = 42.0f;
            // 42 percent of the height: 1280 * 42 / 100 = 537.6, truncated to 537.
            UIConfig.mKeyBoardHeight = (int)(UIConfig.mZoomRatio * mScreenHeight / 100.0f);
            
            //success page layout ratio
            UIConfig.mResultZoomRatio = 35.0f;
            UIConfig.mResultInfoLayoutHeight = (int)(UIConfig.mResultZoomRatio * mScreenHeight / 100.0f); 
            
            // In portrait the percentage comes from the height, not the width: 1280 * 100 / 800 =
            // 160.
            UIConfig.mTitleIMGRatio = mScreenHeight * 100 / REFERENCE_HEIGHT;
            UIConfig.mSmallBottomPadding = (int)(UIConfig.mTitleIMGRatio * UIConfig.mSmallBottomPadding / 100.0f);
            UIConfig.mSmallTopPadding = (int)(UIConfig.mTitleIMGRatio * UIConfig.mSmallTopPadding / 100.0f);
            UIConfig.TopMargin = (int)(UIConfig.mTitleIMGRatio * UIConfig.TopMargin / 100.0f);
            UIConfig.BUTTON_AUTHCODE_INTERVAL = (int)(UIConfig.mTitleIMGRatio * UIConfig.BUTTON_AUTHCODE_INTERVAL / 100.0f);
            
			if(mDensity == 1)
            {
                //small title font
                UIConfig.mSmallTitleFont = UIConfig.mSmallTitleFont * UIConfig.mRatio;
                
               
                //price,attention etc, layout font
                UIConfig.mBottomTextFont = UIConfig.mBottomTextFont * UIConfig.mTitleIMGRatio / 100.0f;
                
                //network layer title,price etc
                UIConfig.mProductInfoFont = UIConfig.mProductInfoFont * UIConfig.mRatio;
            }
                
                UIConfig.isLandscape = false;
        }	
    }
    	
    public static void setSMSSwitch(String result)
	{
		// Only "1", after trimming, turns the switch on, and any other text turns it off. The
		// result must be non-null, since trim is called on it directly.
		if(result.trim().equals("1"))
		{
			mSMSSwitch = true;
		}
		else
		{
			mSMSSwitch = false;
		}	
	}	

	public static Boolean isNeedSMSCode()
	{
		return mSMSSwitch;
	}	
    
    
    public static String getMccMnc()
    {         
        String mccMnc = "";
        String imsi = getImsi();
                
        // Because getImsi never returns null or blank, the fallback "10086" (five characters) is
        // what yields ""; a 15-digit IMSI yields its first five characters.
        if(imsi != null && imsi.trim().length() > 6)
        {
            mccMnc = imsi.substring(0, 5);
        }  
        
        return mccMnc;
    }
    
    public static String getUAInfo()
    {                
        // A null or whitespace-only model becomes "", and any other value is returned untrimmed.
        String strUA = Build.MODEL;
        
        if(strUA == null || strUA.trim().length() <= 0)
        {
            strUA = "";
        }            
        return strUA;
    }
    
    public static String getOSInfo()
    {                
        // Same rule as getUAInfo, applied to the Android release string.
        String osInfo = Build.VERSION.RELEASE;
        
        if(osInfo == null || osInfo.trim().length() <= 0)
        {
            osInfo = "";
        }            
        return osInfo;
    }
    
    
    public static String Md5(String plainText) { 
        String str = "";
    	try { 
              MessageDigest md = MessageDigest.getInstance("MD5"); 
              // getBytes uses the platform default charset, so non-ASCII input can hash
              // differently on devices with different defaults.
              md.update(plainText.getBytes()); 
              byte b[] = md.digest(); 
      
              int i; 
      
              StringBuffer buf = new StringBuffer(""); 
              for (int offset = 0; offset < b.length; offset++) { 
                      // Converts the signed byte to the range 0 to 255, so -1 becomes 255 and
                      // gives "ff". Values below 16 get a leading "0", so 10 is written as "0a"
                      // and every byte takes two hex digits.
                      i = b[offset]; 
                      if(i<0) 
                              i+= 256; 
                      if(i<16) 
                              buf.append("0"); 
                      buf.append(Integer.toHexString(i)); 
              } 
              /**
               * 到这里md5已经加密完成，以下是进行大小写，及长度位数的设置
               */
              str = buf.toString().substring(8,24);
              // The 32-digit hex string is cut to its characters 8 through 23, giving 16 uppercase
              // characters. When MD5 is unavailable, the method returns "".
              str = str.toUpperCase();
              Log.e("555", "result: " + str); 
              return str;
      
    	} catch (NoSuchAlgorithmException e) { 
              e.printStackTrace(); 
    	} 
      return str;
    } 
    
    public static boolean isServiceRunning(Context mContext)
	{
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
		// Checks at most 50 running services and stops at the first whose class name equals the
		// literal; an empty list gives false.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);

		if(serviceList.size()<=0)
		{
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++)
		{
			if (serviceList.get(i).service.getClassName().equals("mm.purchasesdk.iapservice")) 
			{
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
    
    private static final String SERVICE = "mm.purchasesdk.iapservice";
    
    public static void initDisplay(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        
        // Reads the default display's metrics in pixels for the current rotation, so width and
        // height swap when the device turns. Call it again after rotation before relying on these
        // fields.
        windowManager.getDefaultDisplay().getMetrics(dm);
        
        mDensity = dm.density;       
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;        
    }

}
