/*
 * Runnable that fetches an SMS verification code over the network and reports the outcome. It
 * fills an SMSResponse through NetworkProvider, then puts the mapped code and error text into the
 * given Message and sends it to the Message's Handler.
 */
package mm.purchasesdk.core.sms;

import android.content.Context;
import android.os.Message;

import mm.purchasesdk.core.dataprovider.NetworkProvider;
import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.protocol.PurchaseException;

public class SMSThread implements Runnable {
	private SMSRequest request;
	private MessengerInfo mInfo;
	private Message msg;
	private Context mContext;

	public SMSThread(Context context,Message m, SMSRequest r,MessengerInfo mInfo) {
		this.msg = m;
		this.request = r;
		this.mInfo=mInfo;
		this.mContext=context;
	}

	public void run() {
		SMSResponse smsResp = new SMSResponse();
		NetworkProvider provider = new NetworkProvider(mContext);
		try{
			// A PurchaseException is only printed. The code is still read from the response
			// afterwards and the message is still sent.
			provider.getSMS(request,smsResp,mInfo);
		}catch (PurchaseException e) {
			e.printStackTrace();
		}
		
		// The mapped code travels in arg1. For example, return code "0" becomes 600.
		msg.arg1 = smsResp.getSmsCode();
		msg.obj = smsResp.getErrMsg();
		msg.sendToTarget();
	}
}
