package mm.purchasesdk.core.unsubscribe;

import android.content.Context;
import android.util.Xml;

import java.io.StringWriter;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.core.utils.SecurityUtils;
import mm.purchasesdk.fingerprint.IdentifyApp;

import org.xmlpull.v1.XmlSerializer;

/**
 *
 * Name: UnSubscribeRequest
 * Description: unSubscribe service request class, generating the xml data which will be sent to the MM server
 *				for checking the unSubscribe user's purchases record information
 *
 */
public class UnSubscribeRequest extends Request {
	private final String TAG = UnSubscribeRequest.class.getSimpleName();
	/*
	 * Making the request xml file, it will be using in the Request protocol class and referenced by the
	 * NetworkProvider
	 * @param ctx The Activity context
	 * @param info The MessengerInfo object is messenger's customer information
	 * @return String The XML format request that will send to the MM server
	 * @see <MsgType>Trusted2UnSubsReq</MsgType>
	 * @see <Version>{0}</Version>
	 * @see <PayCode>{1}</PayCode>
	 * @see <AppID>{2}</AppID>
	 * @see <OutTradeId>{3}</OutTradeId>
	 * @see <Timestamp>{4}</Timestamp>
	 * @see <ChannelID>{5}</ChannelID>
	 * @see <Signature>{6}</Signature>
	 * @see <sidSignature>{7}</sidSignature>
	 * @see <UnSubType>{8}</UnSubType>
	 *
	 */
	@Override
	public String makeRequest(Context ctx, MessengerInfo info) {
		XmlSerializer xs = Xml.newSerializer();
		StringWriter wr = new StringWriter();
		try
        {
			xs.setOutput(wr);
			xs.startDocument("UTF-8", true);
			xs.startTag("", "Trusted2UnSubsReq");
				xs.startTag("", "MsgType");
				xs.text("Trusted2UnSubsReq");
				xs.endTag("", "MsgType");
				
				xs.startTag("", "Version");
				xs.text(info.getVersion());
				xs.endTag("", "Version");
				
				xs.startTag("", "PayCode");
				xs.text(info.getPaycode());
				xs.endTag("", "PayCode");
				
				xs.startTag("", "AppID");
				xs.text(info.getAppID());
				xs.endTag("", "AppID");
				
				xs.startTag("", "OutTradeId");
				// Generated before the signatures and stored globally; the pad sid signature below
				// is computed from this same value.
				String OutTradeId = Global.generateTransactionID(info.getAppID(), info.getPaycode());
				Global.setOutTradeId(OutTradeId);
				xs.text(OutTradeId);
				xs.endTag("", "OutTradeId");
				
				xs.startTag("", "Timestamp");
				// Whole seconds since the epoch, e.g. 1700000000123 ms gives "1700000000". The
				// same string goes into the digest, so both must use this one value.
				String Timestamp = Long.valueOf(Calendar.getInstance().getTimeInMillis()/1000).toString();
				xs.text(Timestamp);
				xs.endTag("", "Timestamp");
				
				xs.startTag("", "ChannelID");
				String ChannelID = info.getChannelID();
				xs.text(ChannelID);
				xs.endTag("", "ChannelID");
				
				xs.startTag("", "Signature");
				xs.text(getDigest(Timestamp, info));
				xs.endTag("", "Signature");

				
				// The phone signature is used only on a phone that has not switched to pad; every
				// other case uses the pad signature.
				if (Global.isMobile() && !Global.getIsChangeToPad())
				{
					xs.startTag("", "sidSignature");
					xs.text(getSidSignature().getUserSignature());
					xs.endTag("", "sidSignature");
				}
				else
				{
					xs.startTag("", "sidSignature");
					xs.text(SecurityUtils.GetPadSidSignature(ctx, OutTradeId, info.getAppKey()));
					xs.endTag("", "sidSignature");
				}
				
				xs.startTag("", "UnSubType");
				xs.text("1");
				xs.endTag("", "UnSubType");
				xs.endTag("", "Trusted2UnSubsReq");
				xs.endDocument();
		} catch (Exception e) 
		{
			// Any failure sets status 117, and whatever XML was written so far, possibly none, is
			// still returned.
			LogUtil.e(TAG, "create QueryRequest xml file failed!!", e);
			PurchaseCode.setStatusCode(117);
		}

		return wr.toString();
	}
	
	/**
	 * Signs appID&paycode&appKey&timestamp&channelID: the digest bytes become two-digit lowercase
	 * hex, are uppercased, then Base64-encoded as ASCII. E.g. byte -1 becomes 255, "ff"; byte 10
	 * becomes "0a". A null digest yields a null signature.
	 */
	private String getDigest(String timestamp, MessengerInfo info) throws NoSuchAlgorithmException
	{
		StringBuilder sb = new StringBuilder(info.getAppID());
		sb.append("&").append(info.getPaycode()).append("&")
		  .append(info.getAppKey()).append("&").append(timestamp)
		  .append("&").append(info.getChannelID());
		byte[] digest = IdentifyApp.md5digest(sb.toString());
		
		if(digest == null)
		{
			return null;
		}
		else
		{
			StringBuffer hexString = new StringBuffer("");
			for(int i = 0; i < digest.length; i++)
			{
				int b = digest[i];
				// Java bytes are signed; adding 256 maps -128..-1 to 128..255.
				if(b < 0)
				{
					b += 256;
				}
				
				// Pads to two digits so each byte gives exactly two characters.
				if(b < 16)
				{
					hexString.append("0");
				}
				
				hexString.append(Integer.toHexString(b));
			}
			
			return IdentifyApp.base64encode(hexString.toString().toUpperCase().getBytes());
		}
	}

}
