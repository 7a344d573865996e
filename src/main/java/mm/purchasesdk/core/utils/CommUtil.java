/*
 * Helpers for verifying server replies and reading the app's signing public key. checkResponse
 * removes the RespMd5 element, appends the AppKey and compares the result, case-insensitively,
 * with an MD5 from IdentifyApp. getPKI reads the first signing certificate through the package
 * manager and Base64-encodes its public key.
 */
package mm.purchasesdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

import mm.purchasesdk.fingerprint.IdentifyApp;

public class CommUtil {
    private static final String MD5_START = "<RespMd5>";
    private static final String MD5_END = "</RespMd5>";

    /**
     * 校验应答串：RespMd5 须等于 MD5（十六进制）(去掉 RespMd5 元素后的应答 + AppKey)。
     */
    public static boolean checkResponse(String resp, String appKey) {
        int start = resp.indexOf(MD5_START);
        int end = resp.indexOf(MD5_END);
        // Fails when the start tag is missing, when the end tag is missing (end is -1, below
        // start) or comes first, or when there is no key. indexOf finds only the first occurrence
        // of each tag.
        if (start < 0 || end < start || appKey == null) {
            return false;
        }
        String respMd5 = resp.substring(start + MD5_START.length(), end).trim();
        // Example: for a<RespMd5>X</RespMd5>b the hashed text is ab followed by the AppKey, and X,
        // trimmed, is compared against that hash.
        String rest = resp.substring(0, start) + resp.substring(end + MD5_END.length());
        return respMd5.equalsIgnoreCase(IdentifyApp.md5((rest + appKey).getBytes()));
    }

    /**
     * 应用签名证书的公钥（Base64），取不到时为空串。
     */
    public static String getPKI(Context context) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return IdentifyApp.base64encode(CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert)).getPublicKey().getEncoded());
        } catch (Exception e) {
            // Any failure, such as no signatures or an unreadable certificate, yields an empty
            // string instead of an exception.
            return "";
        }
    }
}
