/*
 * Forwards log calls to LogUtil.printLog at the given level. The Throwable overload first appends
 * the stack trace to the message on a new line.
 */
package mm.purchasesdk.core.utils;

import android.util.Log;

/**
 * 短信验证码流程的日志入口，按 LogUtil 的级别输出。
 */
public class Config {
    public static void printLog(int level, String tag, String msg) {
        LogUtil.printLog(level, tag, msg);
    }

    public static void printLog(int level, String tag, String msg, Throwable t) {
        LogUtil.printLog(level, tag, msg + "\n" + Log.getStackTraceString(t));
    }
}
