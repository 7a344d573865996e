/*
 * Decides whether a purchase is already authorized by asking a local database provider and then a
 * network provider, in that order, stopping at the first one that gives a definite answer. When a
 * provider says the user may still buy, its AuthResponse is copied into the caller's BillingArgs:
 * check code image, session and check IDs, password and SMS flags, product info and prompt text.
 * parseAuth and parserAuth turn an authorization XML document into an Auth object. dyQuest records
 * in the static MarkManager.iS_NEED_DYQUESTION flag whether a dynamic question is needed and, if
 * so, asks MarkManager to fetch it.
 */
package mm.purchasesdk.core.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.billing.ProductInfo;
import mm.purchasesdk.core.dataprovider.DBProvider;
import mm.purchasesdk.core.dataprovider.DataProvider;
import mm.purchasesdk.core.dataprovider.NetworkProvider;
import mm.purchasesdk.core.protocol.BillingArgs;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.fingerprint.MarkManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 鉴权管理器
 *
 */
public class AuthManager {
	private static final String TAG = AuthManager.class.getSimpleName();

	/**
	 * 鉴权<br>
	 * 依次通过本地DB和网络进行鉴权。<br>
	 * 返回true表示已鉴权，false表示可继续购买，null表示出错
	 */
	public static Boolean checkAuth(Context context , BillingArgs args , 
			MessengerInfo info) {
		
		// Tri-state result: true when authorized, false when the purchase may go on, and null when
		// any error occurs or when no provider gave an answer, such as every provider throwing
		// PurchaseException.
		Boolean isCheckPasssed 		= null;		//false if purchase can continue
		List<DataProvider> dataProviders = null;
		
		// Order matters: the local DB is asked first so that a cached authorization avoids the
		// network call.
		dataProviders = new ArrayList<DataProvider>();
		dataProviders.add(new DBProvider(context));
		dataProviders.add(new NetworkProvider(context));
		
		// One request and one response object are shared by both providers, so fields set by the
		// DB provider stay visible when the network provider runs.
		AuthRequest 	request 	= new AuthRequest();
		AuthResponse 	authResponse= new AuthResponse();
		
		// The order count is sent as a decimal string, for example 3 becomes "3", and fills the
		// request's SubsNumb element.
		request.setSubsNumb("" + info.getOrderCount());
		request.setNextCycle(info.ismNextCycle());
		
		Iterator<DataProvider> iterator = dataProviders.iterator();
		while (iterator.hasNext()) {
			DataProvider dataProvider = iterator.next();
			
			try {
				if (dataProvider.checkAuth(request , authResponse , info) == true) {		
					info.setOrderID(authResponse.getOrderId());									//鉴权成功
					info.setTradeID(authResponse.getTradeID());
					info.setLeftDay(authResponse.getLeftDay());										//剩余包月天数
					
					isCheckPasssed = true;
					break;
				}
				else { 
					// A null return code means this provider had no answer, so the loop moves on
					// to the next source instead of deciding.
					if (authResponse.getReturnCode() == null) continue;							//对于查询本地DB，如果没有，则此项为空，直接继续					
					Boolean isCanPurchase = authResponse.canPurchase();								//判断是否可以继续购买
					
					if (isCanPurchase) {
						Boolean isNeedInput   	= authResponse.isNeedInput();						//是否需要用户输入
						// The check code arrives as base64 text. It is decoded to bytes and then
						// to a Bitmap, and a decode failure aborts the whole check with null.
						if (authResponse.getCheckCode() != null && isNeedInput) {					//需要输入验证码时，解码验证码图片
							byte[] base64decode = authResponse.getCheckCode().getBytes();
							try {
								base64decode = MarkManager.base64decode(new String(base64decode));
							} catch (Exception e) {
								LogUtil.e(TAG,  "base 64 decrypt license file failure" + e.toString());
								return null;
							}
							Bitmap checkCode 	= BitmapFactory.decodeByteArray(base64decode, 0, base64decode.length);
							args.setCheckCode(checkCode);
						}

						args.setCheckId(authResponse.getCheckId());									//购买验证码ID
						args.setSessionId(authResponse.getSessionId());								//本交易会话ID
						// The password flag is true only when the pay-password status string is
						// exactly "1".
						args.setNeedPasswd(authResponse.getPayPassStatus().equals("1"));			//是否需要输入密码
						args.setNeedSmsCode(authResponse.isNeedSMSCode());							//是否需要短信验证码
						args.setPaycode(info.getPaycode());											//本交易计费点代码
						args.setCert(info.getCopyrightCert());										//版权证书
						args.setIsNeedInput(isNeedInput);											//是否需要用户输入
						args.setMobile(Global.isMobile());
						args.setDyQuestion(authResponse.getDynamicQuest());
						
						ProductInfo info2 = authResponse.getProductInfo();							//计费点商品信息
						// A response that allows purchasing but has no product info is treated as
						// an error: status 273 is set and null is returned.
						if (info2 == null) {
							PurchaseCode.setStatusCode(273);
							return null;
						} else args.setInfo(info2);
						
						args.setPromptMsg(authResponse.getPromptMsg());								//显示相关提示信息(中文及连接)
						args.setPromptUrl(authResponse.getPromptUrl());
						args.setInstructionUrl(authResponse.getInstructionUrl());
						
					} else return null;																//此时不支持购买,直接返回null(告知调用者错误)
					// Reached only after BillingArgs is filled. The loop stops here, so the
					// network provider is not asked once the DB provider has already allowed the
					// purchase.
					isCheckPasssed = false;																		//鉴权失败,但可继续进行购买
					break;
				}	
			} catch (PurchaseException e) {
				//记录错误后继续尝试下一个数据源
				PurchaseCode.setStatusCode(115);
				// Only PurchaseException is caught here. Status 115 is recorded and the next
				// provider is tried, so if the last provider also fails the method returns null.
				LogUtil.e(TAG,"checkAuth failure " + e.toString());
			}
		}
		return isCheckPasssed;
	}

	public static Auth parserAuth(XmlPullParser parser) throws Exception {
		Auth am = null;
		// Walks the pull-parser events until END_DOCUMENT. Each recognized start tag's text is
		// read with nextText and stored in the Auth object created at the MM_User_Authorization
		// tag. Unknown tags are ignored.
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if ("MM_User_Authorization".equals(tag)) {
					am = new Auth();					//new AuthCache file
				} else if ("IMEI".equals(tag)) {
					am.imei = parser.nextText();
				} else if ("IMSI".equals(tag)) {
					am.imsi = parser.nextText();
				} else if ("mobile_phone".equals(tag)) {
					am.mobilePhone = parser.nextText();
				} else if ("APPUID".equals(tag)) {
					am.appuid = parser.nextText();
				} else if ("cotnentID".equals(tag)) {
					am.cotnentID = parser.nextText();
				} else if ("PayCode".equals(tag)) {
					am.paycode = parser.nextText();
				} else if ("order_time".equals(tag)) {
					am.orderTime = parser.nextText();
				} else if ("notBeforetime".equals(tag)) {
					// The validity bounds are 14-digit yyyyMMddHHmmss strings, parsed in the
					// default time zone into epoch milliseconds.
					SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss"); 
					Date date = dataFormat.parse(parser.nextText());
					
					am.notBefore = date.getTime();
					LogUtil.d("AUTH_XML" ,"before: " + am.notBefore);
				} else if ("notAftertime".equals(tag)) {
					SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss"); 
					Date date = dataFormat.parse(parser.nextText());
					am.notAfter = date.getTime();
					LogUtil.d("AUTH_XML" ,"after: " + am.notAfter);
				} else if ("digestAlg".equals(tag)) {
					am.digestAlg = parser.nextText();
				} else if ("digest".equals(tag)) {
					am.digest = parser.nextText();
				} else if ("timestamp".equals(tag)) {
					am.timestamp = parser.nextText();
				} else if ("SignatureValue".equals(tag)) {
					am.signatureValue = parser.nextText();
				} 
				break;
			}
			event = parser.next();
		}
		// An authorization without an APPUID element counts as absent, so callers get null just as
		// they would for a document with no MM_User_Authorization tag.
		if (am != null && am.appuid == null) {
			am = null;
		}
		return am;
	}

	public static Auth parseAuth(byte[] bytes, String encode) throws Exception {
		// The encoding argument is handed to setInput. Parsing and any parse errors are passed
		// straight through to parserAuth's callers.
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
	
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		parser.setInput(bais, encode);
		
		return AuthManager.parserAuth(parser);
	}
	//动态问题获取
	private static void dyQuest(AuthResponse authResponse, String appid)
	{
		String dyQuestion = authResponse.getDynamicQuest();
		LogUtil.d(TAG,"dyQuestion-->"+dyQuestion);
		// An empty string is treated the same as null: no dynamic question is needed.
		if(dyQuestion==null || dyQuestion.equals(""))
		{
			MarkManager.iS_NEED_DYQUESTION = false;
			
		}
		else
		{
			MarkManager.iS_NEED_DYQUESTION = true;
			MarkManager.getDyQuestion(dyQuestion, appid, authResponse.getSessionId());
		}
	}
}
