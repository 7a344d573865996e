/*
 * Turns each request's outcome into a reply Message for the client. Every finish callback writes a
 * purchase code into a MessengerInfo, bundles it and sends it through a Messenger, with a type
 * number for each kind of request. Most callbacks first release the Global lock so another request
 * can start. The response handler stores the return code on the listener before dispatch, and
 * onBillingFinish and onGetAppInfoFinish read it back. onAuthFinish and onBillingFinish need the
 * messengers from setASMessenger and setFromServiceMessenger to have been set first.
 */
package mm.purchasesdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;

import mm.purchasesdk.core.protocol.BillingArgs;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.ui.PurchaseUI;
import mm.purchasesdk.core.ui.UIConfig;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.fingerprint.IdentifyApp;

public class InnerPurchaseListener {
    public static final int KAlipayBackButtonType = 1;
    public static final int KAlipayFinishButtonType = 2;
    /**
     * Keys for result maps; onQueryFinish reads the OrderId, LeftDay and Paycode entries by these
     * same strings.
     */
    public static final String TRADEID = "TradeID";
    public static final String ORDERTYPE = "OrderType";
    public static final String LEFTDAY = "LeftDay";
    public static final String PAYCODE = "Paycode";
    public static final String ORDERID = "OrderId";
    /**
     * Static, so it is shared by every listener; onQueryFinish resets it to 0.
     */
    private static int mAlipayType;
    private Handler mReqHandler;
    private Handler mRespHandler;
    String mIdToken;
    private Messenger mMessengerActivity;
    private Messenger mMessengerFromService;
    /**
     * Filled from msg.arg1 by the response handler before dispatch; stays 0 until then.
     */
    private int mReturnCode = 0;
    private HashMap<String, Object> mReturnObject = null;
    private MessengerInfo mInfo;
    private Message mMessage;

    /**
     * info must be non-null because its id token is read here; service_order passes a null msg.
     */
    public InnerPurchaseListener(Handler reqHandler, Handler respHandler, Message msg, MessengerInfo info) {
        this.mReqHandler = reqHandler;
        this.mRespHandler = respHandler;
        this.mMessage = msg;
        this.mInfo = info;
        this.mIdToken = this.mInfo.getIDToken();
    }

    public int getReturnCode() {
        return this.mReturnCode;
    }

    public void setReturnCode(int returnCode) {
        this.mReturnCode = returnCode;
    }

    public HashMap<String, Object> getReturnObject() {
        return this.mReturnObject;
    }

    public void setReturnObject(HashMap<String, Object> returnObject) {
        this.mReturnObject = returnObject;
    }

    /**
     * payObject fields are copied only when a map is given, so a failure reported with null sends
     * just the code, as type 4 on Global's messenger.
     */
    public void onQueryFinish(int returnCode, HashMap<String, Object> payObject) {
        LogUtil.e("onQueryFinish", "code=" + returnCode + "." + PurchaseCode.getReason(returnCode));
        // Released before the reply goes out, so a request made on receipt of the reply is not
        // refused by Global.lock.
        Global.unlock();
        this.mAlipayType = 0;
        MessengerInfo info = this.mInfo;
        if (payObject != null) {
            info.setOrderID((String) payObject.get("OrderId"));
            info.setLeftDay((String) payObject.get("LeftDay"));
            info.setPaycode((String) payObject.get("Paycode"));
        }
        info.setPurchasecode(returnCode);
        responseToClient(4, Global.getMessenger(), info);
    }

    /**
     * A web view at Global's redirect URL is shown only for code 102 with pay way "3"; 102 with
     * pay way "1", for example, gets the result dialog. The lock is not released here.
     */
    public void onDialogShow(int returnCode, HashMap<String, Object> payObject, MessengerInfo info, Context context,
            PurchaseUI purchaseUI) {
        LogUtil.e("onDialogShow", "code=" + returnCode + "." + Global.getpayway());
        if ((returnCode == 102) && Global.getpayway().equals("3")) {
            purchaseUI.showWebViewDialog(context, returnCode, Global.getRedirect_url(), this, this.mReqHandler,
                    this.mRespHandler, payObject, info);
        } else {
            purchaseUI.showResultDialog(context, returnCode, this, this.mReqHandler, this.mRespHandler, payObject, info);
        }
        Global.setRetCode(returnCode);
    }

    /**
     * Reports mReturnCode rather than a parameter, and sends type 7 through the service messenger
     * before releasing bitmaps and dialogs.
     */
    public void onBillingFinish(MessengerInfo info, Context context, PurchaseUI purchaseUI) {
        LogUtil.e("onBillingfinish", "code=" + this.mReturnCode + "." + PurchaseCode.getReason(this.mReturnCode));

        info.setPurchasecode(mReturnCode);
        Global.unlock();
        UIConfig.releaseBitmaps();
        this.responseToClient(7, this.mMessengerFromService, info);
        purchaseUI.destoryDialogs(context);
    }

    public void onInitFinish(int returnCode, MessengerInfo info) {
        LogUtil.e("onInitFinish", "code=" + returnCode + "." + PurchaseCode.getReason(returnCode));
        Global.unlock();
        info.setPurchasecode(returnCode);
        responseToClient(1, Global.getMessenger(), info);
    }

    public void setASMessenger(Messenger msg) {
        this.mMessengerActivity = msg;
    }

    public void setFromServiceMessenger(Messenger msg) {
        this.mMessengerFromService = msg;
    }

    /**
     * Sends the updated shared info as message 6 through the service messenger, with replyTo set
     * to the activity messenger so the answer goes there; a RemoteException is only printed.
     */
    public void onAuthFinish(BillingArgs ba) {
        this.mInfo.setDyQuestion(ba.getDyQuestion());
        this.mInfo.setSessionID(ba.getSessionId());
        Message msg = Message.obtain(null, 6, 0, 0);
        try {
            msg.setData(this.mInfo.writeToBundle());
            msg.replyTo = this.mMessengerActivity;
            msg.arg2 = 1;
            this.mMessengerFromService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies as type 5 with the task thread's info carrying errorCode, while Global's ret code
     * receives mReturnCode.
     */
    public void onUnsubscribeFinish(TaskThread taskthread, int errorCode) {
        LogUtil.e("onInitFinish", "code=" + errorCode + "." + PurchaseCode.getReason(errorCode));
        Global.unlock();
        Global.setRetCode(this.mReturnCode);
        BillingArgs args = taskthread.getmArgs();
        Bundle data = this.mMessage.getData();
        MessengerInfo info = taskthread.mInfo;
        info.setPurchasecode(errorCode);
        responseToClient(5, Global.getMessenger(), info);
    }

    public void onGetAppInfoFinish(int code, Context context, PurchaseUI purchaseUI) {
        LogUtil.e("onInitFinish", "code=" + code + "." + PurchaseCode.getReason(code));
        purchaseUI.destoryDialogs(context);
        Global.unlock();
        UIConfig.releaseBitmaps();
        MessengerInfo info = this.mInfo;
        Bundle bundle = new Bundle();
        info.readBundle(bundle);

        info.setPurchasecode(this.getReturnCode());
        responseToClient(3, Global.getMessenger(), info);
    }

    public int getmAlipayType() {
        return mAlipayType;
    }

    public void setmAlipayType(int mAlipayType) {
        this.mAlipayType = mAlipayType;
    }

    /**
     * For a non-blank id token, a verification value built from the token bytes, the timestamp and
     * the result as text is stored in the info before bundling. Every reply has arg2 = 1; on
     * RemoteException the reply is dropped.
     */
    private void responseToClient(int type, Messenger fs, MessengerInfo info) {
        mIdToken = info.getIDToken();
        if (mIdToken != null && mIdToken.trim().length() > 0) {
            String idtoken = IdentifyApp.IdTokenService(mIdToken.getBytes(), info.getTimeStamp(), info.getResult() + "");
            info.setIdtoken_verf(idtoken);
        }

        Message msg = Message.obtain(null, type);
        msg.arg2 = 1;
        msg.setData(info.writeToBundle());
        try {
            fs.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
