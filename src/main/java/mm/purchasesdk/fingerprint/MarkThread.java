/*
 * Waits on a worker thread for the fingerprint computation to leave the computing state, then
 * posts message code 2 carrying the MessengerInfo to the given Handler, whatever the final status.
 */
package mm.purchasesdk.fingerprint;

import android.os.Handler;
import android.os.Message;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.LogUtil;

public class MarkThread extends Thread {
    private MessengerInfo mInfo;
    private Handler mHandler;
    private int mTimes = 7; 
    
    public MarkThread(MessengerInfo info,Handler handler){
        mInfo = info;
        mHandler = handler;
    }
    
    @Override
    public void run(){
        int markStatus = MarkManager.getStatus();
        LogUtil.d("dyStatus", "dyStatus="+markStatus);
        // Polls at most seven times at 100 ms, so the wait is capped near 0.7 s; an interrupt
        // skips the decrement and costs an extra pass.
        while(markStatus==MarkManager.FINGERPRINT_COMPUTING && mTimes > 0){
            try {
                LogUtil.d("dyStatus", "Thread dyStatus="+markStatus);
                // 0.1 second
                Thread.sleep(100); 
                markStatus = MarkManager.getStatus();
                mTimes--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d("dyStatus", "Thread result dyStatus="+markStatus);
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = mInfo;
        msg.sendToTarget();
    }
}
