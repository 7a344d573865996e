/*
 * Builds and signs the XML body of a product-info query. makeRequest writes the message type,
 * version, subscription count, pay code and app ID from the messenger. It adds an OutTradeId and
 * its signature only when DBProvider holds a phone number. It then writes a timestamp in seconds
 * and a Signature that getDigest computes over that same timestamp. Any exception during building
 * is logged and turns the result into null, with statusCode set to 117.
 */
package mm.purchasesdk.core.ProductInfo;

import android.content.Context;
import android.util.Xml;

import java.io.StringWriter;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.core.utils.SecurityUtils;
import mm.purchasesdk.fingerprint.IdentifyApp;

import org.xmlpull.v1.XmlSerializer;

public class ProductInfoRequest extends Request
{

	private final String TAG = ProductInfoRequest.class.getSimpleName();
	/**
	 * Sent as the SubsNumb element, and it stays "1" unless setSubsNumber receives a count above
	 * one.
	 */
	private String subsNumb = "1";
	/**
	 * Package-visible. It is set only when makeRequest fails, so a caller that gets null can read
	 * 117 here.
	 */
	int statusCode;

	private String isNextCycle = "0";

	public void setSubsNumber(int subsNumb)
	{
		// Counts of 1 or less keep the default: setSubsNumber(3) stores "3", while
		// setSubsNumber(0) or setSubsNumber(-2) leaves "1".
		if (subsNumb > 1)
			this.subsNumb = subsNumb + "";
	}

	/**
	 * 构建xml格式的商品信息查询请求字符串
	 */
	@Override
	public String makeRequest(Context context, MessengerInfo messenger)
	{

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try
		{
			serializer.setOutput(writer);
			// Declares UTF-8 encoding with standalone="yes" in the XML prolog.
			serializer.startDocument("UTF-8", true);

			serializer.startTag("", "Trusted3AppQueryReq");

			serializer.startTag("", "MsgType");
			serializer.text("Trusted3AppQueryReq");
			serializer.endTag("", "MsgType");

			serializer.startTag("", "Version");
			serializer.text(messenger.getVersion());
			serializer.endTag("", "Version");

			serializer.startTag("", "SubsNumb");
			serializer.text(subsNumb);
			serializer.endTag("", "SubsNumb");

			serializer.startTag("", "PayCode");
			serializer.text(messenger.getPaycode());
			serializer.endTag("", "PayCode");

			serializer.startTag("", "AppID");
			serializer.text(messenger.getAppID());
			serializer.endTag("", "AppID");

			DBProvider mDBProvider = new DBProvider(context);

			// The stored phone number decides whether the request carries OutTradeId and
			// sidsignature; ProductInfoManager clears the numbers after a failed query.
			if (null != mDBProvider.GetPhoneNum())
			{

				// The same generated ID goes into both OutTradeId and the sidsignature input, so
				// the two elements always refer to one transaction.
				String strOutTradeId = Global.generateTransactionID(
						messenger.getAppID(), messenger.getPaycode());
				serializer.startTag("", "OutTradeId");
				serializer.text(strOutTradeId);
				serializer.endTag("", "OutTradeId");

				serializer.startTag("", "sidsignature");
				serializer.text(SecurityUtils.GetPadSidSignature(context,
						strOutTradeId, messenger.getAppKey()));
				serializer.endTag("", "sidsignature");
			}

			serializer.startTag("", "Timestamp");
			// Milliseconds are cut to whole seconds, e.g. 1700000000123 becomes "1700000000". The
			// same string is passed to getDigest, so Signature covers exactly the sent Timestamp.
			String timestamp = Long.valueOf(
					Calendar.getInstance().getTimeInMillis() / 1000)
					.toString();
			serializer.text(timestamp);
			serializer.endTag("", "Timestamp");

			serializer.startTag("", "Signature");
			serializer.text(this.getDigest(timestamp, messenger));
			serializer.endTag("", "Signature");

			serializer.endTag("", "Trusted3AppQueryReq");
			serializer.endDocument();
		}
		catch (Exception e)
		{
			// This single catch also covers the NoSuchAlgorithmException declared by getDigest and
			// any serializer I/O error.
			LogUtil.e(TAG, "create AuthRequest xml file failed!!", e);
			statusCode = 117;
			return null;
		}

		return writer.toString();
	}

	/**
	 * Computes the MD5 of the signed text, renders it as uppercase hex and Base64-encodes those
	 * ASCII hex characters. It returns null when md5digest yields null.
	 */
	private String getDigest(String timestamp, MessengerInfo messenger)
			throws NoSuchAlgorithmException
	{

		// 拼接验签字符串
		StringBuilder sb = new StringBuilder(messenger.getAppID());
		// The signed text is "appID&paycode&appKey&timestamp", for example "A&P&K&1700000000".
		sb.append("&").append(messenger.getPaycode()).append("&")
				.append(messenger.getAppKey()).append("&").append(timestamp);

		// getMD5
		String digest = null;
		byte[] res = IdentifyApp.md5digest(sb.toString());

		if (null == res)
		{
			LogUtil.e(TAG, "create signature failed.");
		}
		else
		{// convert to hex ascii
			StringBuffer sb2 = new StringBuffer("");
			for (int i = 0; i < res.length; i++)
			{
				// Java bytes are signed, so -1 becomes 255 and is printed as "ff"; a value of 10
				// gets a leading "0" and prints "0a", so each byte gives exactly two characters.
				int value = res[i];
				if (value < 0)
				{
					value += 256;
				}
				if (value < 16)
				{
					sb2.append("0");
				}
				sb2.append(Integer.toHexString(value));
			}
			// convert to Base64 ascii
			String string = sb2.toString();

			// Case matters because Base64 is applied to the hex text itself: "0aff" is encoded as
			// the bytes of "0AFF", not of "0aff".
			String authata = string.toUpperCase();

			digest = IdentifyApp.base64encode(authata.getBytes());
		}

		return digest;
	}

}
