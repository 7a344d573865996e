/*
 * Builds the Trusted2QueryReq XML message for a transaction query. makeRequest writes the fields
 * in a fixed order, records a new OutTradeId in Global and the timestamp in the MessengerInfo,
 * then signs the message with getDigest. The signature depends on that timestamp already being
 * stored.
 */
package mm.purchasesdk.core.query;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.StringWriter;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.core.utils.SecurityUtils;
import mm.purchasesdk.fingerprint.IdentifyApp;

import org.xmlpull.v1.XmlSerializer;

/**
 * 交易查询请求封装
 *
 */
public class QueryRequest extends Request {
	private static final String TAG = QueryRequest.class.getSimpleName();	
	/**
	 * Set to 117 when building the XML throws. makeRequest does not return it.
	 */
	private int statuscode = 0;

	/**
	 * 取得交易查询请求报文
	 */
	@Override
	public String makeRequest(Context context, MessengerInfo mInfo) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sWriter = new StringWriter();
		try {
			serializer.setOutput(sWriter);
			serializer.startDocument(Request.ENCODING, true);
			serializer.startTag("", "Trusted2QueryReq");

			serializer.startTag("", "MsgType");
			serializer.text("Trusted2QueryReq");
			serializer.endTag("", "MsgType");

			serializer.startTag("", "Version");
			serializer.text(mInfo.getVersion());
			serializer.endTag("", "Version");

			serializer.startTag("", "PayCode");
			serializer.text(mInfo.getPaycode());
			serializer.endTag("", "PayCode");

			serializer.startTag("", "AppID");
			serializer.text(mInfo.getAppID());
			serializer.endTag("", "AppID");

			serializer.startTag("", "OutTradeId");
			// The generated ID is also stored in Global and reused below for the pad signature.
			String OutTradeId = Global.generateTransactionID(mInfo.getAppID(), mInfo.getPaycode());
			Global.setOutTradeId(OutTradeId);
			Log.e(TAG, "OutTradeId:" + OutTradeId);
			serializer.text(OutTradeId);
			serializer.endTag("", "OutTradeId");

			serializer.startTag("", "ProgramId");
			serializer.text(mInfo.getProgramID());
			serializer.endTag("", "ProgramId");

			serializer.startTag("", "Timestamp");
			// Whole seconds since the epoch. For example, 1234567890123 ms becomes "1234567890".
			String timestamp = Long.valueOf(
					Calendar.getInstance().getTimeInMillis() / 1000L)
					.toString();
			// The timestamp must be stored before getDigest runs, because the digest reads it back
			// from mInfo.
			mInfo.setTimeStamp(timestamp);
			serializer.text(timestamp);
			serializer.endTag("", "Timestamp");

			serializer.startTag("", "TradeID");
			// A missing trade ID is written as an empty element, so the tag is always present.
			if (mInfo.getTradeID() == null) {
				serializer.text("");
			} else {
				serializer.text(mInfo.getTradeID());
			}
			serializer.endTag("", "TradeID");

			serializer.startTag("", "Signature");
			serializer.text(getDigest(mInfo));
			serializer.endTag("", "Signature");

			serializer.startTag("", "imsi");
			serializer.text(Global.getImsi());
			serializer.endTag("", "imsi");

			serializer.startTag("", "imei");
			serializer.text(Global.getImei());
			serializer.endTag("", "imei");
			
			// On a mobile device that has not switched to pad mode, the signature comes from the
			// SignView set on this request, which must be set beforehand. Otherwise it is computed
			// from the context, OutTradeId and app key.
			if (Global.isMobile() && !Global.getIsChangeToPad()) {
				serializer.startTag("", "sidSignature");
				serializer.text(getSidSignature().getUserSignature());
				serializer.endTag("", "sidSignature");
			} else {
				serializer.startTag("", "sidSignature");
				serializer.text(SecurityUtils.GetPadSidSignature(context,
						OutTradeId, mInfo.getAppKey()));
				serializer.endTag("", "sidSignature");
			}
			serializer.endTag("", "Trusted2QueryReq");
			serializer.endDocument();
		} catch (Exception e) {
			LogUtil.e(TAG,"create QueryRequest xml file failed!!", e);
			// 请求报文formate失败
			statuscode = 117;
		}
		return sWriter.toString();
	}

	/**
	 * 摘要生成算法
	 * 
	 * @return Base64Encode(Md5(AppID & PayCode & AppKey & Timestamp))
	 * @throws NoSuchAlgorithmException
	 */
	private String getDigest(MessengerInfo mInfo)
			throws NoSuchAlgorithmException {
		// Joins AppID, PayCode, AppKey and Timestamp with "&" in that order. The server-side check
		// would need the same order.
		StringBuilder sb = new StringBuilder(mInfo.getAppID());
		sb.append("&").append(mInfo.getPaycode()).append("&")
				.append(mInfo.getAppKey()).append("&")
				.append(mInfo.getTimeStamp());

		byte[] result = IdentifyApp.md5digest(sb.toString());
		if (result == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer("");
		for (int offset = 0; offset < result.length; offset++) {
			// Converts the signed byte to the range 0 to 255. For example, -1 becomes 255 and
			// gives "ff", while 10 is padded to "0a".
			int i = result[offset];
			if (i < 0)
				i += 256;
			if (i < 16) {
				buf.append("0");
			}
			buf.append(Integer.toHexString(i));
		}
		// The uppercase hex text itself, not the raw digest bytes, is Base64-encoded. A 16-byte
		// digest gives 32 hex characters, which encode to 44 Base64 characters.
		String temp = IdentifyApp.base64encode(buf.toString().toUpperCase()
				.getBytes());

		return temp;
	}
}
