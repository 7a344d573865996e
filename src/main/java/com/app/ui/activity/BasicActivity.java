/*
 * Base activity that the app's screens extend, bundling start-up, dialogs, payment hints,
 * async-task bookkeeping and bitmap clean-up. onCreate first restores screen metrics and
 * ClientData into the YYApplication singleton from any saved bundle, then records the first client
 * start in preferences, builds the API interface and dialogs, and may initialise the mm SDK
 * depending on the carrier. onSaveInstanceState writes those same five application values back
 * out. onResume swaps in an API interface carrying getBasicHandler(), whose messages become
 * NotificationDialog fragments, and onPause clears APIDataMode's handler. The HttpResponeCallBack
 * methods are empty here, so subclasses override them to act on responses.
 */
package com.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.YYApplication;
import com.app.api.APIAsyncTask;
import com.app.api.APIDataMode;
import com.app.api.AchiveInterface;
import com.app.business.YYDataPool;
import com.app.constants.Constants;
import com.app.model.ClientData;
import com.app.model.Notification;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.net.HttpResponeCallBack;
import com.app.widget.dialog.NotificationDialog;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.app.widget.dialog.YYProgressDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity的基础类主要提供一些最基本的功能和一些外部活动开关（如获取手机信息）
 *
 */
public class BasicActivity extends FragmentActivity implements HttpResponeCallBack{
	/**
	 * Holds the application context rather than this activity; preferences, the API interface and
	 * toasts are built from it.
	 */
	public Context mContext;
	/**
	 * Set in onCreate only if still null, then replaced in every onResume by an instance that
	 * carries the basic handler.
	 */
	public AchiveInterface apiInterface;
	/**
	 * Created lazily by addAPIAsyncTask; while it is null, both cancel methods simply return.
	 */
	private ArrayList<APIAsyncTask> listAsyncTasks = null;//异步请求缓存
	public OneBtnAlertDialog oneBtnAlertDialog;// 提示对话框对象
	public YYProgressDialog progressDialog;// 等待加载进度条对话框对象
	public String operator;//运营商
	/**
	 * Never reassigned in this class, so mm SDK start-up depends only on the carrier and the
	 * activity type.
	 */
	private boolean isInitMM = true; //控制是否应该初始化mmsdk
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接管保存在savedInstanceState里面的数据
		onRestoreInstanceState(savedInstanceState);
		mContext = this.getApplicationContext();
		YYPreferences pref = YYPreferences.getInstance(mContext);
		// Only non-welcome activities set the flag, and only while it is still false, so the start
		// time is recorded once until the flag is reset elsewhere.
		if (!(this instanceof WelcomeActivity)
				&& pref.isStartClient() == false) {
			pref.setStartClient(true);
			pref.setLastStartClientTime(System.currentTimeMillis());
		}
		if (apiInterface == null) {
			apiInterface = new AchiveInterface(mContext);
		}
		oneBtnAlertDialog = new OneBtnAlertDialog(BasicActivity.this);
		progressDialog = new YYProgressDialog(this, 0);
		//获取运营商信息
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		operator = Tools.getOperatorName(telephonyManager);
		//运营商为"1"且不是欢迎页时初始化mmsdk
		if(isInitMM && "1".equals(operator)&&!(this instanceof WelcomeActivity)){
			LogUtils.i("Test", "使用mm， 初始化mmsdk");
			YYApplication.getInstance().initmmsdk(BasicActivity.this);
		}else{
			LogUtils.i("Test", "不使用mm，不需要初始化mmsdk");
		}
	}
	//拉起MMsdk计费
	public void mmPayMMsdk(final String orderNo){
		YYApplication.getInstance().paymmsdk(BasicActivity.this, orderNo);
	}
	/**
	 * 显示Progress Dialog
	 */
	public void showProDialog(String txt) {
		progressDialog.showDialog(txt);
	}

	/**
	 * 关闭Progress Dialog
	 */
	public void dismissProDialog() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * 跳转到 PaymentCardActivity
	 */
	public void startPaymentCardActivity(int fromType) {
		Intent paymentActivityintent = new Intent(BasicActivity.this,
				PaymentCardActivity.class);
		paymentActivityintent.putExtra("fromType", fromType);
		startActivity(paymentActivityintent);
	}
	public void startDignityActivity(int fromType) {
		Intent dignityActivityintent = new Intent(BasicActivity.this,
				DignityActivity.class);
		dignityActivityintent.putExtra("fromType", fromType);
		startActivity(dignityActivityintent);
	}
	// 显示mm和充值卡支付回调提示
	public void showPayReturnHint(Context context, String payReturnType) {
		// Pay type 4 selects the mm texts and any other type the card texts; any string other than
		// the two checked values, null included, falls to the failure branch.
		if("pay_success".equals(payReturnType)){//购买或者续订会员提示
			if(YYDataPool.getInstance(context).getPayType() == 4){
				LogUtils.log("MMSDK支付成功");
				oneBtnAlertDialog.show(R.string.mm_success_title, R.string.mm_success_content, R.string.ok, 3 , false);
			}else{
				LogUtils.log("充值卡支付成功");
				oneBtnAlertDialog.show(R.string.vip_buy_success_title, R.string.card_buy_success_content, R.string.ok, 3 , false);
			}
		}
		else if("pay_exit_sub".equals(payReturnType)){//取消续费会员提示
			oneBtnAlertDialog.show(R.string.vip_unsubscribe_title, R.string.vip_unsubscribe_content, R.string.ok, 3 , false);
		
		}
		else{//支付失败提示
			if(YYDataPool.getInstance(context).getPayType() == 4){
				LogUtils.log("MMSDK支付失败");
				oneBtnAlertDialog.show(R.string.mm_success_title, R.string.mm_error_content, R.string.ok, 5 , false);
			}else{
				LogUtils.log("充值卡支付失败");
				oneBtnAlertDialog.show(R.string.vip_buy_failure_title, R.string.vip_card_buy_failure_content, R.string.ok, 3 , true);
			}
		}
	}	
	
	/**
	 * 保存YYApplication数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the same five keys that onRestoreInstanceState reads back.
		if(outState!=null){
			YYApplication cache = YYApplication.getInstance();
			outState.putInt("screenWidth", cache.getScreenWidth());
			outState.putInt("screenHeight", cache.getScreenHeight());
			outState.putInt("densityDpi", cache.getDensityDpi());
			outState.putFloat("density",cache.getDensity());
			outState.putSerializable("clientData", cache.getClientData());
		}
	};
	
	/**
	 * 当Activity执行onCreate时调用该方法将还原YYApplication数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// super is only called for a non-null bundle, so a fresh start skips the framework restore
		// as well.
		if(savedInstanceState!=null){
			super.onRestoreInstanceState(savedInstanceState);
			YYApplication cache = YYApplication.getInstance();
			// When the singleton has been lost, it is rebuilt from the application context and
			// registered again before the values are written into it.
			if(cache==null){
				//当YYApplication数据丢失时重新恢复YYApplication
				cache = (YYApplication)getApplicationContext();
				cache.setInstance(cache);
			}
			// Missing keys give getInt and getFloat defaults of 0, so a bundle saved without these
			// keys would zero the screen metrics.
			cache.setScreenWidth(savedInstanceState.getInt("screenWidth"));
			cache.setScreenHeight(savedInstanceState.getInt("screenHeight"));
			cache.setDensityDpi(savedInstanceState.getInt("densityDpi"));
			cache.setDensity(savedInstanceState.getFloat("density"));
			Serializable platformInfo = savedInstanceState.getSerializable("clientData");
			// The instanceof test also rejects null, leaving existing ClientData untouched.
			if(platformInfo instanceof ClientData)
				cache.setClientData((ClientData)platformInfo);
		};
	}

	public Handler getBasicHandler() {
		// A new Handler is made on each call and bound to the calling thread's Looper, which is
		// the main thread when called from onResume.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {

				int what = msg.what;
				Bundle bundle = msg.getData();
				switch (what) {
				case Constants.HANDLER_SHOW_NOTIFICATION:
					// Messages without a data bundle are dropped without showing anything.
					if (bundle != null) {
						Notification notification = (Notification) bundle
								.getSerializable("notification");
						showNotificationDialog(notification);
					}
					break;
				case Constants.HANDLER_SHOW_MESSAGE:
					if(bundle!=null){
						String message = bundle.getString("message");
						showMessageDialog(message);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 显示消息提示框
	 */
	public void showMessageDialog(String message) {
		// Wraps plain text in a Notification with a single close button, so both handler cases end
		// in showNotificationDialog.
		Notification notification = new Notification();
		notification.setNotifMessage(message);
		ArrayList<String> listButtonText = new ArrayList<String>();
		listButtonText.add("关闭");
		notification.setListButtonText(listButtonText);
		showNotificationDialog(notification);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears APIDataMode's handler so that data results stop being routed through the paused
		// activity's handler; onResume builds a new one.
		APIDataMode.getInstance().setHandler(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		apiInterface = new AchiveInterface(mContext, getBasicHandler());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		UmsAgent.onCBtn(this, "basic_back");
		super.onBackPressed();
	}

	/**
	 * 获取本地缓存
	 * 
	 * @return
	 */
	public YYPreferences getPreferences() {
		return YYPreferences.getInstance(mContext);
	}

	public void showNotificationDialog(Notification notification) {
		this.showNotificationDialog(notification, null);
	}

	public void showNotificationDialog(Notification notification,
			NotificationDialog.IOnClikDialogButtonListener onClikDialogButtonListener) {
		// A null notification shows nothing and changes no fragments.
		if (notification == null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Removing any fragment already tagged "dialog" in the same transaction keeps at most one
		// such dialog, and the back-stack entry lets Back undo it.
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		NotificationDialog newFragment = NotificationDialog.newInstance();
		newFragment.setTitle(notification.getNotifTitle());
		newFragment.setMessage(notification.getNotifMessage());
		// Notification type 1 makes the dialog non-cancelable, so it closes only through its
		// buttons.
		if (notification.getNotifType()==1) {
			newFragment.setCancelable(false);
		}
		// Without a caller listener, button positions 1 and 2 show test toasts, and every click
		// dismisses the dialog.
		if (onClikDialogButtonListener == null) {
			newFragment.setListButtonText(
					notification.getListButtonText(),
					new NotificationDialog.IOnClikDialogButtonListener() {

						@Override
						public void OnClick(NotificationDialog dialog,
								View v, int buttonPosition) {
							switch (buttonPosition) {
							case 1:
								Tools.showToast(mContext, "点击按钮1了");
								break;
							case 2:
								Tools.showToast(mContext, "点击按钮2了");
								break;
							default:
								break;
							}
							dialog.dismiss();
						}
					});
		} else {
			newFragment.setListButtonText(
					notification.getListButtonText(),
					onClikDialogButtonListener);
		}
		
		// Commits the transaction under the "dialog" tag that the lookup above searches for.
		newFragment.show(ft, "dialog");
	}

	 /**
	    * 销毁父View子View以及Drawable，同时主动触发GC
	    * @param viewGroup
	    */
		protected void destroyViewGroupAndGC(ViewGroup viewGroup) {
			if (viewGroup == null) {
	            return;
	        }

	        destroyViewGroup(viewGroup);
	        // The delayed collection runs only after the whole tree has been stripped.
	        gc();
		}

	    protected void gc() {
	        // Posts System.gc() 100 ms later on the calling thread's Looper, letting the current
	        // message finish first.
	        new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
	            	System.gc();
				}
	        	
	        },100);
	    }
	    
		protected void destroyViewGroup(ViewGroup viewGroup) {
			// Recurses into child groups, recycles ImageView drawables, and recycles the
			// background of every child, containers included.
			int count = viewGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = viewGroup.getChildAt(i);
				if (v instanceof ViewGroup) { // 容器类
					destroyViewGroup((ViewGroup)v);
				} else if(v instanceof ImageView) {
					destroyDrawable(((ImageView)v).getDrawable());
				}
				
				destroyDrawable(v.getBackground());
			}
			
			// adapterView无法直接removeAllViews
			if (!(viewGroup instanceof AdapterView)) {
				viewGroup.removeAllViews();
			}
		}
		
	    private void destroyDrawable(Drawable drawable) {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bmpDrawable = (BitmapDrawable)drawable;
				if (bmpDrawable != null) {
					Bitmap bitmap = bmpDrawable.getBitmap();
					// The isRecycled test makes recycling idempotent when the same bitmap is
					// shared by several views.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}

		public String getResString(int id) {
			return getResources().getString(id);
		}
		
		/**
			 * 土丝
			 * @param resId
			 */
		public void showToast(int resId){
			 Toast.makeText(this, getResources().getString(resId),
					 Toast.LENGTH_SHORT).show();
		}
	    public void showToast(String resStr) {
	        Toast.makeText(this, resStr, Toast.LENGTH_SHORT).show();
	    }
	    
	    @SuppressWarnings("unchecked")
		protected <T extends View> T findView(int id) {
	    	// The cast is unchecked, so choosing the wrong T only fails with ClassCastException at
	    	// the caller's assignment.
	    	return (T)findViewById(id);
	    }
		
	    /**
	    	 * 添加异步任务
	    	 * @param task
	    	 */
		public void addAPIAsyncTask(APIAsyncTask task) {
	    	// Tasks are kept until cancelled; nothing here removes a task when it finishes.
	    	if(listAsyncTasks==null){
	    		listAsyncTasks = new ArrayList<APIAsyncTask>();
	    	}
	    	listAsyncTasks.add(task);
	    }
	    /**
		    	 * 取消所有异步任务
		    	 */
		public void cancelAllAsyncTask(){
			if(listAsyncTasks!=null){
				// Cancels every tracked task and then empties the list, so later calls do nothing
				// until new tasks are added.
				for (APIAsyncTask task : listAsyncTasks) {
					task.cancel();
				}
	    		listAsyncTasks.clear();
	    	}else{
	    		return;
	    	}
		}
	    /**
		     	 * 取消指定asyncTask
		     	 * @param tag
		     	 */
		    public void removeAsyncTask(int tag){
		    	if(listAsyncTasks!=null){
		    		for (APIAsyncTask task : listAsyncTasks) {
		    			// Only the first task with a matching tag is cancelled; the break is
		    			// required because removing during the for-each would throw
		    			// ConcurrentModificationException on the next step.
		    			if(tag == task.getTag()){
		    				task.cancel();
		    				listAsyncTasks.remove(task);
		    				break;
		    			}
		    		}
		    	}else{
		    		return;
		    	}
		    }
	    
		public void mmsdkOrder() {//mmsdk下单
			LogUtils.i("Test", "mmsdk下单");
			// The response comes back to this activity's HttpResponeCallBack methods, which do
			// nothing here unless a subclass overrides them.
			apiInterface.mmSDKPlaceOrderAsync("30", "20", BasicActivity.this);
	    }
		/**
		 * All four callbacks are empty defaults, so a subclass must override the ones it needs.
		 */
		@Override
		public void onResponeStart(int tag) {
			
		}
		@Override
		public void onLoading(int tag, long count, long current) {
			
		}
		@Override
		public void onSuccess(int tag, Object object) {
			
		}
		@Override
		public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {
			
		}
}
