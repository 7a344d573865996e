/*
 * Static pass-through to a MobileAgent class in another package. Each method forwards its
 * arguments unchanged and returns whatever that call returns. No state is held here, so calls need
 * no order beyond what the target class requires.
 */
package mm.purchasesdk.core;

import android.content.Context;

import mm.purchasesdk.core.utils.LogUtil;

public class MobileAgent {
	/**
	 * 分隔符
	 */
	public static final String SPLITE_SYMBOL = "@@";
	
	/** MobileAgent版本号 */
	public static final String SDK_VERSION = "1.0.4";

    public static void onResume(Context activity) {
    	com.chinaMobile.MobileAgent.onResume(activity);
    }

    public static void onPause(Context activity) {
    	com.chinaMobile.MobileAgent.onPause(activity);
    }

    public static void onEvent(Context context, String eventId) {
    	com.chinaMobile.MobileAgent.onEvent(context, eventId);
	}

   public static void onEvent(Context context, String eventId, String label) {
	   com.chinaMobile.MobileAgent.onEvent(context, eventId, label);
   }
   
   public static void onEvent(Context context, String eventId, String label,int acc) {
	   com.chinaMobile.MobileAgent.onEvent(context, eventId, label,acc);
   }
   
   public static void onEvent(Context context, String eventId,int acc) {
	   com.chinaMobile.MobileAgent.onEvent(context, eventId,acc);
   }
   
   /**
    * The payload is written to the debug log before it is forwarded.
    */
   public static void onEventRT(Context context, String paycode, String bytesSendAwake){
	   LogUtil.d("onEventRT", bytesSendAwake);	   
	   com.chinaMobile.MobileAgent.onEventRT(context, paycode, bytesSendAwake);
   }

    public static void init(Context context, String appID, String channelID) {
    	com.chinaMobile.MobileAgent.init(context, appID, channelID);
    }

    public static void listenCrash(Context context){
    	com.chinaMobile.MobileAgent.listenCrash(context);
    }
    
    public static void updateOnlineConfig(Context context){
    	com.chinaMobile.MobileAgent.updateOnlineConfig(context);
		
		
    }

    
    public static void openFeedbackDialog(Context context){
    	com.chinaMobile.MobileAgent.openFeedbackDialog(context);
		
    }

	public static String getConfigParams(Context c, String key){
		return com.chinaMobile.MobileAgent.getConfigParams(c, key);
	}
    /**
     * Accepts this package's listener, which extends the external interface, so it can be handed
     * on without adaptation.
     */
    public static void setUpdateOnlineConfigListen(MMOnlineConfigureListener onlineConfigListener){
    	com.chinaMobile.MobileAgent.setUpdateOnlineConfigListen(onlineConfigListener);
		
   }
}
