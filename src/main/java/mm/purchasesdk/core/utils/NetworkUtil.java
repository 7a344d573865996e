/*
 * Builds Apache HttpClient instances configured for the device's current network, along with small
 * helpers for Wi-Fi state, SIM operator and fixed service addresses. getHttpClient drives the main
 * path: it needs an active network, applies the shared static timeouts (which setTimeout can
 * change), and asks getProxyIP for a proxy. When Global's URI starts with "https", it then hands
 * the client to runHttps. runHttps loads a keystore file from the app's data directory and
 * registers an https scheme on that client.
 */
package mm.purchasesdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ccit.mmwlan.phone.IPDress_ForPhone;
import com.ccit.mmwlan.vo.IPDress_ForPad;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtil {
	private static final String TAG = NetworkUtil.class.getSimpleName();

	public static final int RETRY_TIMES = 3;
	private static final int HTTP_TIMEOUT = 15000;
	private static final int DATA_TIMEOUT = 15000;

	/**
	 * Timeouts in milliseconds, shared by every client built afterwards; setTimeout overwrites
	 * both, while clients already built keep the values copied into their params.
	 */
	private static int socketTimeout = HTTP_TIMEOUT;
	private static int dataTimeout = DATA_TIMEOUT;
	public static final int ERROR_LEVEL = 2;
	private final static boolean isLanNet = false;

	/**
	 * 初始化地址
	 */
	public static String initUrl = null;
	public static String queryUrl = null;
	public static String billingUrl = null;

	/**
	 * Scans all networks, not only the active one, and stops at the first whose type name is
	 * exactly "WIFI" and is connected; a missing service or list yields false.
	 */
	public static boolean isWiFiActive(Context iContext) {
		Context context = iContext.getApplicationContext();

		boolean isWifiConnect = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getTypeName().equals("WIFI")
							&& info[i].isConnected()) {
						isWifiConnect = true;
						break;
					}
				}
			}
		}
		return isWifiConnect;
	}

	/**
	 * Picks a fixed proxy host from the prefix of the active network's extra info; null means no
	 * active network or no matching prefix, so callers connect directly.
	 */
	public static String getProxyIP(Context context) {
		String proxyIP = null;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			LogUtil.printLog(ERROR_LEVEL, TAG,
					"network not exists, pls check network");
			return null;
		}
		String extraInfo = networkInfo.getExtraInfo();
		// "cmwap" is tested first; for example "cmwap" gives the first address, "cmmm" the second,
		// and any other value gives null.
		if (extraInfo != null && extraInfo.startsWith("cmwap")) {
			proxyIP = "10.0.0.172";
		} else if (extraInfo != null && extraInfo.startsWith("cmmm")) {
			proxyIP = "192.168.11.5";
		}
		return proxyIP;
	}

	public static HttpClient getHttpClient(Context context) {
		HttpClient client = null;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			LogUtil.printLog(ERROR_LEVEL, TAG,
					"network not exists, pls check network");
			return null;
		}
		HttpParams httpParams = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, dataTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
		String proxyIP = getProxyIP(context);
		HttpHost proxy = null;
		if (proxyIP != null) {
			// The proxy is always contacted on port 80 over plain http.
			proxy = new HttpHost(proxyIP, 80, "http");
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		client = new DefaultHttpClient(httpParams);
		String currentUrl = Global.getURI(context);
		// Any failure while setting up https is only logged, so the caller still receives a
		// client, without the custom https scheme.
		if (currentUrl.startsWith("https")) {
			try {
				runHttps(client, context, currentUrl);
			} catch (Exception e) {
				LogUtil.e(TAG, "", e);
			}
		}

		if (null == client) {
			LogUtil.e(TAG, "client is null!!!");
		}
		return client;
	}

	/**
	 * 从应用数据目录加载 keystore.bks，并为 client 注册 https 协议
	 */
	private static void runHttps(HttpClient client, Context context, String uri)
			throws Exception {

		LogUtil.printLog(0, TAG, "keystore.type="
				+ KeyStore.getDefaultType());
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());

		PackageManager pm = context.getPackageManager();
		String datadir = null;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context
					.getPackageName(), 0);
			datadir = appInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The keystore must already exist at files/keystore.bks under the data directory;
		// otherwise opening it throws, and getHttpClient catches and logs that.
		File file = new File(datadir + "/files/keystore.bks");
		InputStream instream = new FileInputStream(file);
		String mmpwd = "<keystore-password>";
		trustStore.load(instream, mmpwd.toCharArray());
		instream.close();

		SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore);
		// Host names are checked with the browser-compatible rule, which lets wildcard
		// certificates match.
		socketFactory
				.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		int port = new URI(uri).getPort();
		Scheme sch = new Scheme("https", socketFactory, port < 0 ? 443 : port);
		client.getConnectionManager().getSchemeRegistry().register(sch);
	}

	public static void setTimeout(int socketTimeout, int dataTimeout) {
		NetworkUtil.socketTimeout = socketTimeout;
		NetworkUtil.dataTimeout = dataTimeout;
	}

	/**
	 * 判断是否是中国移动卡
	 */
	public static boolean isCMCC(Context context) {
		boolean isCM = false;
		// Off a mobile device the telephony service is never queried and the result is false.
		if (DeviceUtil.isMobile()) {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telManager.getSimOperator();
			String sim4_9 = telManager.getSimSerialNumber();
			if (sim4_9 != null && sim4_9.trim().length() > 0) {
				sim4_9 = sim4_9.substring(0, 6);
			}
			// Matches when the operator code equals one of three listed values or the first six
			// serial characters equal the listed prefix; a null or blank serial cannot match that
			// prefix.
			if ("46000".equals(imsi) || "46002".equals(imsi)
					|| "46007".equals(imsi) || "898600".equals(sim4_9)) {
				isCM = true;
			}
		}
		return isCM;
	}

	/**
	 * Returns true regardless of the context or the actual network state.
	 */
	public static boolean hasNetworkConnection(Context context) {
		return true;
	}

	/**
	 * Each call creates a new phone address object filled with a fixed host:port and SMS number.
	 */
	public static IPDress_ForPhone setPhoneIpAddress() {
		IPDress_ForPhone iPhone = new IPDress_ForPhone();
		iPhone.setStrApplySecCertIP("sdk.service.example:80");
		iPhone.setStrSMSNumber("10600000");
		return iPhone;
	}

	
	/**
	 * The pad variant sets the same host:port for all three of its addresses.
	 */
	public static IPDress_ForPad setPadIpAddress() {
		IPDress_ForPad ipAddress = new IPDress_ForPad();
		ipAddress.setStrApplySecCertIP("sdk.service.example:80");
		ipAddress.setStrGetDeviceName("sdk.service.example:80");
		ipAddress.setStrDeviceOuthIp("sdk.service.example:80");
		return ipAddress;
	}
	
}
