/*
 * Holds the fields of a server reply to an authorisation request and fills them by parsing the
 * reply's XML. parse walks the reply with a pull parser and copies the text of each recognised tag
 * into a field through its setter, skipping tags it does not know. The PaycodeInfo block is cut
 * out of the raw string and parsed a second time with a DOM parser into a ProductInfo and a prompt
 * string. Some tags also write to Global (the SMS switch and AllPayWay), and ErrorMsg is copied
 * into the caller's MessengerInfo, so parse has effects beyond this object. The boolean helpers
 * read the return code and the SMS switch, so their answers reflect a reply only after parse has
 * set those values.
 */
package mm.purchasesdk.core.auth;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mm.purchasesdk.core.billing.ProductInfo;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Response;
import mm.purchasesdk.core.ui.ViewItemInfo;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AuthResponse extends Response {

	/**
	 * Attribute and element names that parseProductInfo looks up inside the PaycodeInfo block.
	 */
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String VALUE = "value";
	private static final String TYPE = "type";
	private static final String ITEM = "Item";
	private static final String MOBILE = "mobile";
	
	private ProductInfo mProductInfo = null;
	private String dynamicQuest;
	private String sessionId;
	private String feeRemind;
	private String checkId;
	private String checkCode;
	private String payPassStatus;
	private String multiSubs;
	private String orderId;
	private String ramNum;
	private Auth auth;
	/**
	 * Starts as "0", so isNeedSMSCode answers false when the reply carries no SmsCodeSwitch tag.
	 */
	private String smsCodeSwitch = "0";
	/**
	 * These start empty rather than null, so a reply that lacks the tag leaves an empty string
	 * here.
	 */
	private String respMd5 = "";
	private String promptInfo = "";
	private String tradeID="";
	private String promptMsg = "";
	private String PromptUrl = "";
	private String mLeftDay = "";
	private String mInstructionUrl = "";//使用说明页
	public String getLeftDay() {
		return mLeftDay;
	}

	public void setLeftDay(String leftDay) {
		mLeftDay = leftDay;
	}

	public ProductInfo getProductInfo() {
		return mProductInfo;
	}

	public void setProductInfo(ProductInfo info) {
		mProductInfo = info;
	}

	public String getPromptInfo() {
		return promptInfo;
	}

	public void setPromptInfo(String promptInfo) {
		this.promptInfo = promptInfo;
	}

	public String getRespMd5() {
		return respMd5;
	}

	public void setRespMd5(String respMd5) {
		this.respMd5 = respMd5;
	}

	public String getPromptMsg() {
		return promptMsg;
	}

	public void setPromptMsg(String promptMsg) {
		this.promptMsg = promptMsg;
	}

	public String getPromptUrl() {
		return PromptUrl;
	}

	public void setPromptUrl(String promptUrl) {
		PromptUrl = promptUrl;
	}

	public String getTradeID() {
		return tradeID;
	}

	/**
	 * A null argument is ignored, so the earlier value, empty by default, is kept.
	 */
	public void setTradeID(String aTradeID) {
		if(aTradeID != null) {
			tradeID = aTradeID;
		}
	}
	
	public String getDynamicQuest() {
		LogUtil.d("AuthResponse", "Dynamic Question->" + dynamicQuest);
		return dynamicQuest;
	}

	public void setDynamicQuest(String dynamicQuest) {
		this.dynamicQuest = dynamicQuest;
	}

	public String getRamNum() {
		return ramNum;
	}

	public void setRamNum(String ramNum) {
		this.ramNum = ramNum;
	}
	
	/**
	 * True for every return code except "6"; it calls equals on getReturnCode(), so a return code
	 * has to be set first.
	 */
	public Boolean isNeedInput () {
		return getReturnCode().equals("6") ? false : true;
	}
	
	/**
	 * Only "2" and "6" allow a purchase; with isNeedInput, "6" means purchasable with no input and
	 * "2" means purchasable with input.
	 */
	public Boolean canPurchase() {
		return (getReturnCode().equals("2") || getReturnCode().equals("6")) ? true : false;
	}
	
	/**
	 * Any value other than the exact string "0" counts as on, including "1" or an empty string.
	 */
	public Boolean isNeedSMSCode () {
		return getSmsCodeSwitch().equals("0") ? false : true;
	}

	public Auth getAuth() {
		return auth;
	}

	public void setAuth(Auth auth) {
		this.auth = auth;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getFeeRemind() {
		return feeRemind;
	}

	public void setFeeRemind(String feeRemind) {
		this.feeRemind = feeRemind;
	}

	public String getCheckId() {
		return checkId;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getPayPassStatus() {
		return payPassStatus;
	}

	public void setPayPassStatus(String payPassStatus) {
		this.payPassStatus = payPassStatus;
	}

	public String getMultiSubs() {
		return multiSubs;
	}

	public void setMultiSubs(String multiSubs) {
		this.multiSubs = multiSubs;
	}
	@Override
	public String getOrderId() {
		return orderId;
	}
	@Override
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSmsCodeSwitch() {
		return smsCodeSwitch;
	}

	public void setSmsCodeSwitch(String smsCodeSwitch) {
		this.smsCodeSwitch = smsCodeSwitch;
	}
	
	public void setInstructionUrl(String url){
		mInstructionUrl = url;
	}
	
	public String getInstructionUrl(){
		return mInstructionUrl;
	}
	/**
	 * Stored through Global rather than in a field of this object.
	 */
	private void setAllPayWay(String AllPayWay){
		Global.setAllpayway(AllPayWay);
	}
	@Override
	public boolean parse(String data,MessengerInfo messengerInfo) throws XmlPullParserException, IOException{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
		parser.setInput(bais, "utf-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			// getName() gives null for text events, and calling equals on the constant strings
			// below keeps that case harmless.
			String tag = parser.getName();
			switch (event) {
				// Each recognised tag reads its text with nextText(), which leaves the parser on
				// the matching end tag; the next() at the bottom of the loop then moves past it.
				case XmlPullParser.START_TAG:
					if ("ReturnCode".equals(tag)) { 												//返回相应的代码
						setReturnCode(parser.nextText());
					} else if ("SessionID".equals(tag)) { 
						setSessionId(parser.nextText());
					} else if ("FeeRemind".equals(tag)) { 										//费用提醒
						setFeeRemind(parser.nextText());
					} else if ("CheckID".equals(tag)) { 
						setCheckId(parser.nextText());
					} else if ("CheckCode".equals(tag)) { 										//检验码
						setCheckCode(parser.nextText());
					} else if ("PayPassStatus".equals(tag)) { 
						setPayPassStatus(parser.nextText());
					} else if ("SessionID".equals(tag)) { 										//请求SESSIONID
						setSessionId(parser.nextText());
					} else if ("MultiSubs".equals(tag)) { 
						setMultiSubs(parser.nextText());
					}else if("OrderID".equals(tag)){ 
						setOrderId(parser.nextText());
					}else if("randNum".equals(tag)){ 											//标记随机号码
						setRamNum(parser.nextText());
					}else if("DynamicQuest".equals(tag)){ 										//动态问题
						setDynamicQuest(parser.nextText());
					}else if("SmsCodeSwitch".equals(tag)){ 										//标记需要手机验证码的开,还是关 0 close, 1 open
						setSmsCodeSwitch(parser.nextText());
						// Copied into Global at once, so code reading the global switch sees this
						// reply's value.
						Global.setSMSSwitch(getSmsCodeSwitch());
					}else if("OnderValidDate".equals(tag)){ 									//剩余有效天数
						setLeftDay(parser.nextText());
					}else if("TradeID".equals(tag)){ 												//交易ID
						setTradeID(parser.nextText());
					}
					else if("PaycodeInfo".equals(tag)){ 										//计费点信息
						// PaycodeInfo holds nested elements rather than text, so the raw span from
						// the first opening tag through the end of the first closing tag is cut
						// from data. For "<a><PaycodeInfo>x</PaycodeInfo></a>", start is 3 and end
						// is 31, giving "<PaycodeInfo>x</PaycodeInfo>". The pull parser is not
						// advanced here, so the loop still visits the nested tags.
						int startIndex = data.indexOf("<PaycodeInfo>");
						int endIndex = data.indexOf("</PaycodeInfo>") + "</PaycodeInfo>".length();
						String info = data.substring(startIndex, endIndex);
						setPromptInfo(info);
						// Parser configuration and SAX errors are only printed and leave
						// mProductInfo as it was; an IOException propagates out of parse.
						try {
							mProductInfo = parseProductInfo(info);
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (SAXException e) {
							e.printStackTrace();
						}
					}
					else if("PromptMsg".equals(tag)){ 											//计费关注信息
						setPromptMsg(parser.nextText());
					}
					else if("PromptUrl".equals(tag)){ 											//计费关注信息链接地址
						setPromptUrl(parser.nextText());
					}
					else if("RespMd5".equals(tag)){ 											//响应MD5
						setRespMd5(parser.nextText());
					}
                    else if("AllPayWay".equals(tag)){
                    	setAllPayWay(parser.nextText());
                    }else if("ErrorMsg".equals(tag)){ 											//错误信息
						// The error text goes both to this response and to the caller's
						// MessengerInfo.
						String msg = parser.nextText();
						setErrMsg(msg);
						messengerInfo.setMessage(msg);
					}else if("InstructionUrl".equals(tag)){ 											//使用说明页
						setInstructionUrl(parser.nextText());
						
					}
					break;
				case XmlPullParser.END_TAG:break;
				default:break;
			}
			event = parser.next();
		}
		// Returns true whenever the loop finishes; malformed XML surfaces as a thrown
		// XmlPullParserException instead.
		return true;
	}
	
	/**
	 * getElementsByTagName searches all descendants of the root, so matching elements are found at
	 * any depth of the fragment.
	 */
	private ProductInfo parseProductInfo (String xmlbuff) throws ParserConfigurationException, SAXException, IOException {
		ProductInfo mInfo = new ProductInfo();
		byte[] xml = xmlbuff.getBytes();
		ByteArrayInputStream bais = new ByteArrayInputStream(xml);
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(bais);
		Element rootElement = doc.getDocumentElement();
		
		NodeList typeNodes = rootElement.getElementsByTagName(TYPE);
		// Each type element overwrites the product type, so the last one wins; its id must be an
		// integer string or new Integer throws NumberFormatException, which parse does not catch.
		for (int i = 0; i < typeNodes.getLength(); i++) {
			Element typeElement = (Element) typeNodes.item(i);
			String temp = typeElement.getAttribute(ID);
			mInfo.setProductType(new Integer(temp));
		}
		
		NodeList mobileNodes = rootElement.getElementsByTagName(MOBILE);
		// As with type, the last mobile element wins; a missing id attribute gives "" from
		// getAttribute.
		for (int i = 0; i < mobileNodes.getLength(); i++) {
			Element mobileElement = (Element) mobileNodes.item(i);
			String mobile = mobileElement.getAttribute(ID);
			mInfo.setMobilePhone(mobile);
		}

		NodeList nodes = rootElement.getElementsByTagName(ITEM);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element itemElement = (Element) nodes.item(i);
			String id = itemElement.getAttribute(ID);
			String key = itemElement.getAttribute(NAME);
			String value = itemElement.getAttribute(VALUE);
			ViewItemInfo info = new ViewItemInfo();
			info.mID = id;
			// A colon is appended to the label, so name "Price" is shown as "Price:".
			info.mKey = key+":";
			info.mValue = value;
			// These four ids get the first colour value, and every other id gets the second.
			if (info.mID.equals("totalprice") || info.mID.equals("itemcount") || info.mID.equals("itemprice") || info.mID.equals("renttime")) {
				info.mValueColor = 0xFFFF6600;
			} else {
				info.mValueColor = 0xFF000000;
			}
			// The name attribute, not the id, is used as the key for both the key list and the
			// stored item.
			mInfo.addKey(key);
			mInfo.addValue(key, info);
		}
		
		return mInfo;
	}
}
