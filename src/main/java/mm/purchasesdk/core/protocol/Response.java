/*
 * Plain holder for the three fields every protocol reply shares: return code, error message and
 * order id, all null until set. parse is the hook a reply type overrides to fill them from the raw
 * reply text. The base version returns false without reading data or info.
 */
package mm.purchasesdk.core.protocol;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 协议响应基类：各响应共有的返回码、错误信息和订单号。
 */
public class Response {
    private String mReturnCode;
    private String mErrMsg;
    private String mOrderId;

    public String getReturnCode() {
        return mReturnCode;
    }

    public void setReturnCode(String code) {
        mReturnCode = code;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    public void setErrMsg(String msg) {
        mErrMsg = msg;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * Subclasses read their own reply format; the base knows none and reports failure.
     */
    public boolean parse(String data, MessengerInfo info) throws XmlPullParserException, IOException {
        return false;
    }
}
