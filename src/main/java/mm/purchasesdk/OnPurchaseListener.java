/*
 * Billing callbacks for the app. Of these, Purchase itself calls only onInitFinish and
 * onBillingFinish, and always from its main-looper handler.
 */
package mm.purchasesdk;

import java.util.HashMap;

/**
 * 计费结果回调：init、order 的结果经 Purchase 回到这里（在主线程）。
 */
public interface OnPurchaseListener {
    void onBeforeApply();

    void onAfterApply();

    void onBeforeDownload();

    void onAfterDownload();

    void onInitFinish(int code);

    /** map 的键：Paycode、OrderId、LeftDay、TradeID、OrderType（只放非空值）；下单未开始即失败时为 null */
    void onBillingFinish(int code, HashMap<String, Object> map);

    void onQueryFinish(int code, HashMap<String, Object> map);

    void onUnsubscribeFinish(int code);
}
