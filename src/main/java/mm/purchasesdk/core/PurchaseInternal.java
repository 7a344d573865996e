/*
 * Prepares the SDK environment and turns worker-thread result codes into listener callbacks,
 * follow-up requests or PurchaseUI dialogs. initSDK stores in Global whether the device counts as
 * mobile on CMCC. It then initialises the phone or pad CA client once and stores the IMSI and
 * device ID. checkEnvironment validates appid, appkey and connectivity, then refreshes the same
 * Global flags. The send* methods take a result code and a MessengerInfo and either post the next
 * stage to the request handler, build a map of order fields for the listener, or open a dialog;
 * Global.mCurrentRequest chooses sendInitResult's follow-up.
 */
package mm.purchasesdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.HashMap;

import mm.purchasesdk.core.da.DAHelper;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.ui.PurchaseUI;
import mm.purchasesdk.core.utils.DeviceUtil;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.core.utils.LogWatcher;
import mm.purchasesdk.core.utils.NetworkUtil;
import mm.purchasesdk.fingerprint.MarkManager;

public class PurchaseInternal {
    /**
     * Set to true only when initSDK's CA step returns 0.
     */
    private static boolean mInternalInited = false;
    /**
     * Guards initCASDK so the CA client is initialised and IMSI/IMEI read at most once; it stays
     * false after an error code or exception, so a later call tries again.
     */
    private static boolean mCASdkInited = false;

    /**
     * Returns 0 when CA initialisation succeeds or was already done, otherwise the 210–214 code
     * from initCASDK.
     */
    public static int initSDK(Context context, String appid, String paycode,
            String appkey) {
        LogWatcher.init(context.getPackageName(), appid, paycode);
        // isCMCC is only written when the device is mobile; on other devices it keeps its earlier
        // value.
        if (DeviceUtil.isMobile()) {
            Boolean iscmcc = NetworkUtil.isCMCC(context);
            Global.setIsCMCC(iscmcc);
            if (iscmcc)
                Global.setIsMobile(true);
            else
                Global.setIsMobile(false);
        }else{
            Global.setIsMobile(false);
        }
        
        // isMobile ends as the value computed here: true only when the device is mobile and on
        // CMCC.
        Global.setIsMobile(DeviceUtil.isMobile() && NetworkUtil.isCMCC(context));
        
        MarkManager.init(context, LogUtil.LOG_ON_LEVEL);
        // Must run after isMobile is set, because initCASDK chooses the phone or pad client from
        // that flag.
        int retcode = initCASDK(context);
        if (retcode == 0) {
            mInternalInited = true;
            retcode = 0;
        }
        return retcode;
    }

    /**
     * Maps the client's error codes to SDK codes and returns 0 on success, or when init was
     * already done.
     */
    private static int initCASDK(Context context) {
        if (!mCASdkInited) {
            try {
                int errCode;
                if (Global.isMobile()) {
                    errCode = MMClientSDK_ForPhone.initialMMSDK(context,
                            NetworkUtil.setPhoneIpAddress());
                } else {
                    errCode = MMClientSDK_ForPad.initialMMSDK(context,
                            NetworkUtil.setPadIpAddress());
                }
                // For example errCode 3 returns 212 without setting mCASdkInited; any value
                // outside 1–4, including 0, falls through to the success path.
                if (errCode == 1) {
                    return 210;
                } else if (errCode == 2) {
                    return 211;
                } else if (errCode == 3) {
                    return 212;
                } else if (errCode == 4) {
                    return 213;
                }
            } catch (Exception e) {
                // Any exception from the client call is reported as 214.
                LogUtil.e("InitCASDK", "init mmclientsdk failure", e);
                return 214;
            }
            // IMSI and device ID are read from the same client that was just initialised, so phone
            // and pad values never mix.
            if (Global.isMobile()) {
                Global.setImsi(MMClientSDK_ForPhone.getIMSI());
                Global.setImei(MMClientSDK_ForPhone.getDeviceID());
            } else {
                Global.setImsi(MMClientSDK_ForPad.getIMSI_PAD());
                Global.setImei(MMClientSDK_ForPad.getDeviceID_PAD());
            }
            mCASdkInited = true;
        }
        return 0;
    }

    /**
     * Returns the first failing check: 112 for a null or blank appid, then 112 for a null or blank
     * appkey, then 110 with no network, else 0. Whitespace counts as blank, so appid "  " trims to
     * length 0 and yields 112.
     */
    public static int checkEnvironment(Context context , String appid , String appkey){
        int result = 0;
        //判断appid
        if (appid == null || (appid != null && appid.trim().length() == 0)) {
            // appid为空
            LogUtil.e("PurchaseInternal",
                    "appid is null");
            result = 112;
            return result;
        } else if (appkey == null
                || (appkey != null && appkey.trim().length() == 0)) {
            // appkey为空
            LogUtil.e("PurchaseInternal",
                    "appkey is null");
            result = 112;
            return result;
        } else if (!NetworkUtil.hasNetworkConnection(context)) {
            // 网络不可用
            result = 110;
            return result;
        }
        
        // Global flags are only refreshed when all three checks pass.
        if (DeviceUtil.isMobile()) {
            Boolean iscmcc = NetworkUtil.isCMCC(context);
            Global.setIsCMCC(iscmcc);
            if (iscmcc)
                Global.setIsMobile(true);
            else
                Global.setIsMobile(false);
        }else{
            Global.setIsMobile(false);
        }
        
        Global.setIsMobile(DeviceUtil.isMobile() && NetworkUtil.isCMCC(context));
        
        return result;
    }
    
    /**
     * Chooses the follow-up to init from Global.mCurrentRequest; values other than 0–3 do nothing.
     * The request message is obtained up front but only sent in the branches that post it.
     */
    public static void sendInitResult(Handler reqhandler,Handler respHandler,
            InnerPurchaseListener listener,int retcode,TaskThread taskThread,
            MessengerInfo info) {
        Message msg = reqhandler.obtainMessage();
        LogUtil.d("sendInitResult = ", "" + Global.mCurrentRequest);
        switch (Global.mCurrentRequest) {
            case 0:
                // The init request always reports 100 here, whatever retcode was.
                listener.onInitFinish(100, info);
                break;
            case 1:
                // Only 100 continues to the query stage on the worker thread; any other code ends
                // the query with no result map.
                if (retcode == 100) {
                    msg.what = 1;
                    msg.obj = listener;
                    msg.sendToTarget();
                } else {
                    listener.onQueryFinish(retcode, null);
                }
                break;
            case 2:
                // Posted whatever retcode was; arg1 0 makes TaskThread run auth and then order.
                msg.what = 2;
                msg.obj = listener;
                msg.arg1 = 0;
                msg.sendToTarget();
                break;
            case 3:
                if (retcode == 100) {
                    msg.what = 3;
                    msg.obj = listener;
                    msg.sendToTarget();
                } else {
                    listener.onUnsubscribeFinish(taskThread, retcode);
                }
                break;
        }        
    }
    
    /**
     * Only 101 gets a result map. Paycode is always put, even if null, while OrderId, LeftDay and
     * TradeID are added only when non-blank.
     */
    public static void sendQueryResult(InnerPurchaseListener listener,int retcode,MessengerInfo info){
        if (retcode == 101) {
            HashMap<String, Object> orderMap = new HashMap<String, Object>();
            String orderid = info.getOrderID();
            orderMap.put("Paycode", info.getPaycode());
            if (orderid != null && orderid.trim().length() != 0)
                orderMap.put("OrderId", orderid);
            String leftDay = info.getLeftDay();
            if (leftDay != null && leftDay.trim().length() != 0)
                orderMap.put("LeftDay", leftDay);
            String tradeID = info.getTradeID();
            if (tradeID != null && tradeID.trim().length() != 0)
                orderMap.put("TradeID", tradeID);
            listener.onQueryFinish(retcode, orderMap);
        } else {
            listener.onQueryFinish(retcode, null);
        }
    }
    
    /**
     * Splits on retcode: 101, 102 and 104 build a success map. Otherwise 240 opens the purchase
     * dialog, which needs context to be an Activity because of the cast. 422 opens a web view on
     * Global's redirect URL. Any other code goes to onDialogShow.
     */
    public static void sendOrderResult(Context context,Handler reqHandler,Handler respHandler,
            InnerPurchaseListener listener,int retcode,MessengerInfo info,TaskThread taskThread,
            PurchaseUI purchaseUI){
        if (102 != retcode
                && 104 != retcode
                && 101 != retcode) {

                if (retcode == 240) {
                    DAHelper.setStopTime();
                    DAHelper.onEventRT(context, info);
                    purchaseUI.showPurchaseDialog((Activity) context,
                            taskThread.getmArgs(), info);
                } else {
                    if(retcode==422){  
                        purchaseUI.showWebViewDialog(context, retcode, Global.getRedirect_url(), listener, reqHandler,respHandler, null, info);
                    }
                    else{
                        HashMap<String, Object> orderErrorMap = null;
                        // An error map is given only when the worker thread was in its order step;
                        // auth or query failures pass null.
                        if (taskThread.ismIsOrder())
                            orderErrorMap = new HashMap<String, Object>();

                        LogUtil.e("PurchaseInternal", " order fail ="
                                + retcode);
                        DAHelper.setStopTime();
                        DAHelper.onEventRT(context, info);
                        listener.onDialogShow(retcode, orderErrorMap, info,
                                context, purchaseUI);
                    }
                }
            } else {
                // Among the success codes, only 102 records the DA stop time and event.
                if (102 == retcode) {
                    DAHelper.setStopTime();
                    DAHelper.onEventRT(context, info);
                }

                HashMap<String, Object> orderMap = new HashMap<String, Object>();
                orderMap.put("Paycode", info.getPaycode());
                String orderid = info.getOrderID();
                if (orderid != null && orderid.trim().length() != 0)
                    orderMap.put("OrderId", orderid);
                String leftDay = info.getLeftDay();
                if (leftDay != null && leftDay.trim().length() != 0)
                    orderMap.put("LeftDay", leftDay);
                String tradeID = info.getTradeID();
                if (tradeID != null && tradeID.trim().length() != 0)
                    orderMap.put("TradeID", tradeID);
                String orderType = info.getOrderType();
                if ((orderType != null) && (orderType.trim().length() != 0)) {
                    orderMap.put("OrderType", orderType);
                }
                if (retcode == 104
                        || retcode == 102
                        || retcode == 101) {
                    listener.onDialogShow(retcode, orderMap, info, context,
                            purchaseUI);
                }
            }
    }
    
    /**
     * Codes 105, 1 and 2 open the bind dialog with the thread's info and args; every other code
     * goes to onDialogShow with a null map.
     */
    public static void sendbindDevice(Context context,Handler reqHandler,Handler respHandler,
            InnerPurchaseListener listener,int retcode,TaskThread taskThread,PurchaseUI purchaseUI){
        if(105!= retcode
        && 1 != retcode
        && 2 != retcode){
            HashMap<String, Object> orderErrorMap = null;
            listener.onDialogShow(retcode, orderErrorMap, taskThread.getInfo(),
                    context, purchaseUI);
        }else{
            purchaseUI.showBindDialog(context, retcode, listener, reqHandler, respHandler, taskThread.getInfo(), taskThread.getmArgs());
        }
    }
    
    /**
     * Redraws the check code from the args held by the worker thread.
     */
    public static void handleRefresh(TaskThread taskThread,PurchaseUI purchaseUI){
        purchaseUI.refreshCheckCode(taskThread.getmArgs());
    }
}
