/*
 * Parses the gateway's XML reply to a product-info query. parse streams the document with
 * XmlPullParser and stores ReturnCode, MsgType, Version, RespMd5 and ErrorMsg. When it meets
 * PaycodeInfo, it cuts that block from the raw string, keeps it as prompt info and re-parses it
 * with DOM in parseProductInfo to build the ProductInfo. The Boolean helpers each test the stored
 * return code, so they are meaningful only after parse has set it. ProductInfoManager reads
 * getProductInfo after a provider fills this object.
 */
package mm.purchasesdk.core.ProductInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mm.purchasesdk.core.auth.Auth;
import mm.purchasesdk.core.billing.ProductInfo;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.Response;
import mm.purchasesdk.core.ui.ViewItemInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProductInfoResponse extends Response
{

	// 商品信息
	private ProductInfo mProductInfo = null;
	
	private String MsgType = "";
	private String respMd5 = "";
	private String promptInfo = "";
	private String Version = "";
	private Auth auth;
	/**
	 * Element and attribute names read by parseProductInfo. DOM tag lookup is case-sensitive, so
	 * "Item" must match with its capital letter while "type" and "mobile" must be lowercase.
	 */
	private final static String MOBILE = "mobile";
	private final static String TYPE = "type";
	private final static String NAME = "name";
	private final static String VALUE = "value";
	private final static String ID = "id";
	private final static String ITEM = "Item";

	public String getMsgType()
	{
		return MsgType;
	}

	public void setMsgType(String msgType)
	{
		this.MsgType = msgType;
	}

	public ProductInfo getProductInfo()
	{
		return mProductInfo;
	}

	public void setProductInfo(ProductInfo mProductInfo)
	{
		this.mProductInfo = mProductInfo;
	}

	public String getPromptInfo()
	{
		return promptInfo;
	}

	public void setPromptInfo(String promptInfo)
	{
		this.promptInfo = promptInfo;
	}

	public String getRespMd5()
	{
		return respMd5;
	}

	public void setRespMd5(String respMd5)
	{
		this.respMd5 = respMd5;
	}

	
	/**
	 * False only for return code "6". Code "6" also makes canPurchase true.
	 */
	public Boolean isNeedInput()
	{
		return getReturnCode().equals("6") ? false : true;
	}
	
	/**
	 * False only for return code "1".
	 */
	public Boolean isPruchaseIEffect()
	{
		return getReturnCode().equals("1") ? false : true;
	}
	
	/**
	 * True only for return codes "2" and "6".
	 */
	public Boolean canPurchase()
	{
		return (getReturnCode().equals("2") || getReturnCode().equals("6")) ? true : false;
	}
	
	/**
	 * False only for return code "44".
	 */
	public Boolean isSidValid(){
		return getReturnCode().equals("44") ? false : true;
	}

	public Auth getAuth()
	{
		return auth;
	}

	public void setAuth(Auth auth)
	{
		this.auth = auth;
	}

	/**
	 * 解析网关返回的商品信息数据
	 */
	@Override
	public boolean parse(String xmlStr, MessengerInfo messenger)
			throws XmlPullParserException, IOException
	{

		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();

		// The whole reply is held in memory, and the same xmlStr is later searched by text for the
		// PaycodeInfo block.
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
				xmlStr.getBytes());
		parser.setInput(tInputStringStream, "utf-8");

		// getEventType 触发第一个事件
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{

			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if ("ReturnCode".equals(tag))
				{
					// nextText moves the parser to the matching end tag, so the parser.next()
					// below continues after this element.
					setReturnCode(parser.nextText());
				}
				else if ("PaycodeInfo".equals(tag))
				{
					// The block is cut from the raw text rather than from the parser. Adding 14,
					// the length of "</PaycodeInfo>", keeps the closing tag: with the open tag at
					// 100 and the close at 300, the substring spans 100 to 314.
					int start = xmlStr.indexOf("<PaycodeInfo>");
					int end = xmlStr.indexOf("</PaycodeInfo>") + 14;
					String ConfirmXML = xmlStr.substring(start, end);
					setPromptInfo(ConfirmXML);
					// DOM configuration and SAX errors are only printed, so mProductInfo keeps its
					// earlier value, which is null on a fresh response. ProductInfoManager then
					// reports 709. An IOException still propagates out of parse.
					try
					{
						mProductInfo = parseProductInfo(ConfirmXML, messenger);
					}
					catch (ParserConfigurationException e)
					{
						e.printStackTrace();
					}
					catch (SAXException e)
					{
						e.printStackTrace();
					}
				}
				else if ("MsgType".equals(tag))
				{
					setMsgType(parser.nextText());
				}
				else if ("Version".equals(tag))
				{
					setVersion(parser.nextText());
				}
				else if ("RespMd5".equals(tag))
				{
					setRespMd5(parser.nextText());
				}
				else if ("ErrorMsg".equals(tag))
				{
					String msg = parser.nextText();
					setErrMsg(msg);
					// The error text is also copied into the messenger so that callers holding it
					// can show the gateway's message.
					messenger.setMessage(msg);
				}
				break;
			}
			// After the PaycodeInfo branch, the pull loop still walks that element's children. A
			// child is acted on only if its tag matches one of the names above.
			eventType = parser.next();
		}

		// The result is true whenever no exception escapes; callers detect a missing product
		// through getProductInfo returning null.
		return true;
	}

	public String getVersion()
	{
		return Version;
	}

	public void setVersion(String Version)
	{
		this.Version = Version;
	}

	private ProductInfo parseProductInfo(String product, MessengerInfo messenger)
			throws ParserConfigurationException, SAXException, IOException
	{

		ProductInfo mInfo = new ProductInfo();
		ByteArrayInputStream in = new ByteArrayInputStream(product.getBytes());
		// 建立用于转换XML文件的DocumentBuilderFactory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// DocumentBuilderFactory 对象创建DocumentBuilder
		DocumentBuilder db = dbf.newDocumentBuilder();
		// Any external entity the fragment refers to resolves to empty text, so the DOM parse
		// reads nothing beyond the given string.
		db.setEntityResolver(new EntityResolver()
		{
			@Override
			public InputSource resolveEntity(String publicId, String systemId)
			{
				return new InputSource(new StringReader(""));
			}
		});
		// InputStream加载文档
		Document doc = db.parse(in);
		// 获取根元素
		Element root = doc.getDocumentElement();
		// Each type element's id attribute is converted to an Integer. If several elements appear,
		// the last one's value is the one kept.
		NodeList tmpList = root.getElementsByTagName(TYPE);
		for (int i = 0; i < tmpList.getLength(); i++)
		{
			Element element = (Element) tmpList.item(i);
			String temp = element.getAttribute(ID);
			mInfo.setProductType(new Integer(temp));
		}

		// As with type, the last mobile element's id is the phone number kept.
		tmpList = root.getElementsByTagName(MOBILE);
		for (int i = 0; i < tmpList.getLength(); i++)
		{
			Element element = (Element) tmpList.item(i);
			String temp = element.getAttribute(ID);
			mInfo.setMobilePhone(temp);
		}

		// Each Item becomes a display row: name="price" value="5" gives mKey "price:" and mValue
		// "5", while addKey and addValue use the bare name "price".
		NodeList nodeList = root.getElementsByTagName(ITEM);
		ViewItemInfo info;
		String id, key, value;
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			Element element1 = (Element) nodeList.item(i);
			id = element1.getAttribute(ID);
			key = element1.getAttribute(NAME);
			value = element1.getAttribute(VALUE);
			info = new ViewItemInfo();
			info.mID = id;
			info.mKey = key + ":";
			info.mValue = value;
			if (info.mID.equals("itemprice"))
			{
			}
			// These four ids are shown in the highlighted color, and every other item is shown in
			// black.
			if (info.mID.equals("totalprice") || info.mID.equals("itemcount")
					|| info.mID.equals("itemprice")
					|| info.mID.equals("renttime"))
			{
				info.mValueColor = ViewItemInfo.VALUE_ORAGNE; // highlighted value color
			}
			else
			{
				info.mValueColor = ViewItemInfo.VALUE_BLACK;
			}

			mInfo.addKey(key);
			mInfo.addValue(key, info);
		}

		return mInfo;
	}
}
