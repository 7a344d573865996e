/*
 * Mutable holder for the state of one billing exchange: product info, order settings, prompt
 * texts, session and check-code data, server return values and three Android Handlers. Every
 * member is a plain getter or setter except toString, which renders a subset of the fields
 * followed by the product info entries. No method validates or derives values, so callers decide
 * the order in which fields are filled and read, and each field keeps the default set here until
 * its setter runs.
 */
package mm.purchasesdk.core.protocol;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import mm.purchasesdk.core.billing.ProductInfo;
import mm.purchasesdk.core.ui.ViewItemInfo;

import org.xml.sax.SAXException;

/**
 * protocol parameters
 * 
 */
public class BillingArgs {

    private String infoID;

    private String mDyAnswer;

    /**
     * Three separate Android Handlers are stored here; nothing in this class posts to them, so
     * which thread or looper each one belongs to is decided by whoever sets them.
     */
    private Handler mHandler;

    private Handler mReqHandler;

    private Handler mRespHandler;

    private String mDyQuestion;

    private String mReturnCode;

    private ProductInfo mInfo;

    /**
     * Plain int, so it reads 0 until setPurchasecode runs.
     */
    private int mPurchasecode;

    private boolean allowMultiSubs = false;

    /**
     * Starts at 1, unlike MessengerInfo.mOrderCount, which is 0 until set, so a fresh BillingArgs
     * reports 1 rather than 0.
     */
    private int orderCount = 1;

    /**
     * Public and read or written directly, with no accessor; starts false.
     */
    public boolean wrongCode = false;

    private String cert;

    /**
     * This Boolean and the two boxed flags below accept null through their setters and hand it
     * back unchanged; only their initial values true, false and false are guaranteed non-null.
     */
    private Boolean isNeedInput = true;

    /**
     * The string fields from here down to mInstructionUrl start as empty strings rather than null,
     * so toString prints them blank; cert, paycode, feeRemind and the fields declared further down
     * start as null.
     */
    private String respMd5 = "";

    private String promptInfo = "";

    private String tradeID = "";

    private String promptMsg = "";

    private String PromptUrl = "";

    private String mInstructionUrl = "";

    private String paycode;
    
    private boolean isMobile = true;

    private Boolean isNeedSmsCode = false;

    private Boolean isPassWordErr = false;
    
    private String feeRemind;
    
    private boolean needPasswd;

    public String getInfoID() {
        return infoID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public int getPurchasecode() {
        return mPurchasecode;
    }

    public void setPurchasecode(int purchasecode) {
        mPurchasecode = purchasecode;
    }

    public String getDyAnswer() {
        return mDyAnswer;
    }

    public void setDyAnswer(String dyAnswer) {
        mDyAnswer = dyAnswer;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public Handler getReqHandler() {
        return mReqHandler;
    }

    public void setReqHandler(Handler handler) {
        mReqHandler = handler;
    }

    public Handler getRespHandler() {
        return mRespHandler;
    }

    public void setRespHandler(Handler handler) {
        mRespHandler = handler;
    }

    public String getDyQuestion() {
        return mDyQuestion;
    }

    public void setDyQuestion(String dyQuestion) {
        mDyQuestion = dyQuestion;
    }

    public String getReturnCode() {
        return mReturnCode;
    }

    public void setReturnCode(String returnCode) {
        mReturnCode = returnCode;
    }

    public ProductInfo getInfo() {
        return mInfo;
    }

    public void setInfo(ProductInfo info) {
        mInfo = info;
    }

    public String getRespMd5() {
        return respMd5;
    }

    public void setRespMd5(String respMd5) {
        this.respMd5 = respMd5;
    }

    public String getPromptInfo() {
        return promptInfo;
    }

    /**
     * Declares the XML parser exceptions, so every caller must catch or rethrow them, yet the body
     * only stores the string and raises none of them itself.
     */
    public void setPromptInfo(String promptInfo)
            throws ParserConfigurationException, SAXException, IOException {

        this.promptInfo = promptInfo;

    }

    public String getTradeID() {
        return tradeID;
    }

    public void setTradeID(String tradeID) {
        this.tradeID = tradeID;
    }

    public String getPromptMsg() {
        return promptMsg;
    }

    public void setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    public String getPromptUrl() {
        return PromptUrl;
    }

    public void setPromptUrl(String promptUrl) {
        PromptUrl = promptUrl;
    }

    public Boolean isNeedSmsCode() {
        return isNeedSmsCode;
    }

    public void setNeedSmsCode(Boolean isNeedSmsCode) {
        this.isNeedSmsCode = isNeedSmsCode;
    }

    public Boolean getIsPassWordErr() {
        return isPassWordErr;
    }

    public void setIsPassWordErr(Boolean isPasswordErr) {
        this.isPassWordErr = isPasswordErr;
    }
    
    public boolean isMobile() {
        return isMobile;
    }

    public void setMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }
    
    public String getFeeRemind() {
        return feeRemind;
    }

    public void setFeeRemind(String feeRemind) {
        this.feeRemind = feeRemind;
    }

    public boolean getNeedPasswd() {
        return needPasswd;
    }

    public void setNeedPasswd(boolean needPasswd) {
        this.needPasswd = needPasswd;
    }

    private String checkId;
    
    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    private String sessionId;
    

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The Bitmap reference is stored as given; this class neither copies nor recycles it, so its
     * lifetime stays with the caller.
     */
    private Bitmap checkCode;

    public Bitmap getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(Bitmap checkCode) {
        this.checkCode = checkCode;
    }

    public void setMultiSubs(boolean multiSub) {
        allowMultiSubs = multiSub;
    }
    public boolean multiSubs() {
        return allowMultiSubs;
    }

    public void setOrderCount(int count) {
        orderCount = count;
    }
    public int getOrderCount() {
        return orderCount;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }
    public String getPaycode() {
        return paycode;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
    public String getCert() {
        return cert;
    }

    public Boolean isNeedInput() {
        return isNeedInput;
    }

    public void setIsNeedInput(Boolean isNeedInput) {
        this.isNeedInput = isNeedInput;
    }
    
    public void setInstructionUrl(String url) {
        mInstructionUrl = url;
    }

    public String getInstructionUrl() {
        return mInstructionUrl;
    }
    
    /**
     * Needs setInfo to have run first, since getInfo() is dereferenced at once. The product part
     * loops over as many positions of getInfoKey() as the map has entries and looks each key up in
     * the map, so the key list must be at least that long and each listed key must be present;
     * with keys [a, b] it appends "a : " plus a's mValue, then "b : " plus b's mValue, with
     * nothing between them.
     */
    @Override
    public String toString() {
        HashMap<String, ViewItemInfo> mInfomap  = getInfo().getInfo();
        ArrayList<String> mInfoKey              = getInfo().getInfoKey();
        int size                                = mInfomap.size();
        String itemkey                          = null;
        ViewItemInfo infoItem                   = null;
        // Product entries go into their own buffer first and are appended after the field list at
        // the very end.
        StringBuffer buf = new StringBuffer();
        buf.append("... productInfo: ");
        for (int i = 0; i < size; i++) {
            itemkey = mInfoKey.get(i);
            infoItem = mInfomap.get(itemkey);
            buf.append(itemkey + " : " + infoItem.mValue);
        }
        
        StringBuffer sb = new StringBuffer();
        // Only these fields are printed; the handlers, boolean flags, check-code bitmap, infoID
        // and mInstructionUrl are left out.
        sb.append("cert : " + this.cert);
        sb.append(" ,sessionId : " + this.sessionId);
        sb.append(" ,tradeID : " + this.tradeID);
        sb.append(" ,checkId : " + this.checkId);
        sb.append(" ,feeRemind : " + this.feeRemind);
        sb.append(" ,mDyAnswer : " + this.mDyAnswer);
        sb.append(" ,mDyQuestion : " + this.mDyQuestion);
        sb.append(" ,mPurchasecode : " + this.mPurchasecode);
        sb.append(" ,mReturnCode : " + this.mReturnCode);
        sb.append(" ,orderCount : " + this.orderCount);
        sb.append(" ,paycode : " + this.paycode);
        sb.append(" ,promptInfo : " + this.promptInfo);
        sb.append(" ,promptMsg : " + this.promptMsg);
        sb.append(" ,PromptUrl : " + this.PromptUrl);
        sb.append(" ,respMd5 : " + this.respMd5);
        sb.append(buf.toString());
        return sb.toString();
    }
}
