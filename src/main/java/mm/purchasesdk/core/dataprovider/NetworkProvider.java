/*
 * Implements DataProvider by posting request strings over HTTP to URIs from Global, using the
 * client from NetworkUtil, and turning server return codes into SDK status codes recorded with
 * PurchaseCode.setStatusCode. The two static doRequest overloads do the transport: one posts a
 * ready string and throws PurchaseException on failure, the other rebuilds and signs the request
 * on each attempt and returns the response text or null. The instance methods pick a URI, call one
 * of these, then map the parsed Response's return code. Callers get results both from return
 * values and from the shared status code, and query and checkAuth also write order data into the
 * MessengerInfo.
 */
package mm.purchasesdk.core.dataprovider;

import android.content.Context;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;
import com.ccit.mmwlan.vo.SignView;

import java.io.UnsupportedEncodingException;

import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.auth.AuthUtil;
import mm.purchasesdk.core.copyright.CopyrightRequest;
import mm.purchasesdk.core.copyright.CopyrightResponse;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.protocol.Request;
import mm.purchasesdk.core.protocol.Response;
import mm.purchasesdk.core.query.QueryRequest;
import mm.purchasesdk.core.query.QueryResponse;
import mm.purchasesdk.core.sms.SMSRequest;
import mm.purchasesdk.core.sms.SMSResponse;
import mm.purchasesdk.core.utils.CommUtil;
import mm.purchasesdk.core.utils.Config;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;
import mm.purchasesdk.core.utils.NetworkUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class NetworkProvider implements DataProvider{

	private static final String TAG = NetworkProvider.class.getSimpleName();
	/**
	 * Set only by the constructor; the instance methods pass it on for the HTTP client, URI lookup
	 * and local auth checks.
	 */
	private Context mContext;
	protected MessengerInfo mInfo;

	/**
	 * 构造函数
	 * @param ctx
	 */
	public NetworkProvider(Context ctx){
		this.mContext = ctx;
	}

	
	
	
	
    /**
     * Either returns true or throws, so callers never see false. Up to three attempts are made,
     * but only a non-200 status leads to another attempt; a 200 whose parse fails throws 232, and
     * any other exception throws 115 at once.
     */
    public static boolean doRequest(Context mContext, String reqStr, String uri, Response resp, MessengerInfo info) throws PurchaseException{
    	//申明网络链接返回信息参数
    	String respStr = null;
        int code = 0;
        info.setMessage(null);
        
        //HttpClient HttpPost初始化
        HttpClient httpClient = NetworkUtil.getHttpClient(mContext);
        // No client means no network is available, reported as 115.
        if(httpClient == null){
        	code = 115;
        	PurchaseCode.setStatusCode(code);
			throw new PurchaseException(115);
        }
        
        HttpPost httpPost = new HttpPost(uri);
        
        //初始化（StringEntity)reqStr
        StringEntity reqEntity = null;
        try {
        	reqEntity = new StringEntity(reqStr);
        } catch (UnsupportedEncodingException e1) {
        	
        	// StringEntity encodes with its default charset; if that fails the status becomes 300.
        	code = 300;
        	PurchaseCode.setStatusCode(code);
            e1.printStackTrace();
            throw new PurchaseException(300);
        }
        httpPost.setEntity(reqEntity);
        LogUtil.d(TAG, reqStr);
        
        //循环发送连接请求，最多尝试3次
        for (int i = 0; i < 3; i++) {
        	try {
        		long start = System.currentTimeMillis();
        		//连接请求
        		HttpResponse response = httpClient.execute(httpPost);
        		long end = System.currentTimeMillis();
        		
        		LogUtil.d(TAG, "Req/Resp Time: " + (end - start));
        		
        		//状态码为200时解析返回信息，否则重试
        		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        			respStr = EntityUtils.toString(response.getEntity(), "utf-8");
        			
        			LogUtil.d(TAG, respStr);
        			
        			// parse fills resp and info from the body; on success code is still 0, so the
        			// shared status is reset to 0.
        			if (resp.parse(respStr, info)) {
        				PurchaseCode.setStatusCode(code);
        				return true;
        			} else {
        				code = 232;
        				PurchaseCode.setStatusCode(code);
        				throw new PurchaseException(232);
        			}
        		} 
			} catch (PurchaseException e) {
				throw e;
			} catch (Exception e) {
				// An I/O or parsing exception from execute or from reading the body ends the loop
				// here with 115 instead of retrying.
				code = 115;
	        	PurchaseCode.setStatusCode(code);
				throw new PurchaseException(115);
			}
        }
        // Reached only after three responses with a status other than 200.
        code = 115;
        PurchaseCode.setStatusCode(code);
		LogUtil.e(TAG, "http response network timeout");
		throw new PurchaseException(115);
    }
    
    
    //apache.HttpClient.httpPost 连接，返回String类型
    public static String doRequest(Context mContext, Request request,String uri, Response resp, MessengerInfo info) throws PurchaseException{
    	//初始化返回参数
        info.setMessage(null);
        // Returns the body when parse succeeds, and null with status 119 when it fails. Signing,
        // build or encoding failures also return null, and only after three transport failures
        // does it throw 115.
        String ret = null;
        
        //HttpClient HttpPost 初始化
        HttpClient httpClient = NetworkUtil.getHttpClient(mContext);
        // This overload reports a missing client as 110, not the 115 used by the string overload.
        if(httpClient == null){
        	PurchaseCode.setStatusCode(110);
			throw new PurchaseException(110);
        }
        
        HttpPost httpPost = new HttpPost(uri);

        LogUtil.d(TAG, "url="+ uri);
        // Each attempt re-signs on mobile and rebuilds the request string. Non-200 responses and
        // exceptions are both retried, so exactly three network tries happen before the timeout
        // exception.
        for (int i = 0; i < 3; i++) {
        	//移动终端需要添加sid签名
        	if (Global.isMobile()) {
        		SignView signView;
    			try {
    				signView = MMClientSDK_ForPhone.SIDSign("YOUR_SID_APP_ID", null);
	        		// A nonzero sign result destroys the phone security certificate and returns
	        		// null with 118, without another attempt.
	        		if (signView.getResult() != 0) {
	        			MMClientSDK_ForPhone.DestorySecCert(null);
	        			LogUtil.e(TAG, "mobile failed to make sidSignature."
	        									+ "code=" + signView.getResult());
	        			PurchaseCode.setStatusCode(118);
	        			return null;
	        		} else {
	        			// The signature is stored on the request before makeRequest is called on
	        			// it below.
	        			request.setSidSignature(signView);
	        		}
    			} catch (Exception e) {
    				LogUtil.e(TAG, "mobile failed to make sidSignature."
    						+ "code=" + 118);
    				PurchaseCode.setStatusCode(118);
    				return null;
    			}
    		}
			
			String req = null;
			try {
				//建立请求字符串req
				req = request.makeRequest(mContext, info);
				
				// A null request string returns null without setting a status code, so the
				// previous status stays in place.
				if (req != null) {
		    		LogUtil.d(TAG, "request : code = " + req);
		    	} else {
		    		LogUtil.e(TAG, "failed to make query request."
						+ "code=");
		    		return null;
		    	}
			} catch (Exception e) {
				LogUtil.e(TAG, "failed to make query request."
						+ "exception."
						+ "code=", e);
				return null;
			}
			
		
			StringEntity reqEntity = null;
			try {
				//请求字符串转为实体
	            reqEntity = new StringEntity(req);
	        } catch (UnsupportedEncodingException e1) {
	            e1.printStackTrace();
	            // Encoding failure also returns null with the status left untouched.
	            return null;
	        }
			
			LogUtil.d(TAG, "request : code = " + req);

			//请求实体传入httpPost
			httpPost.setEntity(reqEntity);
			try {
				//发送请求
				long start = System.currentTimeMillis();
				HttpResponse response = httpClient.execute(httpPost);
				long end = System.currentTimeMillis();
				LogUtil.d(TAG, "Req/Resp Time: " + (end - start));
				int sc = response.getStatusLine().getStatusCode();
				
				if (sc == HttpStatus.SC_OK) {
					//返回结果转为实体，再转为ret字符串
					ret = EntityUtils.toString(response.getEntity(), "utf-8");
					
					LogUtil.d(TAG, ret);
				} else {
					// Skips parsing; the next attempt starts again from signing.
					continue;
				}
				
				boolean isSuccessful = resp.parse(ret, info);
				
				// A failed parse returns at once with 119 and no retry; on success the status is
				// not changed here.
				if (!isSuccessful) {
					ret = null;
					PurchaseCode.setStatusCode(119);
				}
				return ret;
			} catch (Exception e) {
				LogUtil.e(TAG, "network failed", e);
				// Exceptions thrown by execute, toString or parse all lead to another attempt.
				continue;
			}
        }
		LogUtil.e(TAG, "http response network timeout");
		throw new PurchaseException(115);
    	}
    
    
    
    
    
	@Override
	public String getCopyright(Context mContext, MessengerInfo info) throws PurchaseException {
		info.setMessage(null);
        String copyright = null;
		
        CopyrightRequest req = new CopyrightRequest();
		CopyrightResponse resp = new CopyrightResponse();
		
		// doRequest only returns by giving true, so this branch always runs when no exception was
		// thrown.
		if (doRequest(mContext, req.makeRequest(mContext, info), 
				Global.getCopyrightURI(), resp, info)) {
				if (resp.mResult != null && Integer.valueOf(resp.mResult).intValue() == 1) {
					copyright = resp.mCopyright;
				} else {
					LogUtil.e(TAG, "get copyright failed: " + resp.mErrormsg);
				}
		}
		
		return copyright;
	}
	/**
	 * Transport for the SMS code request, posted to Global.getURI. It never throws: on failure it
	 * writes a readable message into the response's return code and returns null, and on success
	 * it returns the raw body without parsing it.
	 */
	public String doRequest(Context mContext, Request request, Response response, MessengerInfo info) {
		info.setMessage(null);
		HttpClient httpClient = NetworkUtil.getHttpClient(mContext);
		
		if(httpClient == null){
			response.setReturnCode("短信验证码获取失败，请检查网络连接是否正常");
			return null;
        }
	    String uri = Global.getURI(mContext);
	    
	    HttpPost httpPost = new HttpPost(uri);

	    String ret = null;
		String req = null;
		
		//请求字符串
		try {
			// The request must be an SMSRequest; a failed cast is caught below and reported as a
			// request error.
			req = ((SMSRequest) request).toString();
			Config.printLog(0, TAG, "Query request : code = " + req);
		} catch (Exception e) {
			Config.printLog(2, TAG, "failed to make query request", e);
			response.setReturnCode("短信验证码获取失败，短信请求错误");
			return null;
		}
		
		//请求实体
		StringEntity reqEntity = null;
		try {
			reqEntity = new StringEntity(req);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			response.setReturnCode("短信验证码获取失败，系统出现错误");
			return null;
		}
		
		Config.printLog(0, TAG, req);

		httpPost.setEntity(reqEntity);
		int i;
		boolean ok = false;
		// The loop stops at the first 200; each exception overwrites the return code, and the next
		// attempt still runs.
		for (i = 0; i < 3; i++) {
			try {
				long start = System.currentTimeMillis();
				HttpResponse resp = httpClient.execute(httpPost);
				long end = System.currentTimeMillis();
				Config.printLog(0,TAG,"SMSRequest Req/Resp Time: " + (end - start));
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					//返回结果转化为String型字符串ret
					ret = EntityUtils.toString(resp.getEntity(), "utf-8");
					Config.printLog(0, TAG, "response:" + ret);
					
					ok = true;
					break;
				}
			} catch (Exception e) {
				response.setReturnCode("短信验证码获取失败，请检查网络连接是否正常");
				Config.printLog(2, TAG,"sms network failed."
												+ "code=" + response.getReturnCode()
												, e);
			}
		}
		// None of the three attempts got a 200.
		if (!ok) {
			response.setReturnCode("短信验证码获取失败，请检查网络连接是否正常");
			Config.printLog(1, TAG, "SMS http response status code is " + response.getReturnCode());

			return null;
		}

		 // Covers a 200 whose body was read as null.
		 if (ret == null) {
			 response.setReturnCode("短信验证码获取失败，请检查网络连接是否正常");
			 Config.printLog(1, TAG, "cannot read authorization response");

			 ret = null;
		 }
		 return ret;
	}
	

	


	@Override
	public String query(Response response, MessengerInfo info) throws PurchaseException{
        // Returns the order id, or null when the transport or the response check fails. The final
        // status code carries the outcome, so a non-null id can still come with an error status.
        info.setMessage(null);
//0.申明返回参数
        String orderId = null;

	
//1.1构造QueryRequest请求对象request
	QueryRequest request = new QueryRequest();
        
//1.2构造QueryResponse应答对象resp
    QueryResponse resp = (QueryResponse) response;
    
//构造完就调用基础doRequest连接方法
	String ret = doRequest(mContext, request, Global.getURI(mContext), resp, info);
	
	if (ret != null) {

		//返回信息的解析
		LogUtil.d(TAG, "queryOrderId retcode=" + resp.getReturnCode());
		// A missing return code counts as 0, meaning success; "100" gives 100.
		int code = resp.getReturnCode() == null ? 0: Integer.valueOf(resp.getReturnCode());
		
		 //校验应答串
		if (code == 0 || code == 100) {
			if (!CommUtil.checkResponse(ret, info.getAppKey())) {
				code = 121;
				PurchaseCode.setStatusCode(code);
				return null;
	         }
		}
		
		//根据返回结果确定 code 值
		switch (code) {
		// In trade-ID query mode the local auth check is skipped and the result is 101. Otherwise
		// the checkAuth result is stored, and 104 is turned into 101, so a 104 from AuthUtil ends
		// as status 101.
		case 0:
			String authstr = AuthUtil.getEncryptAuth(ret);
			
	         if(authstr != null && authstr.length() != 0) {
	        	 if (Global.getIsTradeIDQuery()) {
	        		 code = 101;
	        	 } else {
	        		 code = AuthUtil.checkAuth(mContext, authstr, info.getCopyrightCert(),
	        				 resp.getOrderId(), info);
	        		 PurchaseCode.setStatusCode(code);
	        		 if (code == 104) {
	        			 code = 101;
	        		 }
	        	 }
	        } else {
	        	// An empty or missing auth string gives 241.
	        	code = 241;
	        	PurchaseCode.setStatusCode(code);
	        	LogUtil.e(TAG, "auth file is null,code=" + code);
	        }
			 break;
			//请求结果异常处理
		case 1:
			code = 500;
			break;
		case 2:
			code = 501;
			break;
		case 5:
			code = 502;
			break;
		case 11:
			code = 503;
			break;
		case 12:
			code = 504;
			break;
		case 13:
			code = 505;
			break;
		case 14:
			// Code 14 also destroys the security certificate on phone or pad before reporting 506.
			try {
				if (Global.isMobile()) {
					MMClientSDK_ForPhone.DestorySecCert(null);
				} else {
					MMClientSDK_ForPad.DestorySecCert(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			code = 506;
			break;
		case 15:
			code = 507;
			break;
		case 16:
			code = 508;
			break;
		case 17:
			code = 509;
			break;
		case 18:
			code = 511;
			break;
		case 19:
			code = 512;
			break;
		// Unlisted codes, such as 100, are kept unchanged as the status.
		default:
			break;
		}
		
		// This overwrites any status set above with the final mapped code.
		PurchaseCode.setStatusCode(code);
		// Order fields are copied into info whatever the code was.
		info.setOrderID(resp.getOrderId());
		info.setLeftDay(resp.getLeftDay());
		info.setTradeID(resp.getTradeID());
		
		orderId = resp.getOrderId();
	} else {
		// The status here is whatever doRequest set, or the earlier one if it returned null
		// without setting any.
		LogUtil.e(TAG, "get getOrderId failed: " + resp.getReturnCode());
	}
	
	return orderId;
	}

	
	
	
	
	@Override
	public boolean checkAuth(Request request, Response response, MessengerInfo info) throws PurchaseException {
		// Becomes true only when the local auth check returns 104; all other outcomes are reported
		// through the status code only.
		boolean needReAuth = false;
        info.setMessage(null);
//0.声明参数authstr参数
    	String authstr;
    	
//2.发送请求，得到返回authstr
    	authstr = doRequest(mContext, request, Global.getURIV3(mContext), response, info);
    	if (authstr != null && authstr.length() > 0) {  

//7.请求应答

//7.1解析应答code值
    		int code = response.getReturnCode() == null ? 0: Integer.valueOf(response.getReturnCode());
    		
//7.2校验应答串
			if(code == 0 || code == 2 || code == 6 || code == 100){
				if (!CommUtil.checkResponse(authstr, info.getAppKey())) {
					code = 121;
					PurchaseCode.setStatusCode(code);
					return false;
				}
			}
//8.判断code值		根据code值获取鉴权信息
			LogUtil.d(TAG, "checkAuth return code =" + code);
			if(code == 0){
//8.1 校验鉴权信息
				String tempAuth = AuthUtil.getEncryptAuth(authstr);
				
				// The extracted auth string is stored in info before it is checked, even when
				// empty.
				info.setAuthstr(tempAuth);
				if(tempAuth != null && tempAuth.length() != 0) {
					code = AuthUtil.checkAuth(mContext, tempAuth, info.getCopyrightCert(), 
							response.getOrderId(), info);
					
					PurchaseCode.setStatusCode(code);
					if(code == 104){
						needReAuth = true;
					}
				} else {
					code = 241;
					PurchaseCode.setStatusCode(code);
					LogUtil.e(TAG, "auth file is null,code=" + code);
				}
			} else {
//8.2code不为0时，根据code查看异常
				if(code == 2){
					code = 244;
				}else if(code == 1){
					code = 246;
				}else if(code == 4){
					code = 269;
				}else if(code == 3){
					code = 245;
				}else if(code == 5){
					code = 247;
				}else if(code == 6){
					code = 265;
				}else if(code == 37){
					code = 266;
				}else if(code == 11){
					code = 248;
				}else if(code == 12){
					code = 249;
				}else if(code == 13){
					code = 250;
				}else if(code == 14){
					// As in query, code 14 destroys the security certificate before reporting 254.
					try {
						if (Global.isMobile()) {
							MMClientSDK_ForPhone.DestorySecCert(null);
						} else {
							MMClientSDK_ForPad.DestorySecCert(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					code = 254;
				}else if(code == 15){
					code = 255;
				}else if(code == 16){
					code = 256;
				}else if(code == 17){
					code = 257;
				}else if(code == 18){
					code = 259;
				}else if(code == 19){
					code = 260;
				}else if(code == 100){
					code = 261;
				}else if(code == 101){
					code = 264;
				} else if(code == 99){
					code = 268;
				} else if(code == 39){
					code = 251;
				} else if(code == 40){
					code = 252;
				} else if(code == 41){
					code = 253;
				} else if(code == 42){
					code = 281;
				} else if(code == 43){
					code = 282;
				} else if(code == 44){
					code = 283;
				} else if (code == 201) {
					code = 270;
				} else if (code == 202) {
					code = 274;
				} else if (code == 204) {
					code = 284;
				} else if (code == 205) {
					code = 285;
				} else if (code == 401) {
					code = 272;
				}else if (code == 9019) {
					code = 276;
				}else if (code == 182) {
					code = 275;
				} else if (code == 2008) {
					code = 271;
				} else if (code == 2009) {
					code = 277;
				} else if (code == 20) {
					code = 278;
				} else if (code == 22) {
					code = 279;
				} else if (code == 25) {
					code = 280;
				}else {
					LogUtil.e(TAG, "unknown error.code=" + code);
				}
				
				PurchaseCode.setStatusCode(code);
			}
		}
    	
		return needReAuth;
	}

	
	@Override
	public String billing(Request request, Response response, MessengerInfo info)
			throws PurchaseException {
		
		// Uses the V3 URI; the body, or null, is passed straight back and the status is left to
		// doRequest.
		String respStr = doRequest(mContext, request, Global.getURIV3(mContext), response, info);
		
		return respStr;
	}
	@Override
	public String unSubscribe(Request request, Response response,
			MessengerInfo info) throws PurchaseException {
		
		// Unlike billing, this posts to the non-V3 URI.
		String respStr = doRequest(mContext, request, Global.getURI(mContext), response, info);
		
		return respStr;
	}

	
	
	
	
	@Override
	public String getSMS(Request request, Response response, MessengerInfo info) throws PurchaseException {
		// Returns the return code string of the parsed SMS response, or null when transport or
		// parsing fails. In both failure cases the response carries a readable message.
		info.setMessage(null);
		String respStr = null;
		
//调用doRequest，得到返回结果
		String smsStr = doRequest(mContext, request, response, info);

//如果结果不为空，
	    if (smsStr != null) {
	    	try {
//解析结果
				response = ((SMSResponse) response).parseResponse(smsStr.getBytes(),"utf-8", info);
				Config.printLog(0, TAG, "SMS response: code = "+ smsStr);
			} catch (Exception e) {
				/*
				 * 短信解析失败
				 */
				Config.printLog(2, TAG, "parse failed", e);
				// If parseResponse threw, no assignment happened, so the message goes onto the
				// response passed in.
				response.setReturnCode("短信验证码获取失败，响应解析错误");
				
				return null;
			}

//存储ReturnCode,返回参数
		    respStr = response.getReturnCode();
	    }
		
	    return respStr;
	}

	
	
	@Override
	public int getProductInfo(Request request, Response response, MessengerInfo info) throws PurchaseException {
		// 709 is kept when doRequest returns null.
		int code  = 709;
		String respStr = doRequest(mContext, request, Global.getURIV3(mContext), response, info);
		
		if (respStr != null) {
			// A missing return code counts as 20, which is unlisted and so ends as 709.
			int returnCode = response.getReturnCode() == null ? 20: Integer.valueOf(response.getReturnCode());
			
			// Codes 0, 1 and 2 give 105, 1 and 2 without setting the status here; only the error
			// branch below records one.
			if(returnCode == 0){
				code = 105;
			} else if (returnCode == 1) {
			    code = 1;
			} else if (returnCode == 2) {
				code = 2;
			} else {
				if(returnCode == 5){
					code = 701;
				} else if (returnCode == 11) {
					code = 702;
				} else if (returnCode == 12) {
					code = 703;
				} else if (returnCode == 13) {
					code = 704;
				} else if (returnCode == 17) {
					code = 705;
				} else if (returnCode == 18) {
					code = 706;
				} else if (returnCode == 19) {
					code = 707;
				} else if (returnCode == 9019) { 
					code = 708; 
				} else {
					code = 709;
				}
				PurchaseCode.setStatusCode(code);
			}
		} else {
			PurchaseCode.setStatusCode(code);
		}
		
		return code;
	}
}
