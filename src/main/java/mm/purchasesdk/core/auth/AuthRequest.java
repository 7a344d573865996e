/*
 * Builds the XML body of an authorization request from a MessengerInfo, device details from
 * Global, and two values set beforehand through setSubsNumb and setNextCycle, so those setters
 * must be called before makeRequest. makeRequest writes one Trusted3AuthReq element whose children
 * appear in the fixed order the serializer calls them. The Signature child comes from getDigest,
 * and the sidSignature, ApData and DexData children are hashes that combine the trade ID with the
 * app key. Any exception while building gives a null result and sets statusCode to 117.
 */
package mm.purchasesdk.core.auth;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.StringWriter;
import java.security.NoSuchAlgorithmException;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.utils.CommUtil;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.core.utils.SecurityUtils;
import mm.purchasesdk.fingerprint.IdentifyApp;

import org.xmlpull.v1.XmlSerializer;

/**
 *  鉴权请求体
 */
public class AuthRequest extends Request {
	
	private final String TAG = AuthRequest.class.getSimpleName();
	/**
	 * Defaults to "1" when setSubsNumb is never called. The value is written unchanged into
	 * SubsNumb, with no check on its format.
	 */
	private String subsNumb  = "1";
	/**
	 * Kept as the string "1" or "0" because it is written directly as the IsNextCycle element
	 * text.
	 */
	private String isNextCycle = "0";							//是否是下个计费点的计费请求
	
	public String isNextCycle() {
		return this.isNextCycle;
	}
	//设置是否是下个计费点的计费请求,1为是，0为否
	public void setNextCycle(Boolean isNext) {
		// The Boolean is unboxed, so a null argument throws NullPointerException instead of
		// falling back to "0".
		if (isNext) {
			isNextCycle = "1";
		} else  {
			isNextCycle = "0";
		}
	}
	
	public void setSubsNumb(String orderCount) {
		subsNumb = orderCount;
	}
	
	/**
	 * Package-visible status. It is set only to 117, and only when makeRequest fails; otherwise it
	 * is left at its previous value.
	 */
	int statusCode;

	
	@Override
	public String makeRequest(Context context, MessengerInfo messengerInfo) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		try {
			serializer.setOutput(writer);
			// The document is declared as UTF-8 and standalone, and StringWriter collects the text
			// that is returned at the end.
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag("","Trusted3AuthReq");
			
			serializer.startTag("","MsgType");
			serializer.text("Trusted3AuthReq");
			serializer.endTag("","MsgType");
			//版本号
			serializer.startTag("","Version");
			serializer.text(messengerInfo.getVersion());
			serializer.endTag("","Version");
			
			serializer.startTag("","BracketID");
			serializer.text("");
			serializer.endTag("","BracketID");
			
			serializer.startTag("","SessionID");
			// Authorization requests always send the session ID as "0"; the real session ID comes
			// back in the response.
			serializer.text("0");								//鉴权此项清空
			serializer.endTag("","SessionID");
			
			serializer.startTag("", "osid");
			serializer.text("1");                               //操作系统代号：1：Android
			serializer.endTag("", "osid");
			
			serializer.startTag("","OSInfo");
			serializer.text(Global.getOSInfo());
			serializer.endTag("","OSInfo");
			
			serializer.startTag("","PayCode");
			serializer.text(messengerInfo.getPaycode());
			serializer.endTag("","PayCode");
			//SPID
			serializer.startTag("","AppID");
			serializer.text(messengerInfo.getAppID());
			serializer.endTag("","AppID");
			
			serializer.startTag("","BracketID");
			serializer.text("");
			serializer.endTag("","BracketID");
			//包月代码
			serializer.startTag("","ProgramId");
			serializer.text(messengerInfo.getProgramID());
			serializer.endTag("","ProgramId");
			//是否是下个计费点的包月计费
			serializer.startTag("", "IsNextCycle");
			serializer.text(isNextCycle);
			serializer.endTag("","IsNextCycle");
			//当前时间戳
			serializer.startTag("","Timestamp");
			serializer.text(messengerInfo.getTimeStamp());
			serializer.endTag("","Timestamp");
			//签名信息
			serializer.startTag("", "Signature");
			// The signature is calculated from the same timestamp that is written in the Timestamp
			// element above, so the two values agree within one request.
			serializer.text(getDigest(messengerInfo));
			serializer.endTag("", "Signature");
			//订阅数
			serializer.startTag("","SubsNumb");
			serializer.text(subsNumb);
			serializer.endTag("","SubsNumb");
			//运营商代码
			serializer.startTag("","MccMnc");
			serializer.text(Global.getMccMnc());
			serializer.endTag("","MccMnc");
			//UA信息
			serializer.startTag("","UAInfo");
			serializer.text(Global.getUAInfo());
			serializer.endTag("","UAInfo");

		
			
			
			//设置TradeID
			serializer.startTag("", "TradeID");
			serializer.text(messengerInfo.getTradeID());
			serializer.endTag("", "TradeID");
			
            //设置静态指纹
			serializer.startTag("", "StaticMark");
			String mark = messengerInfo.getStackMark();
			LogUtil.d(TAG,"Static Mark->"+ mark);
			serializer.text(mark);
			serializer.endTag("", "StaticMark");
			
			//设备类型
			serializer.startTag("", "UserType");
			serializer.text(Global.GetUserType());
			serializer.endTag("", "UserType");
			
			//设置网络类型
			serializer.startTag("", "NetInfo");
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
			
			
			serializer.startTag("", "ChannelID");
			serializer.text(messengerInfo.getChannelID());
			serializer.endTag("", "ChannelID");
			
			//判断是否是手机
			if(Global.isMobile() == true && Global.getIsChangeToPad() == false)
			{
				serializer.startTag("", "sidSignature");
				serializer.text(getSidSignature().getUserSignature());
				serializer.endTag("", "sidSignature");
			}
			else
			{
				serializer.startTag("", "sidSignature");
				serializer.text(SecurityUtils.GetPadSidSignature(context, messengerInfo.getTradeID(), messengerInfo.getAppKey()));
				serializer.endTag("", "sidSignature");
			}
			
			serializer.startTag("", "ApData");
			
			// The PKI string, trade ID and app key are joined with no separator before Global.Md5
			// hashes them.
			String apData = Global.Md5(CommUtil.getPKI(context) + messengerInfo.getTradeID() +messengerInfo.getAppKey());
			
			serializer.text(apData);
			
			Log.e(TAG, apData);
			
			serializer.endTag("", "ApData");
			
			//DEX信息
			serializer.startTag("", "DexData");
			String strClassesSha1=messengerInfo.getClasseSha1().trim();
			Log.e(TAG,"GetClasseSha1:"+strClassesSha1);
			// The trimmed classes SHA-1 string, trade ID and app key are joined with "#", for
			// example "abc#T1#K1". The MD5 of those bytes is cut to characters 8 to 23, sixteen
			// characters, which is the middle half if the digest is a 32-character hex string.
			String cargo=strClassesSha1+"#"
							+messengerInfo.getTradeID()+"#"
							+messengerInfo.getAppKey();
			 
			String Strmd5_16=IdentifyApp.md5(cargo.getBytes()).substring(8, 24);
			serializer.text(Strmd5_16);
			serializer.endTag("", "DexData");
			
			serializer.startTag("", "IAPServiceID");
			serializer.text("399900002500");
			Log.e(TAG, "IAPServiceID:399900002500");
			serializer.endTag("", "IAPServiceID");
			
			serializer.startTag("", "EXDATA");
			// A null user data value still yields an empty EXDATA element, so the element is
			// always present.
			if(messengerInfo.getUserData() != null)
				serializer.text(messengerInfo.getUserData());
			serializer.endTag("", "EXDATA");
			
			serializer.endTag("","Trusted3AuthReq");
			
			serializer.endDocument();
		}  catch (Exception e) {
			LogUtil.e(TAG,"create AuthRequest xml file failed!!" , e );
			statusCode = 117;
			return null;
		}
		
		return writer.toString();
	}
	
	//针对REQ请求体，生成签名信息
	private String getDigest (MessengerInfo messengerInfo) throws NoSuchAlgorithmException {
		// Signed text is appID&programID&appKey&timestamp&channelID, joined in that fixed order.
		StringBuilder builder = new StringBuilder(messengerInfo.getAppID());
		builder.append("&").append(messengerInfo.getProgramID()).append("&").
			   append(messengerInfo.getAppKey()).append("&").append(messengerInfo.getTimeStamp()).
			   append("&").append(messengerInfo.getChannelID());
		
		byte[] temp = IdentifyApp.md5digest(builder.toString());
		
		if (temp == null) {
			LogUtil.e(TAG ,"create signature failed." );
			return null;
		} else {
			StringBuffer buf = new StringBuffer("");	//before base64 this code use hex.
			// Each digest byte becomes two hex digits. A byte of -1 is shifted to 255 and becomes
			// "ff", while 10 is padded to "0a", so 16 MD5 bytes give 32 characters.
			for (int offset = 0; offset < temp.length; offset++) {
	            int i = temp[offset];
	            if (i < 0) i += 256;
	            if (i < 16) buf.append("0");
	            buf.append(Integer.toHexString(i));
			}
			// The uppercase hex text, not the raw digest, is what gets base64-encoded, so the
			// result encodes 32 ASCII characters.
			return IdentifyApp.base64encode(buf.toString().toUpperCase().getBytes());
		}
	}
}
