/*
 * Reads the server's XML reply to an unsubscribe request into this object. It keeps the return
 * code, the random number, the response digest and the error message, and copies the error text to
 * the MessengerInfo.
 */
package mm.purchasesdk.core.unsubscribe;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *
 * Name: UnSubscribeResponse
 *
 */
public class UnSubscribeResponse extends Response {
	private String errorMsg;
	private String mRespMd5; 
	private String mRamNum;

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg)
	{
		this.errorMsg = errorMsg;
	}

	public String getRespMd5()
	{
		return mRespMd5;
	}

	public void setRespMd5(String mRespMd5)
	{
		this.mRespMd5 = mRespMd5;
	}
	
	public String getRamNum()
	{
		return mRamNum;
	}

	public void setRamNum(String mRamNum)
	{
		this.mRamNum = mRamNum;
	}
	
	/**
	 * Walks the pull-parser events and acts only on start tags whose names match one of four; any
	 * other tag is skipped. It returns true whenever parsing completes, and malformed XML throws
	 * an exception instead.
	 */
	@Override
	public boolean parse(String respString, MessengerInfo info) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser pp = factory.newPullParser();
        ByteArrayInputStream bis = new ByteArrayInputStream(respString.getBytes()) ;
        pp.setInput(bis, "UTF-8");
        int eventtype = pp.getEventType();
        
        while (eventtype != XmlPullParser.END_DOCUMENT) {
        	switch (eventtype) {
        	case XmlPullParser.END_DOCUMENT:
        		break;
        	case XmlPullParser.START_TAG:
        		String tag = pp.getName();
        		if ("ReturnCode".equals(tag))
        		{
        			this.setReturnCode(pp.nextText());
        		}
        		else if ("randNum".equals(tag))
        		{
        			this.setRamNum(pp.nextText());
        		}
        		else if ("RespMd5".equals(tag))
        		{
        			this.setRespMd5(pp.nextText());
        		}
        		else if ("ErrorMsg".equals(tag))
        		{
        			// The error text goes both to setErrMsg and to info.setMessage, so the caller
        			// can see it through the MessengerInfo.
        			String msg = pp.nextText();
        			this.setErrMsg(msg);
        			info.setMessage(msg);
        		}
        		
        		break;
        	case XmlPullParser.END_TAG:
        		break;
        	}
        	
        	eventtype = pp.next();
        }
        
        return true;
	}

}
