/*
 * Drives the countdown text on a button. Each HANDLER_TIME_WAIT message shows the remaining
 * seconds as "Ns" and decrements them. A HANDLER_TIME_FINISH message, or a count below zero,
 * restores the label and, for a PurchaseDialog parent, makes its code button clickable again. The
 * handler posts no messages itself, so the caller sends one WAIT per tick and must call setButton
 * first.
 */
package mm.purchasesdk.core.cert;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import mm.purchasesdk.core.ui.PurchaseDialog;

public class TimeHandler extends Handler {
	
	/** 倒计时 */
	public static final int HANDLER_TIME_WAIT = 30001;
	
	/** 倒计时结束 */
	public static final int HANDLER_TIME_FINISH = 30002;
	
	/** 点击获取授权码后显示固定等待的时间 */
	public static int time = 0;
	
	
	private final String BUTTON_AUTH_TEXT = "获取授权码";
	
	
	/** 所属都按钮 */
	private Button view;
	
	/** 父容器 */
	private Object parent;
	
	/**
	 * 
	 * @param time 倒计时时间
	 * @param parent 父视图
	 */
	public TimeHandler(int time, Object parent) {
		// time is static, so constructing any TimeHandler resets the count shared by all
		// instances.
		TimeHandler.time = time;
		this.parent = parent;
	}
	
	public void setButton(Button btn)
	{
		view = btn;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int condition = msg.what;
		
		// Checked before the switch, so with time 2 three WAIT messages show 2s, 1s and 0s, and
		// any message after that stops the timer.
		if(time < 0){
			stopTimer(view);
			return;
		}
		
		switch (condition) {
		case HANDLER_TIME_WAIT:
			countDownTimer(time, view);
			time--;
			break;
		
		case HANDLER_TIME_FINISH:
			stopTimer(view);
			break;
		}
	}
	
	
	/**
	 * 倒计时
	 * @param time 倒计时的时间
	 * @param btn 获取授权码对应的按钮
	 */
	protected void countDownTimer( int time, Button btn) {
		btn.setText(time + "s");
	}
	
	
	/**
	 * 结束定时器 
	 * @param btn 获取授权码对应的按钮
	 */
	protected void stopTimer(Button btn) {
		if (parent instanceof PurchaseDialog) {
			((PurchaseDialog) parent).setCodeBtnClickable();
		}
		btn.setText(BUTTON_AUTH_TEXT);
	}
}
