package mm.purchasesdk.core.copyright;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Response;
import mm.purchasesdk.core.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 请求版权返回报文
 * 
 */
public class CopyrightResponse extends Response {

	private static final String TAG = CopyrightResponse.class.getSimpleName();

	private static final String TAG_COPYRIGHT = "<MM_Application_Copyright_Declaration>";
	private static final String TAG_COPYRIGHTEND = "</MM_Application_Copyright_Declaration>";
	private static final String TAG_RESULT = "result";
	private static final String TAG_ERRORMSG = "errormsg";

	public String mResult; // 是否成功
	public String mErrormsg; // 错误信息
	public String mCopyright;

	@Override
	public boolean parse(String data, MessengerInfo info) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
		parser.setInput(bais, "utf-8");
		// result and errormsg are matched ignoring case and at any depth, and a repeated tag keeps
		// its last text.
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if (tag.compareToIgnoreCase(CopyrightResponse.TAG_RESULT) == 0) {
					mResult = parser.nextText();
				} else if (tag.compareToIgnoreCase(CopyrightResponse.TAG_ERRORMSG) == 0) {
					mErrormsg = parser.nextText();
				}
				break;
			default:
				break;
			}
			event = parser.next();
		}

		// The declaration is taken as raw text rather than from the parse, so it stays exactly as
		// the server sent it.
		int pos = data.indexOf(TAG_COPYRIGHT);
		if (pos == -1) {
			LogUtil.w(TAG, "no copyright content found in the response");
			return false;
		}
		// lastIndexOf makes the span run from the first opening marker to the last closing one, so
		// a reply holding two declarations yields both and the text between them.
		int posend = data.lastIndexOf(TAG_COPYRIGHTEND);
		if (posend == -1) {
			LogUtil.w(TAG, "no copyright content found in the response");
			return false;
		}
		mCopyright = data.substring(pos, posend + TAG_COPYRIGHTEND.length());
		return true;
	}
}
