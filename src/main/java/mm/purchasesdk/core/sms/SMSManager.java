/*
 * Requests an SMS verification code off the main thread. request() builds an SMSRequest for this
 * session and posts an SMSThread onto a shared background Handler. That thread later sends a
 * pre-built SMS_REQUEST message back to the same Handler, which shows the MessengerInfo message as
 * a toast.
 */
package mm.purchasesdk.core.sms;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.Config;

public class SMSManager {

	private final String TAG = "SMSReqFactory";
	
	private String sessionID;
	private Handler handler;
	public static final int SMS_REQUEST = 300;
	private static HandlerThread sThread;

	/**
	 * Lazily starts one HandlerThread for the whole process. The method is synchronized so that
	 * concurrent constructors cannot start two threads.
	 */
	private static synchronized Looper getRequestLooper() {
		if (sThread == null) {
			sThread = new HandlerThread("mm-requestSMS");
			sThread.start();
		}
		return sThread.getLooper();
	}


	public SMSManager(final Context context, String session, final MessengerInfo mInfo) {
		sessionID = session;
		// All SMSManagers share one HandlerThread. Both SMSThread and the toast run on it.
		handler = new Handler(getRequestLooper()) {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case SMS_REQUEST:
						// The toast text is whatever message mInfo holds at that moment, such as
						// the ErrorMsg set while parsing the SMS response.
						showToast(context, mInfo.getMessage());
						break;
					default:
						break;
					}

				}
		};
	}
	
	

	public void request(Context context,MessengerInfo mInfo) {
		SMSRequest smsRequest = new SMSRequest();
		smsRequest.setSessionID(sessionID);
		Config.printLog(0, TAG, "smsrequest-->" + smsRequest.toString());
		// The message is created up front with SMS_REQUEST so that SMSThread's sendToTarget call
		// lands in the case above. SMSThread replaces obj with the error text.
		Message msg = handler.obtainMessage(SMS_REQUEST);
		msg.obj = smsRequest;
		SMSThread st = new SMSThread(context,msg, smsRequest,mInfo);
		handler.post(st);
	}
	
	private void showToast(Context context, String toastString){
		Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
	}
}
