/*
 * Builds the pad signature from the bound phone number in the local database, the device ids from
 * Global, and the trade details.
 */
package mm.purchasesdk.core.utils;

import android.content.Context;

import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.fingerprint.IdentifyApp;

public class SecurityUtils {
    /**
     * 非移动手机用户（pad）的 sidSignature：Base64(MD5大写十六进制(绑定手机号&IMSI&IMEI&TradeID&AppKey))，
     * 没有的项为空串。
     */
    public static String GetPadSidSignature(Context context, String tradeID, String appKey) {
        String phone = new DBProvider(context).GetPhoneNum();
        // A null phone number or tradeID becomes empty, but IMSI, IMEI and appKey are concatenated
        // as they are, so a null among them appears as the text null.
        String text = (phone == null ? "" : phone) + "&" + Global.getImsi() + "&" + Global.getImei() + "&"
                + (tradeID == null ? "" : tradeID) + "&" + appKey;
        return IdentifyApp.base64encode(IdentifyApp.md5(text.getBytes()).toUpperCase().getBytes());
    }
}
