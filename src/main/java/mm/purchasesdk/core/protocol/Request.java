/*
 * Base class for protocol requests that holds shared constants and an optional SignView signature.
 * Subclasses such as QueryRequest override makeRequest to build the request text.
 */
package mm.purchasesdk.core.protocol;

import android.content.Context;

import com.ccit.mmwlan.vo.SignView;

/**
 * 协议请求基类封装
 *
 */
public class Request {
	public static final String OS_ID = "9";
	public static final String PROTOCOL_VERSION = "1.0.0";
	public static final String ENCODING = "UTF-8";

	public static final String TAG_OSID = "osid";
	public static final String TAG_PROGRAMEID = "programid";
	public static final String TAG_APPID = "appuid";
	public static final String TAG_VERSION = "version";
	public static final String TAG_COPYRIGHT_REQ = "applyCopyrightDeclaration";

	private SignView sidSignature = null;
	
	/**
	 * The base version builds nothing and returns null.
	 */
	public String makeRequest(Context context, MessengerInfo messengerinfo){
		return null;
	}
	public SignView getSidSignature() {
		return sidSignature;
	}
	/**
	 * This must be set before a subclass reads getSidSignature() while building a request.
	 * QueryRequest does this on its mobile branch.
	 */
	public void setSidSignature(SignView sidSignature) {
		this.sidSignature = sidSignature;
	}
}
