/*
 * Maps purchase result codes to prompt text and holds the most recent status code for the process.
 * A static table, filled once when the class loads, covers exact codes. getReason falls back to
 * range checks for codes missing from the table and appends the code to that generic text. The
 * status code is a volatile static that any thread can set and read, and it has no link to the
 * reason table.
 */
package mm.purchasesdk.core;

import java.util.HashMap;

/**
 * 计费结果码：进程内最近一次的状态码，以及结果码对应的提示文字。
 */
public class PurchaseCode {
    /**
     * Starts at 0, which is also the code whose reason says no billing result was received.
     */
    private static volatile int mStatusCode = 0;
    private static final HashMap<Integer, String> REASONS = new HashMap<Integer, String>();

    static {
        put("计费失败，未收到计费结果", 0);
        put("该商品已购买", 1);
        put("请绑定手机号码后购买", 2);
        put("设备证书校验失败", 6);
        put("退订结果未知", 20);
        put("初始化成功", 100);
        put("查询成功", 101);
        put("订购成功", 102);
        put("退订成功", 103);
        put("商品已购买，授权有效", 104);
        put("获取商品信息成功", 105);
        put("网络不可用，请检查网络连接", 110);
        put("参数错误：AppID、AppKey为空或无法获取版本", 112);
        put("网络连接超时，请稍后再试", 115);
        put("创建请求失败", 117);
        put("签名失败", 118);
        put("解析服务器响应失败", 119);
        put("服务器响应校验失败", 121);
        put("版权声明解析失败", 230);
        put("获取版权声明失败", 232);
        put("版权校验失败", 233);
        put("请确认购买", 240, 244, 265);
        put("授权文件不存在或无法解析", 241);
        put("授权文件校验失败", 242);
        put("设备证书已失效，请重试", 254);
        put("未获取到商品信息", 273);
        put("编码错误", 300);
        put("用户取消购买", 401, 403);
        put("用户不存在", 404);
        put("计费被拒绝", 410);
        put("随机码已过期，请重新获取", 419);
        put("交易存在风险，计费失败", 420);
        put("请在页面中完成支付", 422);
        put("设备未绑定", 423);
        put("短信验证码正在下发，请稍候", 600);
        put("用户取消绑定", 710);
    }

    /**
     * Maps every given code to the same text. A later call for a code that is already mapped would
     * replace its text, but the static block lists no code twice.
     */
    private static void put(String reason, int... codes) {
        for (int code : codes) {
            REASONS.put(code, reason);
        }
    }

    public static String getReason(int code) {
        String reason = REASONS.get(code);
        if (reason != null) {
            return reason;
        }
        // Only codes missing from the table reach these ranges, so exact entries inside a range
        // win. 244 gives the bare 请确认购买, while 250 gives 鉴权失败，错误码：250, and 425 gives 计费失败，错误码：425.
        if (code >= 210 && code <= 221) {
            reason = "设备证书申请失败";
        } else if (code >= 244 && code <= 285) {
            reason = "鉴权失败";
        } else if (code >= 403 && code <= 434) {
            reason = "计费失败";
        } else if (code >= 460 && code <= 469) {
            reason = "退订失败";
        } else if (code >= 500 && code <= 512) {
            reason = "查询失败";
        } else if (code >= 601 && code <= 605) {
            reason = "获取短信验证码失败";
        } else if (code >= 701 && code <= 709) {
            reason = "获取商品信息失败";
        } else {
            reason = "未知错误";
        }
        // Exact matches return the text alone; only fallback text carries the code suffix.
        return reason + "，错误码：" + code;
    }

    public static int getStatusCode() {
        return mStatusCode;
    }

    public static void setStatusCode(int code) {
        mStatusCode = code;
    }
}
