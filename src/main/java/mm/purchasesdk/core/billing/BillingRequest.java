/*
 * Holds the fields of a billing request and serializes them, through makeRequest, into a
 * Trusted3SubscribeReq XML string. Most values come from setters that BillingManager fills from a
 * Bundle. The rest are read from MessengerInfo and from Global device and network state at the
 * moment of serialization. The payment password is encrypted with the session id before it is
 * written. The sidSignature element comes from one of two sources, depending on whether the device
 * is a mobile handset that has not been switched to pad mode. If serialization fails, makeRequest
 * returns null and records 117 in statusCode.
 */
package mm.purchasesdk.core.billing;

import android.content.Context;
import android.util.Xml;

import java.io.StringWriter;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.core.utils.SecurityUtils;
import mm.purchasesdk.fingerprint.IdentifyApp;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 计费的请求信息
 */
public class BillingRequest extends Request
{
    /**
     * Log tag used when XML creation fails.
     */
    private final String TAG = BillingRequest.class.getSimpleName();

    // 动态版本信息
    private String dyMark;
    // 支付验证码ID
    private String checkId;
    // 支付验证码答案
    private String checkAnswer;
    // 支付密码
    private String payPwd;
    // 随机密码
    private String randomPwd = " ";
    // sessionID
    private String sessionId;
    // 证书信息
    private String cert;
    // 状态码
    private int statusCode;
    // 是否有支付密码验证
    private boolean needPassword = false;
    // 是否需要输入支付确认码
    private boolean needInput = false;
    // 是否允许多次订购
    private boolean allowMultiSubs = false;
    /**
     * Written as SubsNumb; stays 1 unless setCount is called.
     */
    private int count = 1;
    /**
     * Default channel value held on this object.
     */
    private String channelId = "0";

    /***************************************************************************
     * Instantiates a new billing request.
     **************************************************************************/
    public BillingRequest()
    {
        super();
    }

    /***************************************************************************
     * Gets the random pwd.
     * 
     * @return the random pwd
     **************************************************************************/
    public String getRandomPwd()
    {
        // Null becomes "". The field starts as a single space, so an untouched request sends " ",
        // while setRandomPwd(null), which BillingManager does when the bundle lacks the key, sends
        // "".
        return randomPwd == null ? "" : randomPwd;
    }

    /***************************************************************************
     * Sets the random pwd.
     * 
     * @param randomPwd the new random pwd
     **************************************************************************/
    public void setRandomPwd(String randomPwd)
    {
        this.randomPwd = randomPwd;
    }

    public String getDyMark()
	{
		return dyMark;
	}

	public void setDyMark(String dyMark)
	{
		this.dyMark = dyMark;
	}

	/***************************************************************************
     * Gets the status code.
     * 
     * @return the statusCode
     **************************************************************************/
    public int getStatusCode()
    {
        return statusCode;
    }

    /***************************************************************************
     * Sets the status code.
     * 
     * @param statusCode the statusCode to set
     **************************************************************************/
    public void setStatusCode(int statusCode)
    {
        // Set internally to 117 by makeRequest on failure; nothing else in this class assigns it.
        this.statusCode = statusCode;
    }

    public String getChannelId(){
    	return channelId;
    }
    
    public void setChannelId(String channelID){
    	this.channelId = channelID;
    }
    
    /***************************************************************************
     * Sets the session id.
     * 
     * @param sessionId the new session id
     **************************************************************************/
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    /***************************************************************************
     * Gets the session id.
     * 
     * @return the sessionId
     **************************************************************************/
    public String getSessionID()
    {
        // Written as SessionID and also used as the key input for encrypting PayPwd in
        // makeRequest.
        return sessionId;
    }

    /***************************************************************************
     * Sets the check id.
     * 
     * @param checkId the new check id
     **************************************************************************/
    public void setCheckId(String checkId)
    {
        this.checkId = checkId;
    }

    /***************************************************************************
     * Sets the check answer.
     * 
     * @param checkAnswer the new check answer
     **************************************************************************/
    public void setCheckAnswer(String checkAnswer)
    {
        this.checkAnswer = checkAnswer;
    }

    public void setPayPwd(String pwd)
    {
        this.payPwd = pwd;
    }

    public void setCount(int count)
    {
        // No range check is made; 0 or a negative count is written as is into SubsNumb.
        this.count = count;
    }

    public int getCount()
    {
        return this.count;
    }
    
    /***************************************************************************
     * Sets the cert.
     * 
     * @param cert the new cert
     **************************************************************************/
    public void setCert(String cert)
    {
        // Stored only; makeRequest does not read it.
        this.cert = cert;
    }

    /***************************************************************************
     * Gets the cert.
     * 
     * @return the cert
     **************************************************************************/
    public String getCert()
    {
        return this.cert;
    }

    public void setMultiSubs(boolean flag)
    {
        // Stored only; the flag is not written into the XML.
        this.allowMultiSubs = flag;
    }

    public boolean multiSubs()
    {
        return this.allowMultiSubs;
    }
    
    /**
     * Builds the request XML in a fixed element order. Each element is opened, filled and closed
     * in turn, so moving one block moves that element in the output. Any exception in the block,
     * including one raised by the Global or signature calls, ends with a null result.
     */
    @Override
    public String makeRequest(Context context, MessengerInfo mInfo)
    {
        // Android's XmlPullParser-based serializer writes into the StringWriter, which is read
        // once the document is closed.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = null;
        try
        {
            serializer.setOutput(writer);
            // Declares UTF-8 encoding and standalone="yes" in the XML prolog.
            serializer.startDocument("UTF-8", true);
            // Root element; its name is repeated as the MsgType text.
            serializer.startTag("", "Trusted3SubscribeReq");

            serializer.startTag("", "MsgType");
            serializer.text("Trusted3SubscribeReq");
            serializer.endTag("", "MsgType");

            serializer.startTag("", "Version");
            serializer.text(mInfo.getVersion());
            serializer.endTag("", "Version");

            serializer.startTag("", "SessionID");
            serializer.text(sessionId);
            serializer.endTag("", "SessionID");

            // 应用ID
            serializer.startTag("", "AppID");
            serializer.text(mInfo.getAppID());
            serializer.endTag("", "AppID");

            serializer.startTag("", "BracketID");
            // BracketID is always sent as an empty element, as is programHash further down.
            serializer.text("");
            serializer.endTag("", "BracketID");

            serializer.startTag("", "PayCode");
            serializer.text(mInfo.getPaycode());
            serializer.endTag("", "PayCode");

            serializer.startTag("", "CheckID");
            serializer.text(checkId);
            serializer.endTag("", "CheckID");

            serializer.startTag("", "CheckAnswer");
            serializer.text(checkAnswer);
            serializer.endTag("", "CheckAnswer");

            serializer.startTag("", "PayPwd");
            // Encrypts the password with the session id, so setSessionId must already have been
            // called when this runs.
            serializer.text(IdentifyApp.encryptPassword(payPwd, this.sessionId));
            serializer.endTag("", "PayPwd");

            serializer.startTag("", "SubsNumb");
            // Decimal text of count; for example, a count of 3 is written as "3".
            serializer.text(String.valueOf(this.count));
            serializer.endTag("", "SubsNumb");

            serializer.startTag("", "RandomPwd");
            // Goes through the getter so that a null random password becomes "".
            serializer.text(getRandomPwd());
            serializer.endTag("", "RandomPwd");

            serializer.startTag("", "DynamicMark");
            serializer.text(this.dyMark);
            serializer.endTag("", "DynamicMark");

            serializer.startTag("", "NetInfo");
            // The network type is looked up at serialization time, not when the request object is
            // built.
            serializer.text(Global.getNetWorkType(context));
            serializer.endTag("", "NetInfo");

            serializer.startTag("", "programHash");
            serializer.text("");
            serializer.endTag("", "programHash");

            serializer.startTag("", "imsi");
            serializer.text(Global.getImsi());
            serializer.endTag("", "imsi");

            serializer.startTag("", "imei");
            serializer.text(Global.getImei());
            serializer.endTag("", "imei");
            
            //本地计费渠道号
            serializer.startTag("", "ChannelID");
            // Takes its value from MessengerInfo, not from this object's channelId field.
            serializer.text(mInfo.getChannelID());
            serializer.endTag("", "ChannelID");
            // 计费网关
            serializer.startTag("", "PayWay");
            serializer.text(Global.getpayway());
            serializer.endTag("", "PayWay");

            serializer.startTag("", "UserType");
            serializer.text(Global.GetUserType());
            serializer.endTag("", "UserType");
            
            // Only a mobile device not switched to pad mode uses the inherited user signature;
            // every other case uses the pad signature built from the app key.
            if(Global.isMobile()&&!Global.getIsChangeToPad())
            {
	            serializer.startTag("", "sidSignature");
	            serializer.text(getSidSignature().getUserSignature());
	            serializer.endTag("", "sidSignature");
            }else{
            	

                serializer.startTag("", "sidSignature");
	            // The pad signature is computed from the context, a null second argument and the
	            // app key.
	            serializer.text(SecurityUtils.GetPadSidSignature(context, null,mInfo.getAppKey()));
	            serializer.endTag("", "sidSignature");
            	
            }
            // The root must be closed before endDocument so that the writer holds a complete
            // document when toString is called.
            serializer.endTag("", "Trusted3SubscribeReq");
            serializer.endDocument();
            xml = writer.toString();
        }
        catch(Exception e)
        {
            LogUtil.e(TAG, "create BillingRequest xml file failed!!", e);
            // xml is still null at this point, so the caller gets null and can read 117 through
            // getStatusCode.
            statusCode = 117;
            return xml;
        }

        return xml;
    }

    /***************************************************************************
     * need password.
     * 
     * @return true, if is need password
     **************************************************************************/
    public boolean isNeedPassword()
    {
        return needPassword;
    }

    /***************************************************************************
     * Sets the true if need password.
     * 
     * @param needPassword the need password
     **************************************************************************/
    public void setNeedPassword(boolean needPassword)
    {
        this.needPassword = needPassword;
    }

    /***************************************************************************
     * need input.
     * 
     * @return true, if is need input
     **************************************************************************/
    public boolean isNeedInput()
    {
        return needInput;
    }

    /***************************************************************************
     * Sets the true if need input.
     * 
     * @param needInput the need input
     **************************************************************************/
    public void setNeedInput(boolean needInput)
    {
        this.needInput = needInput;
    }

}
