/*
 * Holds the fields of a billing response and fills them by pull-parsing the server's XML in parse.
 * The text of each recognized start tag goes into a field of this class or of the inherited
 * Response fields (return code, order id, error message). Some values go to Global state instead:
 * the redirect URL, and the prompt message when it is not blank. Unrecognized tags are skipped.
 * BillingManager reads the return code, order id, left day and order type from this object.
 */
package mm.purchasesdk.core.billing;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.core.auth.Auth;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Response;
import mm.purchasesdk.core.utils.Global;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 计费响应信息
 */
public class BillingResponse extends Response
{
    /**
     * Log tag for this response type.
     */
    private final String TAG = BillingResponse.class.getSimpleName();

    // 支付验证码ID
    private String mCheckId;
    // 支付验证码
    private String mCheckCode;
    // 传给回调的错误消息
    private String errorMsg;
    // 随机数
    private String mRamNum;
    // 交易ID
    private String mTradeId;
    // 反馈给CP的MD5校验串
    private String mRespMd5;
    // sessionID
    private String mSessionId;
    // 鉴权
    private Auth mAuth;
    /**
     * Filled from the OnderValidDate tag.
     */
    private String mLeftDay;
    /**
     * Filled from the OrderType tag.
     */
    private String mOrderType;
    /**
     * Both prompt fields start as "" and keep that value when their tags are absent.
     */
    private String promptMsg = "" ;
    private String PromptUrl = "";
    
    
    /**
	 * @return the promptMsg
	 */
	public String getPromptMsg()
	{
		return promptMsg;
	}

	/**
	 * @param promptMsg the promptMsg to set
	 */
	public void setPromptMsg(String promptMsg)
	{
		this.promptMsg = promptMsg;
		// Only a non-blank message is pushed to Global, so a blank one leaves any earlier global
		// prompt in place; the local field is still overwritten, even with null.
		if(promptMsg!=null&&promptMsg.trim().length()>0)
			Global.setPrompMsg(promptMsg);
	}

	/**
	 * @return the promptUrl
	 */
	public String getPromptUrl()
	{
		return PromptUrl;
	}

	/**
	 * @param promptUrl the promptUrl to set
	 */
	public void setPromptUrl(String promptUrl)
	{
		// Stored locally only; unlike the prompt message, nothing is pushed to Global.
		PromptUrl = promptUrl;
	}

	public String getOrderType()
    {
        return mOrderType;
    }

    /**
     * @param type the orderType to set
     */
    public void setOrderType(String type)
    {
        mOrderType = type;
    }

    /**
     * @return the mLeftDay
     */
    public String getLeftDay()
    {
        return mLeftDay;
    }

    /**
     * @param day the leftDay to set
     */
    public void setLeftDay(String day)
    {
        mLeftDay = day;
    }

    /**************************************************************************
     * 
     * Gets the response md5.
     * 
     * @return the respMd5
     **************************************************************************/
    public String getRespMd5()
    {
        return mRespMd5;
    }

    /***************************************************************************
     * Sets the response md5.
     * 
     * @param respMd5 the respMd5 to set
     **************************************************************************/
    public void setRespMd5(String respMd5)
    {
        mRespMd5 = respMd5;
    }

    /**************************************************************************
     * 
     * Gets the trade id.
     * 
     * @return the tradeId
     **************************************************************************/
    public String getTradeId()
    {
        return mTradeId;
    }

    /***************************************************************************
     * Sets the trade id.
     * 
     * @param tradeId the tradeId to set
     **************************************************************************/
    public void setTradeId(String tradeId)
    {
        mTradeId = tradeId;
    }

    /***************************************************************************
     * Gets the rmaNum.
     * 
     * @return the rmaNum
     **************************************************************************/
    public String getRamNum()
    {
        return mRamNum;
    }

    /***************************************************************************
     * Sets the rmaNum.
     * 
     * @param rmanum the rmaNum to set
     **************************************************************************/
    public void setRamNum(String rmanum)
    {
        mRamNum = rmanum;
    }

    /***************************************************************************
     * Gets the session id.
     * 
     * @return the session id
     **************************************************************************/
    public String getSessionId()
    {
        return mSessionId;
    }

    /***************************************************************************
     * Sets the session id.
     * 
     * @param sessionId the sessionId to set
     **************************************************************************/
    public void setSessionId(String sessionId)
    {
        mSessionId = sessionId;
    }

    /***************************************************************************
     * Gets the auth.
     * 
     * @return the auth
     **************************************************************************/
    public Auth getAuth()
    {
        return mAuth;
    }

    /***************************************************************************
     * Sets the auth.
     * 
     * @param auth the auth to set
     **************************************************************************/
    public void setAuth(Auth auth)
    {
        mAuth = auth;
    }

    /**************************************************************************
     * 
     * Gets the check id.
     * 
     * @return the checkId
     **************************************************************************/
    public String getCheckId()
    {
        return mCheckId;
    }

    /***************************************************************************
     * Sets the check id.
     * 
     * @param checkId the checkId to set
     **************************************************************************/
    public void setCheckId(String checkId)
    {
        mCheckId = checkId;
    }

    /***************************************************************************
     * Gets the check code.
     * 
     * @return the checkCode
     **************************************************************************/
    public String getCheckCode()
    {
        return mCheckCode;
    }

    /***************************************************************************
     * Sets the check code.
     * 
     * @param checkCode the checkCode to set
     **************************************************************************/
    public void setCheckCode(String checkCode)
    {
        mCheckCode = checkCode;
    }

    /***************************************************************************
     * Gets the error message.
     * 
     * @return the error message
     **************************************************************************/
    public String getErrorMsg()
    {
        return errorMsg;
    }

    /***************************************************************************
     * Sets the error message.
     * 
     * @param errorMsg the error message to set
     **************************************************************************/
    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }
    
    /**
     * Returns false for null or empty input and true after any document is read to its end. Parser
     * errors propagate as XmlPullParserException or IOException.
     */
    @Override
    public boolean parse(String response, MessengerInfo mInfo) throws XmlPullParserException, IOException
    {
        // Empty input returns before any field is touched.
        if(response == null || response.length() <= 0)
        {
            return  false;
        }
        
        // 构造PULL解析器
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // A new factory and parser are made on every call; no parser state is kept between
        // responses.
        XmlPullParser parser = factory.newPullParser();
        
        // 初始化解析器放入要解析的字节输入流
        ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes());
        // The bytes are decoded as UTF-8, whatever encoding the XML prolog declares.
        parser.setInput(bais, "utf-8");
        
        // 设置开始解析的字节流的起始事件
        int event = parser.getEventType();
        
        // 判断是否为字节文件结尾
        while(event != XmlPullParser.END_DOCUMENT)
        {
            // 判断解析的事件类型
            switch(event)
            {
                // Only start tags are handled; text, end tags and other events fall to the default
                // branch and are skipped.
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    // Tag names match exactly and case-sensitively, so "returncode" is ignored. A
                    // repeated tag overwrites the value from its earlier occurrence.
                    if("ReturnCode".equals(tag))
                    {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() call below moves past it. An element that contains child
                        // elements makes nextText throw.
                        setReturnCode(parser.nextText());
                    }
                    else if("CheckID".equals(tag))
                    {
                        setCheckId(parser.nextText());
                    }
                    else if("CheckCode".equals(tag))
                    {
                        setCheckCode(parser.nextText());
                    }
                    else if("OrderID".equals(tag))
                    {
                        setOrderId(parser.nextText());
                    }
                    else if("randNum".equals(tag))
                    {
                        setRamNum(parser.nextText());
                    }
                    else if("PromptMsg".equals(tag))
                    {
                        setPromptMsg(parser.nextText());
                    }
                    else if("PromptUrl".equals(tag))
                    {
                        setPromptUrl(parser.nextText());
                    }
                    else if("TradeID".equals(tag))
                    {
                        setTradeId(parser.nextText());
                    }
                    else if("RespMd5".equals(tag))
                    {
                        setRespMd5(parser.nextText());
                    }
                    else if("OnderValidDate".equals(tag))
                    {
                        setLeftDay(parser.nextText());
                    }
                    else if("redirect_url".equals(tag))
                    {
                        // The redirect URL goes only to Global and is not kept on this object.
                        Global.setRedriect_url(parser.nextText());
                    }
                    else if("OrderType".equals(tag))
                    {
                        setOrderType(parser.nextText());
                    }
                    else if("ErrorMsg".equals(tag))
                    {
                        String msg = parser.nextText();
                        // The error text is stored in three places: the inherited errMsg, the
                        // local errorMsg and the MessengerInfo message. mInfo must therefore be
                        // non-null whenever an ErrorMsg tag is present.
                        setErrMsg(msg);
                        setErrorMsg(msg);

                        mInfo.setMessage(msg);
                    }
                    break;
                default:
                    break;
            }
            
            // Advances to the next event; the loop ends once the parser reports END_DOCUMENT.
            event = parser.next();
        }
        
        // True even when no known tag was found. A document without ReturnCode leaves the return
        // code null, which BillingManager turns into 0.
        return true;
    }
}
