package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.HashMap;

import mm.purchasesdk.core.InnerPurchaseListener;
import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.copyright.Copyright;
import mm.purchasesdk.core.copyright.CopyrightManager;
import mm.purchasesdk.core.dataprovider.FileProvider;
import mm.purchasesdk.core.protocol.MSG;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.ui.PurchaseUI;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.fingerprint.MarkManager;
import mm.purchasesdk.fingerprint.MarkThread;

/**
 * 计费SDK对外接口（单例，须在主线程首次获取）：setAppInfo、init、order，结果回调到 OnPurchaseListener。
 * 它在计费引擎 core.Purchase 之上做引擎需要而自己不做的事：校验版权声明、填写请求身份信息
 * （MessengerInfo）、计算静态/动态指纹，并处理引擎经 Messenger 发回的消息（MSG）。
 */
public class Purchase {
    private static final String TAG = "Purchase";
    /**
     * Created lazily by getInstance. The constructor registers this instance's messenger with
     * Global.
     */
    private static Purchase mInstance;

    private final mm.purchasesdk.core.Purchase mCore = new mm.purchasesdk.core.Purchase();
    private final PurchaseUI mPurchaseUI = new PurchaseUI();
    /**
     * Set by setAppInfo and null until then. Copied into each request's MessengerInfo.
     */
    private String mAppID;
    private String mAppKey;
    /**
     * Shared by init and order, and each call replaces it, so a reply that arrives after a later
     * call goes to the newer listener.
     */
    private OnPurchaseListener mListener;

    /**
     * Bound to the main looper, so engine replies and listener calls run on the UI thread
     * whichever thread sent them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // A message whose obj is not a MessengerInfo starts from an empty one. Every type
            // except MSG_AUTH is then filled from the message Bundle.
            MessengerInfo info = msg.obj instanceof MessengerInfo ? (MessengerInfo) msg.obj : new MessengerInfo();
            if (msg.what != MSG.MSG_AUTH) {
                info.readBundle(msg.getData());
            }
            switch (msg.what) {
            case MSG.MSG_INIT:
                // mListener must already be set by init or order when a reply arrives.
                mListener.onInitFinish(info.getPurchasecode());
                break;
            case MSG.MSG_QUERST:
                // 鉴权通过、可以购买：有动态问题时先算出动态答案（MarkThread 算完发回 MSG_AUTH）
                String question = info.getDyQuestion();
                if (question != null && question.length() > 0) {
                    MarkManager.getDyQuestion(question, info.getAppID(), info.getSessionID());
                    new MarkThread(info, this).start();
                } else {
                    bill(info);
                }
                break;
            case MSG.MSG_AUTH:
                info.setDyAnswer(MarkManager.getDyAnswer());
                bill(info);
                break;
            case MSG.MSG_BILLFINISH:
                // A fresh map is built for each result.
                HashMap<String, Object> map = new HashMap<String, Object>();
                String[] keys = { InnerPurchaseListener.PAYCODE, InnerPurchaseListener.ORDERID,
                        InnerPurchaseListener.LEFTDAY, InnerPurchaseListener.TRADEID, InnerPurchaseListener.ORDERTYPE };
                String[] values = { info.getPaycode(), info.getOrderID(), info.getLeftDay(), info.getTradeID(),
                        info.getOrderType() };
                for (int i = 0; i < keys.length; i++) {
                    // Null, empty and whitespace-only values are left out, so a blank LeftDay
                    // gives no LeftDay key.
                    if (values[i] != null && values[i].trim().length() > 0) {
                        map.put(keys[i], values[i]);
                    }
                }
                mListener.onBillingFinish(info.getPurchasecode(), map);
                break;
            // Other message types are ignored.
            default:
                break;
            }
        }
    };
    private final Messenger mMessenger = new Messenger(mHandler);

    private Purchase() {
        // Registered once, when the singleton is built. Replies for every later call arrive here.
        Global.setMessenger(mMessenger);
    }

    /**
     * synchronized, so concurrent first calls get the same instance.
     */
    public static synchronized Purchase getInstance() {
        if (mInstance == null) {
            mInstance = new Purchase();
        }
        return mInstance;
    }

    public void setAppInfo(String appID, String appKey) throws Exception {
        // The engine validates first. If it throws, the stored id and key keep their earlier
        // values.
        mCore.setAppInfo(appID, appKey);
        mAppID = appID;
        mAppKey = appKey;
    }

    public void init(final Context context, OnPurchaseListener listener) throws Exception {
        mListener = listener;
        // Built on the calling thread before the worker starts, so the timestamp is fixed at call
        // time.
        final MessengerInfo info = newInfo(context);
        checkCopyright(context, info, true, new Runnable() {
            public void run() {
                try {
                    // Failures here are only logged, so the listener gets no onInitFinish for
                    // them.
                    mCore.service_init(context, Message.obtain(), info);
                } catch (Exception e) {
                    LogUtil.e(TAG, "init failed", e);
                }
            }
        });
    }

    /**
     * 返回本次交易ID；结果经 onBillingFinish 回调。
     */
    public String order(final Context context, final String paycode, final int orderCount, String exData,
            final boolean nextCycle, OnPurchaseListener listener) throws Exception {
        mListener = listener;
        final MessengerInfo info = newInfo(context);
        final String tradeID = Global.generateTransactionID(mAppID, paycode);
        info.setTradeID(tradeID);
        info.setUserData(exData);
        checkCopyright(context, info, false, new Runnable() {
            public void run() {
                try {
                    mCore.service_order(context, paycode, orderCount, tradeID, nextCycle, info, mMessenger,
                            mMessenger, mPurchaseUI);
                } catch (Exception e) {
                    LogUtil.e(TAG, "order failed", e);
                    // Engine exceptions are reported as code 112 with a null map.
                    mListener.onBillingFinish(112, null);
                }
            }
        });
        return tradeID;
    }

    public static String getReason(int code) {
        return PurchaseCode.getReason(code);
    }

    private MessengerInfo newInfo(Context context) {
        Global.setHost(context);
        MessengerInfo info = new MessengerInfo();
        info.setAppID(mAppID);
        info.setAppKey(mAppKey);
        info.setChannelID(FileProvider.getChannelID(context));
        info.setPackageName(context.getPackageName());
        // Seconds since the epoch. checkCopyright also passes it into the static fingerprint.
        info.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000));
        return info;
    }

    /**
     * 在工作线程加载并校验版权声明（本地库、CopyrightDeclaration.xml、网络依次尝试），通过后取其证书和
     * ProgramID、算出指纹，再回主线程继续 next；不通过则以其错误码结束本次 init 或 order。
     */
    private void checkCopyright(final Context context, final MessengerInfo info, final boolean isInit,
            final Runnable next) {
        // A new thread runs per call. Its result comes back through mHandler, so next always runs
        // on the main thread.
        new Thread("mm-copyright") {
            public void run() {
                MarkManager.init(context, LogUtil.LOG_ON_LEVEL);
                int code;
                // Only one load runs at a time across concurrent init and order calls.
                synchronized (Purchase.class) {
                    code = CopyrightManager.loadCopyright(context, info);
                }
                Copyright copyright = CopyrightManager.getCopyright();
                // A success code with no declaration loaded becomes error 233, so the fields below
                // are never read from null.
                if (code == 0 && copyright == null) {
                    code = 233;
                }
                if (code == 0) {
                    // Certificate, program id and both fingerprints are written into info only on
                    // success.
                    info.setCopyrightCert(copyright.mContentSig.mCert);
                    info.setProgramID(copyright.mContentSig.mProgramID);
                    info.setClasseSha1(IdentifyApp.getClassesSha1());
                    info.setStackMark(MarkManager.getStaticMark(context, mAppKey, mAppID, info.getTimeStamp()));
                }
                // Copied to a final local so the main-thread runnable can read it.
                final int result = code;
                mHandler.post(new Runnable() {
                    public void run() {
                        LogUtil.d(TAG, "copyright code=" + result);
                        if (result == 0) {
                            next.run();
                        } else if (isInit) {
                            mListener.onInitFinish(result);
                        } else {
                            mListener.onBillingFinish(result, null);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Engine exceptions are only logged, so no onBillingFinish follows them here.
     */
    private void bill(MessengerInfo info) {
        try {
            mCore.service_bill(Message.obtain(), info);
        } catch (Exception e) {
            LogUtil.e(TAG, "bill failed", e);
        }
    }
}
