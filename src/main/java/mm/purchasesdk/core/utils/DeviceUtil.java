/*
 * Reads a system property through reflection on the hidden android.os.SystemProperties class.
 */
package mm.purchasesdk.core.utils;

import java.lang.reflect.Method;

/**
 * 设备类型判断。
 */
public class DeviceUtil {
    /**
     * 有可用SIM卡（系统属性 gsm.sim.state 为 READY）即为手机，否则按 pad 处理。
     */
    public static boolean isMobile() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String state = (String) get.invoke(null, "gsm.sim.state");
            return state != null && state.contains("READY");
        } catch (Exception e) {
            // Any reflection failure counts as having no SIM, so the device is treated as a pad.
            return false;
        }
    }
}
