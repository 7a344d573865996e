/*
 * Checks an encrypted authorisation string returned by the server and keeps a local copy of it.
 * getEncryptAuth cuts the encoded body out of a reply. checkAuth base64-decodes and decrypts that
 * body with a key built from the app ID and IMSI, and parses it through AuthManager. It then
 * compares the result's paycode, app ID and IMSI with the request and verifies the signature with
 * verifyAuthSign against the given certificate. Results come back as numeric codes; the DBProvider
 * record for the app, paycode and IMSI is deleted on most failures and may be rewritten on
 * success. showTime only logs timestamps.
 */
package mm.purchasesdk.core.auth;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.fingerprint.CheckCert;
import mm.purchasesdk.fingerprint.CrypException;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.fingerprint.MarkManager;

public class AuthUtil {
	private static final String TAG = AuthUtil.class.getSimpleName();
	/**
	 * Checks the span from "<Signature_content>" through its closing tag, tags included, against
	 * the text between the SignatureValue tags. Returns true only when CheckCert returns 0, and
	 * false without calling it if either opening tag is absent.
	 */
	public static boolean verifyAuthSign (String xmlAuth, String certificate) {
		LogUtil.d(TAG, "verificationAuthSign certificate is: "+certificate);
		boolean ret = false;
		String signContent = "";
		int sIndex = xmlAuth.indexOf("<Signature_content>");
		int eIndex = xmlAuth.indexOf("</Signature_content>") + "</Signature_content>".length();
		if(sIndex >=0) {
			signContent = xmlAuth.substring(sIndex, eIndex);
			LogUtil.d(TAG, "verificationAuthSign signContent is: "+signContent);
			sIndex = xmlAuth.indexOf("<SignatureValue>");
			if(sIndex >=0) {
				// Unlike the signed content, the signature value excludes its tags.
				sIndex += "<SignatureValue>".length();
				eIndex = xmlAuth.indexOf("</SignatureValue>");
				String signValue = xmlAuth.substring(sIndex, eIndex);
				LogUtil.d(TAG, "verificationAuthSign signValue is: "+signValue);
				int result = 0;
				try {
					// Any exception from the check is logged and turned into false.
					result = CheckCert.verifyWithCert(259, certificate.getBytes(), signContent.getBytes(),signValue.getBytes());
				} catch(CrypException e) {
					LogUtil.e(TAG,"verify failed",e);
					return ret;
				} catch(Exception e) {
					LogUtil.e(TAG,"base64 decrypt license file failure");
					return ret;
				}
				LogUtil.d(TAG, "verificationAuthSign verifyWithCert result is: "+result);
				if(result==0) {
					ret = true;
				}
			}
		}
		return ret;
	}
	/**
	 * 验证返回的授权文件
	 * @param context
	 * @param auth Base64编码的加密授权字符串
	 * @param certificate 验签证书
	 * @param orderID
	 * @param messengerInfo
	 * @return
	 */
	public static int checkAuth(Context context, String auth,String certificate, String orderID,MessengerInfo messengerInfo){
		DBProvider db= new DBProvider(context);
		//获取KEY
		String key = Global.getImsi();
		// Key is "<appID>&<IMSI>", so app "A1" and IMSI "46000" give "A1&46000".
		key = messengerInfo.getAppID() + "&" + key;
		LogUtil.d(TAG, "KEY--〉generated");
		
		byte[] decoberner = null;
		// Input that is not valid base64 returns 241 at once, before the cache is touched.
		try {
			decoberner = MarkManager.base64decode(auth);
		} catch (Exception e) {
			LogUtil.e(TAG, "base64 decrypt license file failure");
			return 241;
		}
		byte [] decPlain = null;
		decPlain = IdentifyApp.decrypt(decoberner, new String(key) );
		
		// The still-encrypted string is kept because that form, not the decrypted one, is what
		// saveAuth stores.
		String authTemp = auth;
		
		// When decryption yields null, auth stays as the base64 text and is passed to parseAuth
		// unchanged.
		if (decPlain == null) {
			LogUtil.e(TAG, "Base64 decrypt license file failure,auth file is null,code=241");
		} else {
			// The decrypted text is wrapped in the root element to form the document that
			// parseAuth and verifyAuthSign read.
			auth = "<MM_User_Authorization>" + new String(decPlain) + "</MM_User_Authorization>";
			LogUtil.d(TAG, "after ndk decode: " + auth);
		}
		
		
		Auth authObj = null;
		try{
			//解析字符串
			LogUtil.d(TAG, auth);
			
			authObj = AuthManager.parseAuth(auth.getBytes(), "utf-8");
			// A null result returns 242 without deleting the cache, unlike the exception path
			// below.
			if(authObj == null) {
				return 242;
			}
		}catch(Exception e){
			LogUtil.e(TAG, "parsed auth xml file failed!", e);
			messengerInfo.setMessage(null);
			db.deleteAuth(messengerInfo.getAppID(),messengerInfo.getPaycode(),Global.getImsi());
			return 241;
		}
		
		boolean legal = true;
		// Paycode, app ID and IMSI must all match the request exactly; the request's values are
		// the receivers, so a null field in authObj counts as a mismatch.
		if(!messengerInfo.getPaycode().equals(authObj.paycode) || 
				!messengerInfo.getAppID().equals(authObj.appuid) ||
				!Global.getImsi().equals(authObj.imsi) )
			legal = false;
		if (!legal) {
			db.deleteAuth(messengerInfo.getAppID(),messengerInfo.getPaycode(),Global.getImsi());
			LogUtil.e(TAG, "Auth validate failed! paycode or appid or imsi error,code=242");
			return 242;
						
		} else if (!verifyAuthSign(auth, certificate)) {
			db.deleteAuth(messengerInfo.getAppID(),messengerInfo.getPaycode(),Global.getImsi());
			LogUtil.e(TAG, "Auth validate failed! verify auth failed,code=242");
			return 242;
		} 	

		// Check EndTime
		long aAuthNotAfter = authObj.notAfter;
		long aNowTime = Calendar.getInstance().getTimeInMillis();
		
		showTime(aAuthNotAfter);
		showTime(aNowTime);
		
		// When now is before notAfter, the cached record is deleted so that saveAuth below writes
		// a fresh one.
		if (aNowTime < aAuthNotAfter) {
			legal = true;
		} else {
			legal = false;
		}
		 //清除已缓存的鉴权信息
		if(legal){
			db.deleteAuth(messengerInfo.getAppID(),messengerInfo.getPaycode(),Global.getImsi());
		}
		
		//处理有效期超过10秒的鉴权信息，进行持久化
		boolean isLongTerm = ((authObj.notAfter - authObj.notBefore) > 10000) ? true : false; 
		showTime(authObj.notAfter);
		showTime(authObj.notBefore);
		if (Global.cacheEnabled() && isLongTerm) {
			db.saveAuth(messengerInfo.getAppID(),messengerInfo.getPaycode(), authTemp,authObj.getNotBefore(),authObj.getNotAfter(),orderID,Global.getImsi());
		}
		// Reached after the identity and signature checks pass, whatever the expiry comparison
		// found.
		return 104;
	
	}
	
	/**
	 * Logs a millisecond timestamp using SimpleDateFormat's default pattern and locale.
	 */
	public static void showTime(long notAfter) {
		GregorianCalendar g;
		g = new GregorianCalendar();
		g.setTimeInMillis(notAfter);
		SimpleDateFormat dateformat = new SimpleDateFormat();
		LogUtil.d(TAG, "timer: " + dateformat.format(g.getTime()));
	}
	
	/**
	 * Returns the text between the first opening and closing MM_User_Authorization tags; if the
	 * opening tag is missing, -1 plus the tag length of 23 starts the cut at index 22.
	 */
	public static String getEncryptAuth(String respData) {
		String beginAuthString = "<MM_User_Authorization>";
		int beginIndex = respData.indexOf(beginAuthString);
		String endAuthString = "</MM_User_Authorization>";
		int endIndex = respData.indexOf(endAuthString);
        String rc = respData.substring(beginIndex + beginAuthString.length(), endIndex);
        LogUtil.d(TAG, "before ndk decode: " + rc);
        return rc;
	}
	
}
