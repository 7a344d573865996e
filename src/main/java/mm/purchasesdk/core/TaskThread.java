/*
 * Runs SDK requests on a background looper. Messages posted to the request handler are dispatched
 * by what to init, query, auth, order, unsubscribe, refresh or product-info steps. Each step
 * reports by posting to the response handler, with what naming the stage and arg1 the result code.
 * setContext, setInfo and setResponseHandler must be called and the thread started before messages
 * arrive. mInfo and mArgs are shared across steps and read by PurchaseInternal, and PurchaseCode
 * carries the status code that several steps read back.
 */
package mm.purchasesdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import mm.purchasesdk.core.ProductInfo.ProductInfoManager;
import mm.purchasesdk.core.auth.AuthManager;
import mm.purchasesdk.core.billing.BillingManager;
import mm.purchasesdk.core.cert.CertManager;
import mm.purchasesdk.core.da.DAHelper;
import mm.purchasesdk.core.protocol.BillingArgs;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.query.QueryManager;
import mm.purchasesdk.core.unsubscribe.UnSubscribeManager;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

public class TaskThread extends HandlerThread{
    private static final String TAG = "TaskThread";
    /**
     * Runs on this thread's looper; it is created lazily by getReqHandler.
     */
    Handler mReqHandler;
    /**
     * Receives every step's result message.
     */
    Handler mRespHandler;
    MessengerInfo mInfo ;
    private Context mContext;
    /**
     * Reset to false for every message and set true only for the order branch; PurchaseInternal
     * reads it to decide whether an error map is passed.
     */
    private boolean mIsOrder;
    /**
     * Created lazily by refresh, getinfo or auth; order uses it as it stands, so auth or setmArgs
     * has to come first.
     */
    private BillingArgs mArgs;
    
    public void setContext(Context context) {
        this.mContext = context;
    }
    public MessengerInfo getInfo() {
        return mInfo;
    }
    public void setInfo(MessengerInfo mInfo) {
        this.mInfo = mInfo;
    }
    public TaskThread(String name) {
        super(name);
    }
    
    public void setResponseHandler(Handler handler){
        mRespHandler = handler;
    }
    
    
    /**
     * Needs the thread started, since HandlerThread.getLooper returns null for a thread that is
     * not alive.
     */
    public void init(){
        mReqHandler = new Handler(getLooper()){
            
            @Override
            public void handleMessage(Message msg){
                InnerPurchaseListener listener = (InnerPurchaseListener)msg.obj;                
                LogUtil.d(TAG, "ReqHandler Handler id:" + Thread.currentThread().getId());
                LogUtil.d(TAG, "ReqHandler Handler name:" + Thread.currentThread().getName());
                mIsOrder = false;
                switch(msg.what){
                //init阶段
                case 0:{
                    init(listener);
                }
                break;
                //query阶段：
                //查询订单
                case 1:{
                    query(listener);
                }
                break;
                //order阶段：
                //鉴权，下单
                case 2:{
                    // arg1 picks the order sub-step, for example 0 runs auth, 2 runs query, and
                    // any other value such as 1 runs billing with the message's bundle.
                    int flag = msg.arg1;
                    Bundle bund = msg.getData();
                    LogUtil.d(TAG, "ReqHandler Handler Global.ORDER_REQUEST msg.arg1:" + msg.arg1);
                    if (flag==0) {
                        authAndOrder(listener);
                    }else if (flag==2) {
                        query(listener);
                    }else {
                        // order
                        mIsOrder = true;
                        order(listener,bund);
                    }
                }
                break;
                //unsub阶段：
                //退订
                case 3:{
                    unsub(listener);
                }
                break;
                case 4:{
                    refresh(listener);
                }
                break;
                
                case 7:{
                    getinfo(listener);
                }
                break;
                }
                super.handleMessage(msg);
            }          
        };
        
    }
    
    /**
     * Creates the handler on first use, so callers need not call init first.
     */
    public Handler getReqHandler(){
        if(mReqHandler==null) init(); 
        return mReqHandler;
    }
    
    /**
     * For an order request (mCurrentRequest 2) the result goes through getinfo instead of an init
     * response. This happens on a non-mobile device, or on mobile when the cert check fails, in
     * which case isMobile is cleared first. Otherwise sendInitResponse runs with 100, or with the
     * cert check's code on mobile.
     */
    private void init(InnerPurchaseListener listener){
        LogUtil.d(TAG, "init() called");
        MobileAgent.init(mContext, mInfo.getAppID(),mInfo.getChannelID());
        DAHelper.setStartTime();
        
        int retcode = 100;
        if (Global.isMobile()){        	
            retcode = CertManager.checkPhoneCert(mContext,listener , mInfo);         	
            if (retcode != 100 && Global.mCurrentRequest != 0) {
                if (Global.mCurrentRequest == 2) {                    	
                    Global.setIsMobile(false);
                    getinfo(listener);
                    return;
                }
            }
            
            DAHelper.setStopTime();
            DAHelper.onEventRT(mContext, mInfo);
        }else{
            DAHelper.setStopTime();
            DAHelper.onEventRT(mContext, mInfo);
            if (Global.mCurrentRequest == 2) {
            	getinfo(listener);
                return;
            }
        }
        
        sendInitResponse(listener,retcode);
    }
    
    /**
     * Sends the init stage result with mInfo written into the bundle so the receiver gets the
     * current info.
     */
    private void sendInitResponse(InnerPurchaseListener listener,int retcode) {
        Message msg = mRespHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = retcode;
        msg.setData(mInfo.writeToBundle());
        msg.obj = listener;
        msg.sendToTarget();
    }
    
    /**
     * A 0 code becomes 101; any other code forwards whatever status PurchaseCode currently holds.
     */
    private void query(InnerPurchaseListener listener){
        int  code = QueryManager.Query(mContext, mInfo);
        
        LogUtil.d(TAG, "query code=" + code);
        
        if (code != 0){
            sendQueryResp(listener,PurchaseCode.getStatusCode());           
        }else{
            PurchaseCode.setStatusCode(101);
            sendQueryResp(listener,101);
        }      
    }
    
    private void sendQueryResp(InnerPurchaseListener listener,int retcode){
        Message msg = mRespHandler.obtainMessage();
        // what follows the current request, so a query started from an order (flag 2) answers on
        // stage 2 and a plain query on stage 1.
        msg.what = Global.mCurrentRequest;
        msg.arg1 = retcode;
        msg.obj = listener;
        msg.sendToTarget(); 
    }
    
    private void authAndOrder(InnerPurchaseListener listener){
        auth(listener);
    }
    
    private void unsub(InnerPurchaseListener listener){
        UnSubscribeManager unsub = new UnSubscribeManager();
        int retCode = unsub.unSubscribe(mContext,mInfo.getAppID(),mInfo.getPaycode(),mInfo);
        // The result is stored in PurchaseCode as well as posted on stage 3.
        PurchaseCode.setStatusCode(retCode);
        Message msg = mRespHandler.obtainMessage();
        msg.what = 3;
        msg.arg1 = retCode;
        msg.obj = listener;
        msg.sendToTarget();
    }
    
    /**
     * A false check sets status 240; null or true leaves the current status, which is then posted
     * on stage 4.
     */
    private void refresh(InnerPurchaseListener listener){
        if(mArgs==null){
            mArgs = new BillingArgs();
        }
        Boolean ret = AuthManager.checkAuth(mContext, mArgs, mInfo);
        if(ret != null && ret == false) PurchaseCode.setStatusCode(240);
        Message msg = mRespHandler.obtainMessage();
        msg.what = 4;
        msg.obj = listener;
        msg.arg1 = PurchaseCode.getStatusCode();
        msg.sendToTarget();
    }
    
    /**
     * Posts the product-info result on stage 7 after storing it in PurchaseCode.
     */
    private void getinfo(InnerPurchaseListener listener){
        if(mArgs==null){
            mArgs = new BillingArgs();
        }        
        int ret = ProductInfoManager.checkInfo(mContext, mArgs, mInfo);
        PurchaseCode.setStatusCode(ret);
        
        Message msg = mRespHandler.obtainMessage();
        msg.what = 7; 
        msg.arg1 = PurchaseCode.getStatusCode();
        msg.obj = listener;
        msg.sendToTarget();
    }
    /**
     * Three outcomes. null with status 254 reruns init(listener), which for an order request may
     * continue to getinfo. null with any other status, or true, posts stage 2 with the current
     * status. false sets 240 and calls onAuthFinish directly on this thread. The returned 104 is
     * ignored by authAndOrder.
     */
    private int auth(InnerPurchaseListener listener){
        
        if(mArgs==null){
            mArgs = new BillingArgs();
        }
        
        // The handlers are stored in the args so code holding mArgs can post to this thread and
        // its receiver.
        mArgs.setReqHandler(mReqHandler);
        mArgs.setRespHandler(mRespHandler);
        mArgs.setOrderCount(mInfo.getOrderCount());
        
        DAHelper.setStartTime();
        Boolean ret = AuthManager.checkAuth(mContext, mArgs, mInfo);
        if(ret==null){
            LogUtil.e(TAG, "AuthManager checkAuth ret = null."+
                "code=" + PurchaseCode.getStatusCode());
            if(PurchaseCode.getStatusCode() != 254){
                Message msg = mRespHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = PurchaseCode.getStatusCode();
                msg.obj = listener;
                msg.sendToTarget();                
            }else{
                // status 254: run init again to get the cert
                init(listener);
            }
            
        }else if(ret == true){
            LogUtil.d(TAG, "AuthManager checkAuth ret = "+PurchaseCode.getStatusCode());
            
            Message msg = mRespHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = PurchaseCode.getStatusCode();
            msg.obj = listener;
            msg.sendToTarget();
        }else {
            LogUtil.d(TAG, "AuthManager checkAuth ret = "+PurchaseCode.getStatusCode());
            PurchaseCode.setStatusCode(240);
            listener.onAuthFinish(mArgs);
        }
        return 104;
    }
    
    private void order(InnerPurchaseListener listener,Bundle bund){
        
        // The bundle serves as input and output; on success the OrderId, LeftDay and OrderType are
        // read from it below.
        int result = BillingManager.Billing(mContext, mArgs, bund, mInfo);
        PurchaseCode.setStatusCode(result);
        
        LogUtil.d("TaskThread order result", "Order result:" + result);
        
        // 104 from billing is reported as 102, and the order fields are copied into mInfo so
        // sendOrderResult can build its map from that info.
        if (104 == result){
            PurchaseCode.setStatusCode(102);
            String orderid = bund.getString("OrderId");
            String leftDay = bund.getString("LeftDay");
            String orderType = bund.getString("OrderType");
            
            mInfo.setOrderID(orderid);
            mInfo.setLeftDay(leftDay);
            mInfo.setOrderType(orderType);

            Message msg = mRespHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = 102;
            msg.obj = listener;
            msg.setData(bund);
            msg.sendToTarget();
        }else {
            LogUtil.e(TAG, " order fail ="+result);
            
            Message msg = mRespHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = PurchaseCode.getStatusCode();
            msg.obj = listener;
            msg.sendToTarget();
        }
    }
    
    
    /**
     * Null until a step creates the args or setmArgs is called.
     */
    public BillingArgs getmArgs() {
        return mArgs;
    }
    public void setmArgs(BillingArgs mArgs) {
        this.mArgs = mArgs;
    }
    public boolean ismIsOrder() {
        return mIsOrder;
    }
    public void setmIsOrder(boolean mIsOrder) {
    }
}
