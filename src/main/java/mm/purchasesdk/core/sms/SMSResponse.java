/*
 * Parses the SMS request response and maps its return code. parseResponse fills both this object
 * and a new instance from the ReturnCode and ErrorMsg elements, and stores ErrorMsg in the
 * MessengerInfo message. getSmsCode turns the return code into an SDK code.
 */
package mm.purchasesdk.core.sms;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SMSResponse extends Response {
	
	public static final String 	REQUEST_SMS_SUCCESS = "短信正在下发,请稍后。。。";
	public static final String  REQUEST_SMS_FAILED = "请确认设备是否为pad，或者您是否已经启用了密码";
	public static final String REQUEST_SMS_INVALID_SESSION = "本次申请无效，请重新申请";
	public static final String REQUEST_SMS_CSSP_BUSY = "后台服务繁忙请稍后再试";
	public static final String REQUEST_SMS_OTHER_ERR = "未知错误，请稍后重新申请";
	
	public static final String SMS_NETWORK_FAIL = "短信验证码获取失败，请检查网络连接是否正常";
	public static final String SMS_CREATE_REQUEST_FAILED = "短信验证码获取失败，短信请求错误";
	public static final String SMS_PARSE_FAIL = "短信验证码获取失败，响应解析错误";
	public static final String SMS_SDK_ERROR = "短信验证码获取失败，系统出现错误";
	public static final String SMS_UNDEFINE = "短信验证码未知错误，返回码：";
	
	public SMSResponse parseResponse(byte[] responseContent,String encode,MessengerInfo mInfo) throws XmlPullParserException, IOException
	{
	   XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	   XmlPullParser xmlPull = factory.newPullParser();
	   ByteArrayInputStream stream = new ByteArrayInputStream(responseContent);
	   xmlPull.setInput(stream, encode);
	   int eventType = xmlPull.getEventType();
	   SMSResponse rep = null;
	   // Clearing the message first means a response without ErrorMsg does not leave an older
	   // message for the toast.
	   mInfo.setMessage(null);
	   
	   while (eventType != XmlPullParser.END_DOCUMENT){
		   String tagName;
		   switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					// The parser reports START_DOCUMENT first, so the returned instance exists
					// before any tags are read.
					rep = new SMSResponse();
					break;
				case XmlPullParser.START_TAG:
					tagName = xmlPull.getName();
					if("ReturnCode".equals(tagName)){
						String returncode=xmlPull.nextText();
						// The return code is written both to this object and to the returned one.
						setReturnCode(returncode);
						rep.setReturnCode(returncode);
					}else if(("ErrorMsg".equals(tagName))){
						String msg=xmlPull.nextText();
						setErrMsg(msg);
						rep.setErrMsg(msg);
						mInfo.setMessage(msg);
					}
					break;
				default:
					break;
		   }
		   eventType = xmlPull.next();
	   }
	   return rep;
	}
	
	
	public int getSmsCode()
	{
		int i;
		// Parses the return code as an integer, so a null or non-numeric code throws
		// NumberFormatException. For example, "11" maps to 603, and an unlisted code such as 7 is
		// returned unchanged.
		int code=new Integer(getReturnCode());
		switch (code) {
		case 0:
			i=600;
			break;
		case 1:
			i=601;
			break;
		case 11:
			i=603;
			break;
		case 12:
			i=604;
			break;
		case 13:
			i=605;
			break;
		default:
			i=code;
			break;
		}
		return i;
	}
	
	/**
	 * Maps the same return codes to user-facing text. Codes 13 and any unlisted code both give
	 * REQUEST_SMS_OTHER_ERR.
	 */
	private String getMessage() {
		String code = getReturnCode();
		
		String result = REQUEST_SMS_OTHER_ERR;
		
		if ("0".equals(code)) {
			result = REQUEST_SMS_SUCCESS;
		}else if ("1".equals(code)) {
			result = REQUEST_SMS_FAILED;
		}else if ("11".equals(code)) {
			result = REQUEST_SMS_INVALID_SESSION;
		}else if ("12".equals(code)) {
			result = REQUEST_SMS_CSSP_BUSY;
		}else if ("13".equals(code)) {
			result = REQUEST_SMS_OTHER_ERR;
		}
		
		return result;
	}


	@Override
	public String getErrMsg() {
		return null;
	}
}
