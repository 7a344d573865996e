/*
 * Runs init, query, order and unsubscribe requests for a calling service. Each service_ method
 * checks its arguments and takes the Global lock for its request kind. It then registers a fresh
 * InnerPurchaseListener in Global, runs PurchaseInternal.initSDK, reads the client version and
 * posts a what-0 message to the TaskThread's request handler. That message carries the
 * MessengerInfo as a Bundle and the listener as obj. The task thread answers on mRespHandler,
 * where what selects the next step and arg1 is the return code. In init, query and unsubscribe, a
 * non-zero initSDK code skips the task thread and replies at once, and the listener callbacks
 * release the lock.
 */
package mm.purchasesdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import mm.purchasesdk.core.da.DAHelper;
import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.dataprovider.FileProvider;
import mm.purchasesdk.core.protocol.BillingArgs;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.ui.PurchaseUI;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.core.utils.NetworkUtil;

/**
 * 该类是第三方调用计费SDK的实现类。
 * 
 */
/**
 * SDK功能主要集中在这个类，通过核心TaskThread来处理<br/>
 * <ul>
 * <li>init:初始化SDK，执行计费环境状态检测和其它参数初始化</li>
 * <li>order:执行计费流程</>
 * <li>query:查询当前用户的订购关系</li>
 * <li>unsubscribe:退订业务</li>
 * </ul>
 * 
 * 需要提供AppID、AppKey、PayCode <br/>
 * 以下是参数说明：<br/>
 * AppID：由MM分配的应用ID<br/>
 * AppKey：由MM分配的应用Key<br/>
 * PayCode：由MM分配的计费点标识<br/>
 * <br/>
 */
public class Purchase {
    /**
     * 标签
     */
    public static final String TAG = Purchase.class.getSimpleName();

    /**
     * 设置应用程序的AppID、AppKey信息
     */
    public void setAppInfo(String appID, String appKey) throws Exception {
        // Null or whitespace-only id or key throws; the values are only checked, never stored.
        if (appID == null || appKey == null || appID.trim().length() == 0 || appKey.trim().length() == 0) {
            throw new Exception("invalid app parameter, pls check it");
        }

        /**
         * 读取debug配置
         */
        LogUtil.readDebugConfig();
    }

    /**
     * Order matters: the thread is started, then initialised, and the response handler is handed
     * to it before its request handler is fetched into mReqHandler, which every service_ method
     * posts to.
     */
    public Purchase() {
        mTaskThread.start();
        this.mTaskThread.init();

        // Built without a Looper argument, so it runs on the Looper of the thread constructing
        // Purchase, which must have one.
        mRespHandler = new Handler() {
            public void handleMessage(Message msg) {
                int retcode = msg.arg1;
                // Every reply carries its listener in obj; the code is stored on it first so
                // callbacks such as onBillingFinish can read it.
                InnerPurchaseListener inListener = (InnerPurchaseListener) msg.obj;
                inListener.setReturnCode(retcode);

                // Dispatch by what: 0 init, 1 query, 2 order, 3 unsubscribe, 4 refresh, 5 billing
                // finish, 7 device binding; other values are ignored.
                switch (msg.what) {
                case 0:
                    PurchaseInternal.sendInitResult(mReqHandler, mRespHandler, inListener, retcode, mTaskThread,
                            mTaskThread.getInfo());
                    break;
                case 1:
                    PurchaseInternal.sendQueryResult(inListener, retcode, mTaskThread.getInfo());
                    break;
                case 2:
                    PurchaseInternal.sendOrderResult(mContext, mReqHandler, mRespHandler, inListener, retcode,
                            mTaskThread.getInfo(), mTaskThread, mPurchaseUI);
                    break;
                case 3:
                    inListener.onUnsubscribeFinish(mTaskThread, retcode);
                    break;
                case 4:
                    PurchaseInternal.handleRefresh(mTaskThread, mPurchaseUI);
                    break;
                case 5:
                    LogUtil.d(TAG, "mTaskThread.getInfo() = " + mTaskThread.getInfo());
                    inListener.onBillingFinish(mTaskThread.getInfo(), mContext, mPurchaseUI);
                    break;
                case 7:
                    PurchaseInternal.sendbindDevice(mContext, mReqHandler, mRespHandler, inListener, retcode,
                            mTaskThread, mPurchaseUI);
                    break;
                default:
                    break;
                }

                super.handleMessage(msg);
            }
        };
        mTaskThread.setResponseHandler(mRespHandler);
        mReqHandler = mTaskThread.getReqHandler();
    }

    public void enableCache(boolean flag) {
        Global.enableCache(flag);
    }

    public void clearCache(Context context) throws Exception {
        // Only an Activity is accepted; stored authorizations and stored phone numbers are both
        // removed.
        if (context == null || !(context instanceof Activity)) {
            throw new Exception("Context Object is null or Context Object is not instance of Activity");
        }
        new DBProvider(context).removeAllAuth(context);
        new DBProvider(context).removeAllPhoneNum();
    }

    public void setTimeout(int connTimeout, int dataTimeout) {
        NetworkUtil.setTimeout(connTimeout, dataTimeout);
    }

    public String getSDKVersion(Context context) throws Exception {
        if (context == null || !(context instanceof Activity)) {
            throw new Exception("Context Object is null or Context Object is not instance of Activity");
        }
        String version = FileProvider.getVersion(context);
        // A missing version yields the literal "unknown"; otherwise surrounding whitespace is
        // trimmed.
        return (version == null ? "unknown" : version.trim());
    }

    public static String getReason(int code) {
        return PurchaseCode.getReason(code);
    }

    /**
     * A non-zero initSDK code is replied as is and a non-mobile environment as 100; only the
     * mobile path posts to the task thread.
     */
    public void service_init(Context context, Message message, MessengerInfo mInfo) throws Exception {
        if (context == null) {
            throw new Exception("Context Object is null or Context Object is not instance of Activity");
        }
        // The context is stored before the lock check, so even a refused call replaces the context
        // used by the response handler and service_bill.
        mContext = context;
        mTaskThread.setContext(context);
        Global.initDialogParams(context);

        // Lock id 0 marks an init; when another request holds the lock this throws instead of
        // replying, and the earlier request keeps the lock.
        if (!Global.lock(0)) {
            throw new Exception("Another request is processing");
        }

        InnerPurchaseListener inListener = new InnerPurchaseListener(mReqHandler, mRespHandler, message, mInfo);
        Global.setInListener(inListener);

        int nStatus = PurchaseInternal.initSDK(context, mInfo.getAppID(), mInfo.getPaycode(), mInfo.getAppKey());
        if (nStatus != 0) {
            inListener.onInitFinish(nStatus, mInfo);
        } else if (!Global.isMobile()) {
            inListener.onInitFinish(100, mInfo);
        } else {
            // 获取版本
            String version = FileProvider.getVersion(context);
            if (version == null) {
                inListener.onInitFinish(112, mInfo);
            } else {
                mInfo.setVersion(version.trim());
            }
            mTaskThread.setInfo(mInfo);
            // Set in shared static state before posting, so code reading Global.mCurrentRequest
            // sees an init.
            DAHelper.mCurrentStytle = 1;
            Global.mCurrentRequest = 0;

            // The listener travels in obj so the task thread can return it on mRespHandler, where
            // it is recovered from msg.obj.
            Message msg = mReqHandler.obtainMessage();
            msg.what = 0;
            msg.setData(mInfo.writeToBundle());
            msg.obj = inListener;
            msg.sendToTarget();
        }
    }

    public void service_query(Context context, String payCode, String tradeID, Message message, MessengerInfo mInfo)
            throws Exception {
        if (context == null) {
            throw new Exception("Context Object is null or Constext Objext is not instanse of Activity");
        }
        mContext = context;
        mTaskThread.setContext(context);

        if (payCode == null || payCode.trim().length() == 0) {
            throw new Exception("Error! Paycode is null!");
        }

        if (!Global.lock(1)) {
            throw new Exception("Another request is processing");
        }

        // Only the presence of tradeID is recorded, as Global's trade-ID-query flag; the argument
        // is not copied into mInfo, and without one the info's trade id is cleared.
        if (tradeID != null && tradeID.trim().length() != 0) {
            Global.setIsTradeIDQuery(true);
        } else {
            mInfo.setTradeID("");
            Global.setIsTradeIDQuery(false);
        }

        InnerPurchaseListener inListener = new InnerPurchaseListener(mReqHandler, mRespHandler, message, mInfo);
        Global.setInListener(inListener);
        Global.initDialogParams(context);

        // initSDK reads the paycode from mInfo; the payCode argument is only checked for blankness
        // here.
        int code = PurchaseInternal.initSDK(context, mInfo.getAppID(), mInfo.getPaycode(), mInfo.getAppKey());
        if (code != 0) {
            inListener.onQueryFinish(code, null);
        } else {
            // 获取客户端版本
            String version = FileProvider.getVersion(context);
            if (version == null) {
                inListener.onQueryFinish(112, null);
            } else {
                mInfo.setVersion(version.trim());
            }

            Global.mCurrentRequest = 1;
            mTaskThread.setInfo(mInfo);
            Message msg = mReqHandler.obtainMessage();
            msg.what = 0;
            msg.setData(mInfo.writeToBundle());
            msg.obj = inListener;
            msg.sendToTarget();
        }
    }

    /**
     * orderCount must be at least 1, so 0 or -1 throws. The paycode, count and next-cycle flag are
     * copied into mInfo. Both messengers are wired into the listener, which onAuthFinish and
     * onBillingFinish send through.
     */
    public String service_order(Context context, String payCode, int orderCount, String tradeID, boolean bNextCycle,
            MessengerInfo mInfo, Messenger msFromService, Messenger msServiceToActivity, PurchaseUI mPurchaseUI)
            throws Exception {
        if (context == null) {
            throw new Exception("Context Object is null or Context Object is not instance of Activity");
        }

        mContext = context;
        mTaskThread.setContext(context);
        // The response handler and service_bill show dialogs through this, so service_bill and
        // service_result rely on an order having set it.
        this.mPurchaseUI = mPurchaseUI;

        if (payCode == null || payCode.trim().length() == 0) {
            throw new Exception("Paycode is null");
        }

        if (orderCount <= 0) {
            throw new Exception("orderCount must be greater than 0 ");
        }

        // 仅在tradeID非空时加锁
        if (tradeID != null && tradeID.trim().length() > 0 && !Global.lock(2)) {
            throw new Exception("Another request is processing");
        }
        mInfo.setPaycode(payCode);
        mInfo.setOrderCount(orderCount);
        mInfo.setNextCycle(bNextCycle);

        // No Message is passed, so this listener's mMessage is null.
        InnerPurchaseListener inListener = new InnerPurchaseListener(mReqHandler, mRespHandler, null, mInfo);
        inListener.setFromServiceMessenger(msFromService);
        inListener.setASMessenger(msServiceToActivity);

        Global.setInListener(inListener);
        Global.initDialogParams(context);
        PurchaseInternal.initSDK(context, mInfo.getAppID(), mInfo.getPaycode(), mInfo.getAppKey());

        // 获取客户端版本
        String version = FileProvider.getVersion(context);
        if (version == null) {
            inListener.onDialogShow(112, null, mInfo, context, this.mPurchaseUI);
        } else {
            mInfo.setVersion(version.trim());
        }

        mTaskThread.setInfo(mInfo);
        // Request kind 2 and style 2 mark an order in shared static state.
        Global.mCurrentRequest = 2;
        DAHelper.mCurrentStytle = 2;
        Message message = mReqHandler.obtainMessage();
        message.what = 0;
        message.setData(mInfo.writeToBundle());
        message.obj = inListener;
        message.sendToTarget();

        // The posted message is handled asynchronously, so this is the trade id in mInfo at
        // posting time.
        return mInfo.getTradeID();
    }

    /**
     * Follows the same path as query, but with lock id 3; failures go through onUnsubscribeFinish,
     * which replies with the task thread's info.
     */
    public void service_unsubscribe(Context context, String payCode, Message message, MessengerInfo mInfo)
            throws Exception {
        if (context == null) {
            throw new Exception("Context Object is null");
        }
        mContext = context;
        mTaskThread.setContext(context);

        if (payCode == null || payCode.trim().length() == 0) {
            throw new Exception("Paycode is null");
        }

        if (!Global.lock(3)) {
            throw new Exception("Another request is processing");
        }
        // Written into mInfo before initSDK so that call reads the requested paycode.
        mInfo.setPaycode(payCode);
        InnerPurchaseListener inListener = new InnerPurchaseListener(mReqHandler, mRespHandler, message, mInfo);
        Global.setInListener(inListener);
        Global.initDialogParams(context);

        int code = PurchaseInternal.initSDK(context, mInfo.getAppID(), mInfo.getPaycode(), mInfo.getAppKey());
        if (code != 0) {
            inListener.onUnsubscribeFinish(mTaskThread, code);
        } else {
            String version = FileProvider.getVersion(context);
            if (version == null) {
                inListener.onUnsubscribeFinish(mTaskThread, 112);
            } else {
                mInfo.setVersion(version.trim());
            }

            Global.mCurrentRequest = 3;
            mTaskThread.setInfo(mInfo);
            Message msg = mReqHandler.obtainMessage();
            msg.what = 0;
            msg.setData(mInfo.writeToBundle());
            msg.obj = inListener;
            msg.sendToTarget();
        }
    }

    /**
     * Shows the purchase dialog for the billing args the task thread holds. mContext is cast to
     * Activity and mPurchaseUI comes from service_order, so an order with an Activity context must
     * have run first.
     */
    public void service_bill(Message msg, MessengerInfo mInfo) throws PurchaseException {
        if (msg == null) {
            throw new PurchaseException("Error! Message is null");
        }
        if (mInfo == null) {
            throw new PurchaseException("Error! MessengerInfo is null");
        }
        BillingArgs mArgs = mTaskThread.getmArgs();
        mPurchaseUI.showPurchaseDialog((Activity) mContext, mArgs, mInfo);
    }

    /**
     * Builds, but does not send, a what-2 message on mRespHandler to give the new listener a
     * Message, then shows the result dialog for code with no pay object.
     */
    public void service_result(MessengerInfo mInfo, int code) throws PurchaseException {
        if (mInfo == null) {
            throw new PurchaseException("Error! MessengerInfo is null");
        }

        mTaskThread.setInfo(mInfo);
        Message msg = mRespHandler.obtainMessage();
        msg.what = 2;
        InnerPurchaseListener inListener = new InnerPurchaseListener(mReqHandler, mRespHandler, msg, mInfo);
        mPurchaseUI.showResultDialog(mContext, code, inListener, mReqHandler, mRespHandler, null, mInfo);
    }

    private Purchase mPurchase;
    private Handler mRespHandler;
    private Handler mReqHandler;
    private Context mContext;
    /**
     * Field initializers run before the constructor body, so this thread already exists when the
     * constructor starts it.
     */
    private TaskThread mTaskThread = new TaskThread("purchase-task");
    private HandlerThread mResponseThread;
    private PurchaseUI mPurchaseUI;
}
