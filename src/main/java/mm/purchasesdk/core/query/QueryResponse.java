/*
 * Parses a transaction query response from XML. parse walks the pull-parser events and copies the
 * text of known elements into this object's fields and the inherited return code and order ID. An
 * ErrorMsg element is also copied into the MessengerInfo message.
 */
package mm.purchasesdk.core.query;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 交易查询应答报文解析
 *
 */
public class QueryResponse extends Response {
	private String mTradeID;
	/**
	 * Filled from the OnderValidDate element.
	 */
	private String mLeftDay;
	/**
	 * Filled from the randNum element.
	 */
	private String mRamNum;
	private String mRespMd5;
	private String errorMsg;
	
	
	
	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getTradeID() {
		return mTradeID;
	}

	public void setTradeID(String mTradeID) {
		this.mTradeID = mTradeID;
	}

	public String getLeftDay() {
		return mLeftDay;
	}

	public void setLeftDay(String mLeftDay) {
		this.mLeftDay = mLeftDay;
	}

	@Override
	public boolean parse(String data, MessengerInfo mInfo)
			throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPull = factory.newPullParser();
		// The string is turned into bytes before parsing, and the parser is told to read them as
		// UTF-8.
		ByteArrayInputStream stream = new ByteArrayInputStream(data.getBytes());
		xmlPull.setInput(stream, "utf-8");
		int eventType = xmlPull.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				tagName = xmlPull.getName();
				// Tag names are matched exactly and case-sensitively. Unknown elements are
				// skipped, and nextText moves the parser past each matched element's end tag.
				if ("ReturnCode".equals(tagName)) {
					setReturnCode(xmlPull.nextText());
				} else if ("OrderID".equals(tagName)) {
					setOrderId(xmlPull.nextText());
				} else if ("randNum".equals(tagName)) {
					setRamNum(xmlPull.nextText());
				} else if ("RespMd5".equals(tagName)) {
					setRespMd5(xmlPull.nextText());
				} else if ("OnderValidDate".equals(tagName)) {
					setLeftDay(xmlPull.nextText());
				} else if ("TradeID".equals(tagName)) {
					setTradeID(xmlPull.nextText());
				} else if ("ErrorMsg".equals(tagName)) {
					String msg=xmlPull.nextText();
					setErrMsg(msg);
					// The message is also copied into mInfo so that callers holding only the
					// MessengerInfo can see it.
					mInfo.setMessage(msg);
				}
				break;
			default:
				break;
			}
			eventType = xmlPull.next();
		}
		// Always returns true. Malformed XML instead surfaces as XmlPullParserException or
		// IOException.
		return true;

	}
	
	public String getRespMd5() {
		return mRespMd5;
	}

	public void setRespMd5(String mRespMd5) {
		this.mRespMd5 = mRespMd5;
	}

	public String getRamNum() {
		return mRamNum;
	}

	public void setRamNum(String ramNum) {
		this.mRamNum = ramNum;
	}
}
