/*
 * Runs one billing round trip and turns the outcome into an SDK status code. It copies the
 * user-entered payment fields from a Bundle into a BillingRequest and sends it through a list of
 * data providers until one returns a raw response string. It then maps the server's numeric return
 * code to the SDK's own code. Server codes 0 and 1 must first pass a response check against the
 * app key. Code 0 then has its license string extracted and verified, and a successful check
 * writes the order details back into both the Bundle and the MessengerInfo. PurchaseCode's status
 * code is set only on the provider exception and failed check paths; every other result is only
 * returned.
 */
package mm.purchasesdk.core.billing;

import android.content.Context;
import android.os.Bundle;

import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.ArrayList;

import mm.purchasesdk.core.PurchaseCode;
import mm.purchasesdk.core.auth.AuthUtil;
import mm.purchasesdk.core.dataprovider.DataProvider;
import mm.purchasesdk.core.dataprovider.NetworkProvider;
import mm.purchasesdk.core.protocol.BillingArgs;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;
import mm.purchasesdk.core.utils.CommUtil;
import mm.purchasesdk.core.utils.Global;
import mm.purchasesdk.core.utils.LogUtil;

/**
 * 
 * 计费管理类
 */
public class BillingManager
{
    /**
     * Log tag for the billing code trace below.
     */
    static final String TAG = BillingManager.class.getSimpleName();
    
    /**
     * Returns 0 when no usable response arrives, 110 when a provider throws, and 121 when the
     * response check fails; otherwise it returns the mapped server code, or the license check
     * result for code 0. The Bundle is both input and output: fields are read from it before
     * sending and written into it after a successful order.
     */
    public static int Billing(Context context, BillingArgs args, Bundle bund, MessengerInfo mInfo)
    {
        // The list holds a single NetworkProvider, so the loop below makes one attempt.
        ArrayList<DataProvider> src = new ArrayList<DataProvider>();
        src.add(new NetworkProvider(context));
        
        // When the bundle is null, the request keeps its defaults: count 1, all flags false and a
        // RandomPwd of a single space.
        BillingRequest request = new BillingRequest();
        if(null != bund)
        {//  设置计费请求的各种参数
            // 用户输入后的动态版本信息
            request.setDyMark(bund.getString("dyMark"));

            // 支付验证问题的答案，由支付验证码的问题获得答案后赋值，没有则为null
            request.setCheckAnswer(bund.getString("CheckAnswer"));
            // 支付确认码ID，在计费请求时由计费响应返回，没有则为null
            request.setCheckId(bund.getString("CheckId"));
            // 支付密码，在计费请求时由计费响应返回(isNeedPassword标注是否需要)，没有返回则为null
            request.setPayPwd(bund.getString("Password"));
            // 支付验证码的随机密码，在计费请求时由计费响应返回，用于回传给平台，没有则为null
            request.setRandomPwd(bund.getString("RandomPwd"));
            // sessionId
            request.setSessionId(bund.getString("SessionId"));
            // 数量的信息
            request.setCount(bund.getInt("OrderCount"));
            // Bundle getters give null, 0 or false for absent keys. A missing OrderCount therefore
            // replaces the default count of 1 with 0, and a missing RandomPwd clears the default
            // space to null.
            request.setMultiSubs(bund.getBoolean("multiSubs"));
            // 本次计费请求是否需要支付密码验证，true表示需要，false表示不需要
            request.setNeedPassword(bund.getBoolean("NeedPasswd"));
            // 本次计费请求是否需要输入支付确认码，true表示需要，false表示不需要
            request.setNeedInput(bund.getBoolean("NeedInput"));
        }
        
        // Filled in by the provider while it handles the request; read only after the loop.
        BillingResponse response = new BillingResponse();
        String respStr = null;
        // Stops at the first provider that returns a non-null raw string; a null result moves on
        // to the next provider.
        for(DataProvider p : src)
        {
            try
            {// 发送计费请求
                 // 接受计费响应，响应内容缓存到了response， 原始字符串为respStr
                respStr = p.billing(request, response, mInfo);
            }
            catch(PurchaseException e)
            {
                // An exception ends the whole call at once, and no further provider is tried.
                PurchaseCode.setStatusCode(110);
                return 110;
            }
            
            if(respStr != null) break;

        }

        // 初始状态码
        int returnCode = 0;
        // 未获取到计费响应
        if(respStr == null || null == response.getReturnCode())
        {
            // Both a missing raw string and a response with no parsed ReturnCode end here with 0,
            // and PurchaseCode is left untouched.
            return returnCode;
        }
        
        // Integer.valueOf throws NumberFormatException on a non-numeric return code, and it is not
        // caught in this method.
        int code = Integer.valueOf(response.getReturnCode()).intValue();
        LogUtil.d(TAG, "billing code:" + code);
        
        // 操作成功或返回操作成功，获取计费结果
        if(code == 0 || code == 1)
        {// 校验返回包
        	// Only codes 0 and 1 are verified; a failure replaces the code with 121 before the
        	// switch is reached.
        	if (!CommUtil.checkResponse(respStr, mInfo.getAppKey()))
            {
                code = 121;
                PurchaseCode.setStatusCode(code);
                return code; 
            }
        }
        switch(code)
        {
            case 0:
                
                // 验证计费响应结果
                // 得到计费返回包中密文认证信息
                String encryptStr = AuthUtil.getEncryptAuth(respStr);
                // Stored on mInfo even when it is null or blank, before the blank check below.
                mInfo.setAuthstr(encryptStr);
                // 无license文件
                if(encryptStr == null || encryptStr.trim().length() == 0)
                {
                    LogUtil.e(TAG, "no license file");
                    // The payway value "3" selects 422 for a missing license; every other payway
                    // gives 241.
                    if(Global.getpayway().equals("3")){
                    	returnCode = 422;
                    }
                    else{
                    	returnCode = 241;
                    }
                    break;
                }
                
                // 校验license文件
                returnCode = AuthUtil.checkAuth(context, encryptStr,
                        mInfo.getCopyrightCert(), response.getOrderId(), mInfo);
                // 订购成功，保存订单信息
                if(returnCode == 104)
                {
                    // These fields are copied only when checkAuth yields 104; any other checkAuth
                    // result is returned unchanged with nothing saved.
                    bund.putString("OrderId", response.getOrderId());
                    bund.putString("LeftDay",  response.getLeftDay());
                    mInfo.setLeftDay(response.getLeftDay());
                    bund.putString("OrderType",  response.getOrderType());
                    mInfo.setOrderType(response.getOrderType());
                }
                break;
                
            // The remaining cases map one to one; for example, server code 11 returns 405.
            case 1:
                // 用户主动取消订购
                returnCode = 403;
                break;
            case 11:
                returnCode = 405;
                break;
            case 12:
                returnCode = 406;
                break;
            case 13:
                returnCode = 421;
                break;
            case 14:
                // 销毁加密通道
                try
                {
                    // Code 14 also destroys the secure certificate. Any exception is printed and
                    // swallowed, so 408 is still returned.
                    MMClientSDK_ForPhone.DestorySecCert(null);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                returnCode = 408;
                break;
            case 15:
                returnCode = 409;
                break;
            // 计费被拒绝
            case 16:
                returnCode = 410;
                break;
            case 17:
                returnCode = 412;
                break;
            // 操作失败或禁止切换网关时返回的错误码。该错误码下，若网关有切换渠道的需求，也不执行切换处理
            case 18:
                returnCode = 414;
                break;
            // 操作失败或返回操作失败且禁止该类型计费点计费时返回的错误码。
            // 该错误码下，若网关有切换到当前首选计费点的需求，也不执行切换处理
            case 19:
                returnCode = 415;
                break;
            case 20:
                returnCode = 430;
                break;
            case 42:
                returnCode = 411;
                break;
            case 25:
                returnCode = 432;
                break;
            case 22:
                returnCode = 431;
                break;
            // 无此用户
            case 36:
                returnCode = 404;
                break;
            // 触发风控
            case 38:
                returnCode = 420;
                break;
            // 操作失败或当操作为返回操作失败时，禁止收费时返回的错误码为此错误码
            case 99:
                returnCode = 429;
                break;
            // 分省错误码
            case 9019:
                returnCode = 426;
                break;
            // 获取的认证随机码过期
            case 101:
                returnCode = 419;
                break;
            // 该计费点已被后台设置，无法计费
            case 182:
                returnCode = 427;
                break;
            // 未绑定设备
            case 201:
                returnCode = 423;
                break;
                
            case 202:
                returnCode = 424;
                break;
            //获取随机密码错误
            case 2008:
                returnCode = 428;
                break;
                //开通状态错误码
            case 106:
                returnCode = 434;
                break;
                //开通状态错误码
            case 107:
                returnCode = 433;
                break;
            // Unlisted server codes pass through unchanged; for example, a server code of 50
            // returns 50.
            default:
                returnCode = code;
                break;	
        }

        return returnCode;
    }
}
