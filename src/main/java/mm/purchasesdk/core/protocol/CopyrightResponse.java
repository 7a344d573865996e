package mm.purchasesdk.core.protocol;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.core.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * to parse the copyright message
 * 
 */

public class CopyrightResponse extends Response {

	private static final String TAG_COPYRIGHT = "<MM_Application_Copyright_Declaration>";
	private static final String TAG_COPYRIGHTEND = "</MM_Application_Copyright_Declaration>";
	private static final String TAG_RESULT = "result";
	private static final String TAG_ERRORMSG = "errormsg";
	private static final String TAG = CopyrightResponse.class.getSimpleName();
	public String mCopyright;
	public String mResult;
	public String mErrormsg;

	@Override
	public boolean parse(String resp, MessengerInfo info)
			throws XmlPullParserException, IOException {

		boolean copyrightValidate = true;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parse = factory.newPullParser();
		ByteArrayInputStream stream = new ByteArrayInputStream(resp.getBytes());
		parse.setInput(stream, "utf-8");
		int eventType = parse.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

				case XmlPullParser.START_TAG: {
					String name = parse.getName();
					// Names compare ignoring case, so Result or RESULT also match; nextText reads
					// the element text and moves the parser to its end tag.
					if (name.compareToIgnoreCase(TAG_RESULT) == 0) {
						mResult = parse.nextText();
					} else if (name.compareToIgnoreCase(TAG_ERRORMSG) == 0) {
						mErrormsg = parse.nextText();
					}
				}

			}
			eventType = parse.next();

		}

		// Takes the span from the first opening marker to the end of the last closing marker, both
		// tags included; e.g.
		// "x<MM_Application_Copyright_Declaration>c</MM_Application_Copyright_Declaration>y" keeps
		// everything but x and y. If either marker is missing it returns false, whatever mResult
		// holds.
		int position = (resp.indexOf(TAG_COPYRIGHT));
		if (position != -1) {
			int position2 = resp.lastIndexOf(TAG_COPYRIGHTEND);
			if (position2 != -1) {
				mCopyright = resp.substring(position, position2
						+ TAG_COPYRIGHTEND.length());
				return copyrightValidate;
			}
		}

		LogUtil.w(TAG, "no copyright content found in the response");
		return false;
	}

}
