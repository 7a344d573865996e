/*
 * Filters log output against a mutable static threshold and maps the SDK's levels 0, 1 and 2 to
 * Android's DEBUG, WARN and ERROR priorities. Output goes under the caller's tag; the fixed mmiap
 * tag is only used to read the debug switch.
 */
package mm.purchasesdk.core.utils;

import android.util.Log;

/**
 * 计费SDK日志。级别：0 调试，1 警告，2 错误；低于 LOG_ON_LEVEL 的不输出。
 */
public class LogUtil {
    private static final String DEBUG_TAG = "mmiap";
    /**
     * Public and mutable: it means errors only until readDebugConfig runs, and any code can change
     * it.
     */
    public static int LOG_ON_LEVEL = 2;

    /**
     * 读取debug配置：系统属性 log.tag.mmiap 设为 DEBUG（adb shell setprop）时输出全部日志，否则只输出错误。
     */
    public static void readDebugConfig() {
        LOG_ON_LEVEL = Log.isLoggable(DEBUG_TAG, Log.DEBUG) ? 0 : 2;
    }

    public static void d(String tag, String msg) {
        printLog(0, tag, msg);
    }

    public static void w(String tag, String msg) {
        printLog(1, tag, msg);
    }

    public static void e(String tag, String msg) {
        printLog(2, tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        printLog(2, tag, msg + "\n" + Log.getStackTraceString(t));
    }

    public static void printLog(int level, String tag, String msg) {
        if (level >= LOG_ON_LEVEL) {
            // Any level above 1, not just 2, prints as ERROR. String.valueOf turns a null message
            // into the text null.
            Log.println(level == 0 ? Log.DEBUG : level == 1 ? Log.WARN : Log.ERROR, tag, String.valueOf(msg));
        }
    }
}
