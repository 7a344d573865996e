/*
 * Keeps static state shared across calls: the application context set by init, the last error code
 * and the latest dynamic answer. init must run before any method that reads mContext
 * (getClassesSha1 and so both fingerprints, getSignature, checkSignature); otherwise the caught
 * exception makes those return their empty, null or -1 results. gatherAppSignature must run before
 * getAppSignature, which otherwise returns null. Hex and no-wrap Base64 helpers and one AES helper
 * support the rest.
 */
package mm.purchasesdk.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应用指纹与协议加解密（Java 实现）。静态指纹和动态答案都是对 APK 中 classes.dex 的摘要与应用、
 * 交易信息一起做的 MD5，由计费平台复算；授权文件和支付密码用 AES，密钥为所给 key 的 MD5。
 */
public class IdentifyApp {
    private static Context mContext;
    /**
     * Starts as the init-failed code. Every method here that writes it writes success, so after
     * init it always reads as success.
     */
    private static int mLastError = MarkManager.FINGERPRINT_INIT_FAILED;
    private static String mAnswer;

    public static void init(Context context, String cpuAbi, int logLevel) {
        // Keeps the application context when there is one, so the static field does not pin an
        // activity. cpuAbi and logLevel are ignored.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLastError = MarkManager.FINGERPRINT_SUCCESS;
    }

    public static int getLastError() {
        return mLastError;
    }

    /**
     * APK 中 classes.dex 的 SHA-1（十六进制），读不到时为空串。
     */
    public static String getClassesSha1() {
        try {
            ZipFile apk = new ZipFile(mContext.getPackageCodePath());
            try {
                // getEntry returns null when the APK has no classes.dex; getInputStream then
                // throws, and the method returns an empty string.
                InputStream in = apk.getInputStream(apk.getEntry("classes.dex"));
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                byte[] buf = new byte[8192];
                // Streams the entry in 8 KB chunks, so the whole dex is never held in memory.
                for (int n; (n = in.read(buf)) > 0;) {
                    md.update(buf, 0, n);
                }
                return hex(md.digest());
            } finally {
                apk.close();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /** 静态指纹 */
    public static byte[] getAppTrustInfo(String appID, String cpuAbi, String appKey, String timestamp) {
        mLastError = MarkManager.FINGERPRINT_SUCCESS;
        // The hashed text is sha1#appID#cpuAbi#appKey#timestamp. Its 32 hex characters are
        // Base64-encoded to 44 characters, and the bytes of that text are returned.
        String mark = md5((getClassesSha1() + "#" + appID + "#" + cpuAbi + "#" + appKey + "#" + timestamp).getBytes());
        return base64encode(mark.getBytes()).getBytes();
    }

    /** 按鉴权应答里的动态问题算出动态答案，由 getAppSignature 取回 */
    public static void gatherAppSignature(String question, String appID, String sessionID) {
        // Joined in the order question#sha1#appID#sessionID. The result replaces any earlier
        // answer, so only the latest question's answer can be read back.
        mAnswer = md5((question + "#" + getClassesSha1() + "#" + appID + "#" + sessionID).getBytes());
        mLastError = MarkManager.FINGERPRINT_SUCCESS;
    }

    public static String getAppSignature() {
        return mAnswer;
    }

    public static byte[] md5digest(String text) throws NoSuchAlgorithmException {
        // text.getBytes uses the platform default charset, while encryptPassword fixes UTF-8.
        return MessageDigest.getInstance("MD5").digest(text.getBytes());
    }

    /** 32位小写十六进制 MD5 */
    public static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Returns null only if the runtime has no MD5 algorithm.
            return null;
        }
    }

    public static String base64encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64decode(String data) {
        try {
            // DEFAULT accepts input with or without line breaks, so text from base64encode and
            // wrapped text both decode. Malformed input gives null.
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 解密授权文件，key 为 AppID&IMSI；失败时为 null */
    public static byte[] decrypt(byte[] data, String key) {
        try {
            return aes(Cipher.DECRYPT_MODE, key).doFinal(data);
        } catch (Exception e) {
            // A wrong key usually surfaces as a padding failure and, like null data or any other
            // error, becomes null.
            return null;
        }
    }

    /** 支付密码以交易会话ID为密钥加密后 Base64 */
    public static String encryptPassword(String password, String sessionID) throws Exception {
        // A null password yields an empty string instead of ciphertext.
        if (password == null) {
            return "";
        }
        return base64encode(aes(Cipher.ENCRYPT_MODE, sessionID).doFinal(password.getBytes("UTF-8")));
    }

    private static Cipher aes(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The 16-byte MD5 of the key text becomes an AES-128 key. String.valueOf turns a null key
        // into the text null, so a key is still produced. ECB mode takes no IV, so the key alone
        // is enough to decrypt.
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes()), "AES"));
        return cipher;
    }

    /** 16位大写十六进制交易ID，每次不同 */
    public static String generateTransactionID(String appID, String paycode, String imei, String imsi) {
        String seed = appID + paycode + imei + imsi + System.currentTimeMillis() + new Random().nextLong();
        // Keeps hex characters 8 through 23 of the 32-character MD5, giving 16 upper-case hex
        // digits. The time and a random long make repeats unlikely but not impossible.
        return md5(seed.getBytes()).substring(8, 24).toUpperCase();
    }

    /** 应用签名证书的 MD5，取不到时为 null */
    public static String getSignature() {
        try {
            return md5(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    /** 与本应用签名一致时为 0 */
    public static int checkSignature(String signature) {
        String own = getSignature();
        // Returns -1 both on a mismatch and when the app's own signature cannot be read.
        return (own != null && own.equals(signature)) ? 0 : -1;
    }

    /** 传入 IDToken 时，每个回调附带的校验值 */
    public static String IdTokenService(byte[] token, String timestamp, String result) {
        // new String(token) decodes with the platform default charset, and the three parts are
        // joined with # before hashing.
        return md5((new String(token) + "#" + timestamp + "#" + result).getBytes());
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // OR-ing with 0x100 forces three hex digits, and dropping the first leaves exactly
            // two: byte 0x0a gives 10a, then 0a.
            sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
        }
        return sb.toString();
    }
}
