/*
 * Checks for the device's security certificate through the ccit client SDK and, on a phone, asks
 * for one when it is absent. Every outcome becomes an int status, where 100 means the certificate
 * is present or was obtained. checkPhoneCert tries checkSecCert first and only calls
 * mobileRequestCert when that check returns nonzero, while checkPadCert only checks and never
 * requests.
 */
package mm.purchasesdk.core.cert;

import android.content.Context;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import mm.purchasesdk.core.InnerPurchaseListener;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.core.utils.NetworkUtil;

import org.apache.http.HttpHost;

/**
 * 证书相关管理
 * 
 */
public class CertManager {

	private static final String TAG = CertManager.class.getSimpleName();

	public static int mobileRequestCert(Context context, MessengerInfo info) throws Exception
	{
		// A proxy is used only when NetworkUtil reports an IP, and it is always taken as plain
		// HTTP on port 80; otherwise SIDSign gets null.
		String ip = NetworkUtil.getProxyIP(context);
		HttpHost proxy = null;
		if (ip != null) {
			proxy = new HttpHost(ip, 80, "http");
	    }
		String appid = "YOUR_APP_ID";
		LogUtil.d(TAG, "ip=" + Global.getMoServerIP() + ",port="+ Global.getMoServerPort() + ",appid=" + appid);
		int ret = MMClientSDK_ForPhone.SIDSign(appid, proxy).getResult();
		LogUtil.d(TAG, "SidSignature result--〉" + ret );
		
        // Maps SIDSign's result: 0 gives 100, 2 through 7 give 215 through 220 in order (for
        // example 4 gives 217), and any other nonzero value gives 214.
        if (ret != 0) {
            LogUtil.w(TAG, "applyforCert failure: " + ret);
            if(ret == 2){
            	return 215;
            }else if(ret == 3){
            	return 216;
            }else if(ret == 4){
            	return 217;
            }else if(ret == 5){
            	return 218;
            }else if (ret == 6){
            	LogUtil.w(TAG, "applyforCert failure: " + 219);
				return 219;
			}else if (ret == 7){
				return 220;
			}else{
            	return 214;
            }
        }
        return 100;
	}
	
	public static int checkPhoneCert(Context context,InnerPurchaseListener listener, MessengerInfo info)
	{
		boolean ret;
		if (MMClientSDK_ForPhone.checkSecCert() == 0) {
			ret = true;
	    }else{
			ret = false;
	    }
		
		if (ret) {
			return 100;
		}
		
		int errcode = 100;
		
		// An exception from the request, including one thrown by SIDSign, becomes 221 instead of
		// propagating.
		try {
			errcode = mobileRequestCert(context, info);
			if (errcode == 100) {
				errcode = 100;
		    }
		} catch (Exception e) {
			LogUtil.e(TAG, "checkPhoneCert exception", e);
			errcode = 221;
		}
		return errcode;
	}

    public static int checkPadCert(){
    	
		boolean ret;
		
		if (MMClientSDK_ForPad.checkSecCert_PAD() == 0) {
			ret = true;
	    }else{
			ret = false;
	    }
		if(ret == true)
			return 100;
		else 
			return 6;
    }
}
