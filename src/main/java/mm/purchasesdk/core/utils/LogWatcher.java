/*
 * Logs the package, app id and paycode as one debug line, shown only when debug logging is on.
 */
package mm.purchasesdk.core.utils;

/**
 * 记下随后的SDK日志属于哪个应用和计费点。
 */
public class LogWatcher {
    public static void init(String packageName, String appID, String paycode) {
        LogUtil.d("LogWatcher", "package=" + packageName + ", appid=" + appID + ", paycode=" + paycode);
    }
}
