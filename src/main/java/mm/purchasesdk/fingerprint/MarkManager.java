package mm.purchasesdk.fingerprint;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mm.purchasesdk.core.utils.LogUtil;

/**
 * Dynamic fingerprint manager
 *
 */
public class MarkManager {
	
	public static final int FINGERPRINT_SUCCESS = 0;
	public static final int FINGERPRINT_INIT_FAILED = -1;
	public static final int FINGERPRINT_PARAM_ERROR = -2;
	public static final int FINGERPRINT_FILE_ERROR = -3;
	public static final int FINGERPRINT_SF_INVALID = -4;
	public static final int FINGERPRINT_THREAD_ERROR = -5;
	public static final int FINGERPRINT_COMPUTING = -6;
	public static final int FINGERPRINT_DATA_ERROR = -7;
	public static Boolean iS_NEED_DYQUESTION = true;
	private static int status = 0;

	/**
	 * init dynamic fingerprint
	 * 
	 * @param ctx the application context
	 * @param level passed on to IdentifyApp.init
	 */
	public MarkManager(Context ctx,int level) {
		try {
			IdentifyApp.init(ctx, getAPKCpuABI(ctx),level);
			status = IdentifyApp.getLastError();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * init dynamic fingerprint
	 * 
	 * @param ctx the application context
	 * @param level passed on to IdentifyApp.init
	 */
	public static void init(Context ctx, int level) {
		try {
            IdentifyApp.init(ctx, getAPKCpuABI(ctx),level);
            status = IdentifyApp.getLastError();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * get the CPU ABI whose native libraries the APK contains
	 * 
	 * @param context the application context
	 * @return CPU ABI, or null if the device reports none
	 * @throws IOException
	 */
	private static String getAPKCpuABI(Context context) throws IOException {	
		
		//we get current cpu ABI
		String m_cpuabi = getSystemInfo("ro.product.cpu.abi", null);
		String m_cpuabi2 = getSystemInfo("ro.product.cpu.abi2", null);
		
		long m_stTime = System.currentTimeMillis();
		if( m_cpuabi == null && m_cpuabi2 == null )return null;
	
		//then start scan the APK 
		String apkpath = ((ContextWrapper)context).getPackageCodePath();
		ZipFile apkzip = new ZipFile( apkpath );
		
		//if apk include our cpu type, return it
		boolean abi2Found = false;
		Enumeration<? extends ZipEntry> es = apkzip.entries();
		while( es.hasMoreElements() ){
			ZipEntry e = es.nextElement();
			if( e.getName().startsWith("lib/" + m_cpuabi + "/") ){
				m_stTime = System.currentTimeMillis();
				apkzip.close();
				return m_cpuabi;
			}
			if( e.getName().startsWith("lib/" + m_cpuabi2 + "/") )
				abi2Found = true;
		}
		apkzip.close();
		
		//if apk include second cpu type, use it, otherwise fall back to armeabi
		if( !abi2Found )m_cpuabi2 = "armeabi";
		m_cpuabi = m_cpuabi2;
		return m_cpuabi;
	}

	
	/** 
	 * Get system's  information
	 * @param propertyname property Name 
	 * @param defaultValue Default Value
	 * @return property value (null on failure)
	 */
	private static String getSystemInfo(String propertyname,String defaultValue){
		
		Class<?> SystemProperties;
		Method systemMethod = null;
		String s = defaultValue;
		
		try
		{
			SystemProperties = Class.forName("android.os.SystemProperties");
			systemMethod = SystemProperties.getMethod("get", new Class[]{String.class,String.class});
		} 
		catch (SecurityException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		
		try
		{
			s = (String)systemMethod.invoke(null,new Object[]{propertyname,defaultValue});
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			s = null;
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
			s = null;
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
			s = null;
		}
		
		return s;
	}
	
	/**
	 * get static fingerprint
	 * 
	 * @param ctx the application context
	 * @param AppKey application key
	 * @param Appid application ID
	 * @param timeStamp time stamp
	 * @return static fingerprint (null if fault)
	 */
	public static String getStaticMark(Context ctx,String AppKey,String Appid,String timeStamp) {
		String staticMark = null;
		String key = null;
		String appid = null;
		try {
			key = AppKey;
			
            LogUtil.d("MarkManager", "key--->" + (key != null ? "***" : null));
			appid = Appid;
			LogUtil.d("MarkManager", "appid--->" + appid);
			String cpuABI = getAPKCpuABI(ctx);
			LogUtil.d("MarkManager", "getAPKCpuABI--->" + cpuABI);

			staticMark = new String(IdentifyApp.getAppTrustInfo(appid, cpuABI,
					key,timeStamp));
			status  = IdentifyApp.getLastError();
		} catch (IOException e) {
			staticMark = null;
			e.printStackTrace();
		}
		return staticMark;
	}
	
	/**
	 * get dynamic question string
	 * 
	 * @param dyString question string
	 */
	public static void getDyQuestion(String dyString, String appid, String sessionId){

		LogUtil.d("MarkManager", "sessionId="+sessionId);

		IdentifyApp.gatherAppSignature( dyString , appid, sessionId );
		status  = IdentifyApp.getLastError();
	}
	
	/**
	 * get dynamic answer string
	 * 
	 * @return dynamic answer string
	 */
	public static String getDyAnswer(){

		String dyAnswer = IdentifyApp.getAppSignature();
		status  = IdentifyApp.getLastError();
		return dyAnswer ;
	}
	
	/**
	 * get dynamic status
	 * 
	 * @return  dynamic status
	 */
	public static int getStatus(){
		return  IdentifyApp.getLastError();
	}
	
	/**
	 * base 64 decode
	 * 
	 * @param data data for decoding
	 * @return results of decode (never null)
	 * @throws Exception
	 */
	public static byte[] base64decode(String data) throws Exception {

		byte[] result = IdentifyApp.base64decode(data);
		if (result == null) {
			throw (new Exception("base64 decrypt data failed!"));
		}

		return result;
	}
}
