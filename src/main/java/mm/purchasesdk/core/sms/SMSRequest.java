/*
 * Builds the XML body that asks the billing platform for an SMS code, keyed only by the session
 * id.
 */
package mm.purchasesdk.core.sms;

import mm.purchasesdk.core.protocol.Request;

/**
 * 申请短信验证码：toString() 即 POST 到计费平台（/trust）的请求报文，请平台给本次交易会话的手机下发验证码。
 */
public class SMSRequest extends Request {
    private String mSessionID;

    public void setSessionID(String sessionID) {
        mSessionID = sessionID;
    }

    @Override
    public String toString() {
        // mSessionID is concatenated unchanged. If setSessionID was never called, the element
        // holds the text null.
        return "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><Trusted2SMSCodeReq>"
                + "<MsgType>Trusted2SMSCodeReq</MsgType><SessionID>" + mSessionID + "</SessionID></Trusted2SMSCodeReq>";
    }
}
