/*
 * Shows another member's profile (avatar, basic facts, location and photo album) and lets the user
 * step back and forward through members saved as viewed in YYDataPool, fetch a new member, greet
 * them, or be sent toward payment once the viewing quota is reached. Navigation state lives in
 * member, lookedMember, lookPreviousMsgId and isNextToLookedGet. Each step changes member first.
 * showNextDialog then shows a blocking dialog, and a second later the handler redraws the views
 * through setNextMember, which also requests the album. onSuccess either fills the album or
 * handles a payment order. Back returns the final navigation state to the caller with result code
 * 20.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.PhotoAdapter;
import com.app.api.APIAsyncTask;
import com.app.business.YYDataPool;
import com.app.constants.NetWorkTagConstants;
import com.app.model.HttpResponseFailureException;
import com.app.model.IdNamePair;
import com.app.model.MMOrders;
import com.app.model.Member;
import com.app.model.MyInfo;
import com.app.model.NextMember;
import com.app.model.TouchGallerySerializable;
import com.app.model.UserPhoto;
import com.app.model.db.DBLookedMember;
import com.app.util.LogUtils;
import com.app.util.cache.YYPreferences;
import com.app.util.image.FinalBitmap;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.app.widget.MyGridView;
import com.app.widget.dialog.GetNextMemDialog;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对方详情界面
 */
public class OppositeInfoActivity extends BasicActivity implements OneBtnAlertDialog.OneSureBtnClickListener,View.OnClickListener,HttpResponeCallBack {
	
	private Button opposite_back;//返回按钮
	private ImageView opposite_heart;//爱心
	private	LinearLayout opposite_sayHello_btn;//打招呼按钮
	private	LinearLayout bottom_bar;//底部工具栏
	private	TextView	tv_opposite_greetings;//打招呼
	private ImageView opposite_user_head;//用户头像
	private TextView opposite_user_name;//用户昵称
	private TextView opposite_monologue;//独白
	private MyGridView gridview_photo;//相冊
	private TextView opposite_age;//年龄
	private TextView opposite_height;//身高
	private	TextView opposite_weight;//体重
	private	TextView opposite_work;//工作
	private	TextView opposite_province;//省
	private TextView opposite_city;//市
	private TextView again_load;//重新加载图片（提示语）
	private TextView refresh;
	
	private String   sayHelloId;//用于发送打招呼返回的状态id
	private List<IdNamePair>  arrays;   //获取省市的列表
	
	private AnimationDrawable greetAnimation;//心開始動畫
	private String[] workArrs;//工作

	/**
	 * Holds only the current avatar URL; setNextMember clears and refills it, and
	 * startTouchGallery passes it to the gallery when the avatar is tapped.
	 */
	List<String> strList = new ArrayList<String>();//初始化相冊界面小圖
	
	/**
	 * bigUrls and smallUrls are filled together from one album response, so position i in each
	 * refers to the same photo; both are replaced on every successful response.
	 */
	List<String> bigUrls = new ArrayList<String>();//大圖地址
	List<String> smallUrls = new ArrayList<String>();//小圖片地址
	private PhotoAdapter photoAdapter;
	
	/**
	 * 界面展示的數據
	 */
	private Member member;
	
	private boolean isFromPred;//是否是從緣分界面進入
	
	/**
	 * 相册列表
	 */
	private List<UserPhoto> userPhotos = new ArrayList<UserPhoto>();
	
	private YYPreferences pref;
	
	/**
	 * 查看后的member
	 */
	private DBLookedMember lookedMember = new DBLookedMember();

	/**
	 * The shown saved record is lookPreviousMsgId + 1 and the next one is lookPreviousMsgId + 2.
	 * Example: while record 5 is shown this holds 4; pressing previous loads record 4 and sets it
	 * to 3.
	 */
	private int lookPreviousMsgId = 0;//根据这个当前值判断上一个和下一个  初始值为点击进入列表项所在的值
	
	/**
	 * While true, onClick reads the next saved record instead of asking YYDataPool for a new
	 * member.
	 */
	private boolean isNextToLookedGet = false;//是否是获取下一个去获取下一个查看过的member
	
	/**
	 * 临时的memId值，若下一次获取到的（lookedMember也是空的），和上一次获取的一样，提示
	 */
	private String tempMemId = "";
	
	/**
	 * 是否更新了缘分缓存
	 */
	private boolean isUpdatePred = false;

	/**
	 * 是否弹出购买VIP对话框
	 */
	private boolean isShowUpgradeDialog = false;
	
	private GetNextMemDialog getNextMemDialog;//获取下一个对象的对话框

	/**
	 * Both message codes lead to the same redraw in the handler; they differ only in name.
	 */
	protected static final int SHOW_DIALOG_NEXT = 1; //下一个

	protected static final int SHOW_DIALOG_GET_LOOKED = 2;//获取已经查看过的下一个或者上一个

	private Button opposite_next_page;

	private Button opposite_previous_page;
	
	/**
	 * Runs a second after showNextDialog. It closes the wait dialog, shows the quota dialog if
	 * onClick flagged it, then draws whatever member holds at that moment, not a value captured
	 * when the message was posted.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if(getNextMemDialog != null){
				getNextMemDialog.dismiss();
			}
			
			if(isShowUpgradeDialog)
			{
				showUpgradeDialog();
			}
			
			switch (msg.what) {
			case SHOW_DIALOG_NEXT:
				setNextMember(member);
				break;
			case SHOW_DIALOG_GET_LOOKED://获取已经查看过的下一个
				setNextMember(member);
				break;

			default :
			}
		}
		
	};
	
	/**
	 * Listens for com.renmevo.pred. The type updatePred turns on isUpdatePred, which is passed to
	 * each getNextMember call. updatelookPreviousMsgId caps lookPreviousMsgId at 49, so 57 becomes
	 * 49 while 30 stays. Any other or missing type turns isUpdatePred off.
	 */
	public BroadcastReceiver updatePredReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.i("receiver", "更新可查看的缘分数据广播来了");
			String updatePredType = intent.getStringExtra("updatePredType");
			
			if("updatePred".equals(updatePredType))
			{
				isUpdatePred = true;
			}
			else if("updatelookPreviousMsgId".equals(updatePredType))
			{
				LogUtils.log("更新lookPreviousMsgId之前:" + lookPreviousMsgId );
				if(lookPreviousMsgId >= 50)
				{
					LogUtils.log("更新lookPreviousMsgId");
					lookPreviousMsgId = 49;
				}
			}
			else
			{
				isUpdatePred = false;
			}
		}
	};
	
	
	/**
	 * Clears the flag first so the dialog appears once per request. Pay status 1 opens a
	 * one-button dialog with action type 1, which reaches upgradeVip through onOneSureBtnClick.
	 * Status 0 only toasts the count from getLookPreCount. Any other status toasts a
	 * waiting-for-verification message.
	 */
	private void showUpgradeDialog()
	{
		isShowUpgradeDialog = false;
		
		if(YYDataPool.getInstance(OppositeInfoActivity.this).getPayStatus() == 1){
			UmsAgent.onCBtn(OppositeInfoActivity.this, "oppositeVisibleLimitClickPay");
			
			String strContent = getResString(R.string.str_pred_send_sms_hint);
			oneBtnAlertDialog.show(R.string.warm_hint, strContent,
					R.string.str_btn_upgrade, 1, true);
		}else if(YYDataPool.getInstance(OppositeInfoActivity.this).getPayStatus() == 0){		
			showToast(String.format(getResString(R.string.str_last), YYDataPool.getInstance(mContext).getLookPreCount()));
		}else{
			showToast(R.string.verify_waiting_str);
		}
	}
	
	
  /**
   * 心开始跳动
   * @param viewImg 要做心跳的图片
   */
	public void playAnimation(ImageView viewImg) {
		// The cast requires the greeting_running resource to be an animation drawable; the
		// reference is kept in greetAnimation.
		viewImg.setImageDrawable(getResources().getDrawable(
				R.drawable.greeting_running));
		greetAnimation = (AnimationDrawable) viewImg.getDrawable();
		greetAnimation.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opposite_info);
		workArrs = getResources().getStringArray(R.array.work_info_item);
		member = (Member) getIntent().getSerializableExtra("member");
		isFromPred = getIntent().getBooleanExtra("isFromPred", false);//是否從緣分界面進入
		
		isNextToLookedGet = getIntent().getBooleanExtra("isNextToLookedGet", false); //是否获取已经查看过的下一个
		
		// A value of 0 means the shown member has no earlier saved record, which decides below
		// whether next or previous is offered.
		lookPreviousMsgId = getIntent().getIntExtra("opposite_lookPreviousMsgId", 0); //获取之前的msgId
		pref = YYPreferences.getInstance(OppositeInfoActivity.this);
		
		opposite_back = (Button) findViewById(R.id.btn_back);
		opposite_heart = (ImageView) findViewById(R.id.img_opposite_heart);
		playAnimation(opposite_heart);
		opposite_sayHello_btn = (LinearLayout) findViewById(R.id.btn_opposite_greetings);//打招呼
		bottom_bar = (LinearLayout) findViewById(R.id.rv_bottom_bar);
		tv_opposite_greetings = (TextView) findViewById(R.id.tv_opposite_greetings);
		opposite_previous_page = (Button) findViewById(R.id.btn_opposite_previous_page);
		opposite_next_page = (Button) findViewById(R.id.btn_opposite_next_page);
		opposite_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(OppositeInfoActivity.this, "oppositeInfoBack");
				
				resultDataToActivity();
			}
		});
		
		opposite_sayHello_btn.setOnClickListener(this);
		
		opposite_previous_page.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(OppositeInfoActivity.this, "oppositePreviousPre");
				
				//显示上一个
				
				//去数据库去取上一个member
				//获取查看过的参数
				isNextToLookedGet = true;
				opposite_next_page.setVisibility(View.VISIBLE);
				if(lookPreviousMsgId == 0){
					lookPreviousMsgId = 1;//上一个为第一个
				}
				// Previous switches to saved-record mode. An index of 0 is raised to 1 so record 1
				// is tried. A found record becomes member, its index minus one becomes
				// lookPreviousMsgId, and the previous button hides once record 1 is reached. If
				// nothing is stored at that index, only a toast is shown and member stays
				// unchanged.
				lookedMember = YYDataPool.getInstance(OppositeInfoActivity.this).getLookedMember(lookPreviousMsgId);
				LogUtils.log("是否lookPreviousMsgId："+lookPreviousMsgId);
				if(lookedMember != null){
					isShowUpgradeDialog = false;
					member = new Member(lookedMember);
					lookPreviousMsgId = lookedMember.getIndexId() - 1;
					if(LogUtils.DEBUG){
						LogUtils.log("lookedMember.getNickName():" + lookedMember.getNickName());
						LogUtils.log("lookedMember.isGreeted():"+lookedMember.isGreeted());
						LogUtils.log("再上一个是第： "+(lookedMember.getIndexId() - 1));
					}
					if(lookedMember.getIndexId() <= 1){
						opposite_previous_page.setVisibility(View.GONE);
					}
					showNextDialog(SHOW_DIALOG_GET_LOOKED);	
				}else{  
					opposite_next_page.setVisibility(View.VISIBLE);
					showToast(R.string.str_frist_friend);
				}		
			}
		});
		opposite_next_page.setOnClickListener(this);
		// The greeting bar only appears when the screen is opened from the matching screen. Its
		// label and clickability follow isGreeted, so a greeted member's button stops responding.
		if(isFromPred){//若是從緣分界面進入，顯示打招呼
			opposite_sayHello_btn.setVisibility(View.VISIBLE);
			bottom_bar.setVisibility(View.VISIBLE);//若是從緣分界面進入，顯示打招呼
			
			//判断是否打过招呼 若已经打招呼
			if(member.isGreeted()){
				tv_opposite_greetings.setText(getString(R.string.str_greeted));
				opposite_sayHello_btn.setClickable(false);				
			}else{
				tv_opposite_greetings.setText(getString(R.string.str_greeting));
				opposite_sayHello_btn.setClickable(true);				
			}
		}else{
			opposite_sayHello_btn.setVisibility(View.GONE);//非緣分跳轉，隱藏打招呼
			bottom_bar.setVisibility(View.GONE);
		}
		// With no earlier record only next is offered; otherwise previous is shown, and onClick
		// also makes previous visible after every forward step.
		if(lookPreviousMsgId == 0){
			opposite_next_page.setVisibility(View.VISIBLE);
		}else{
			opposite_previous_page.setVisibility(View.VISIBLE);
		}

		opposite_user_head = (ImageView) findViewById(R.id.iv_opposite_user_head);
		opposite_user_name = (TextView) findViewById(R.id.tv_opposite_user_name);
		opposite_monologue = (TextView) findViewById(R.id.tv_opposite_monologue);
		gridview_photo = (MyGridView) findViewById(R.id.gv_opposite_gridview_photo);
		opposite_age = (TextView) findViewById(R.id.tv_opposite_age);
		opposite_height = (TextView) findViewById(R.id.tv_opposite_height);
		opposite_weight = (TextView) findViewById(R.id.tv_opposite_weight);
		opposite_work = (TextView) findViewById(R.id.tv_opposite_work);
		opposite_province = (TextView) findViewById(R.id.tv_opposite_province);
		opposite_city = (TextView) findViewById(R.id.tv_opposite_city);
		again_load = (TextView) findViewById(R.id.tv_opposite_again_load);
		refresh = (TextView) findViewById(R.id.tv_opposite_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.log("点击重新加载相册");
				// getUserPhoto returns false only when no network is available, and that case gets
				// an extra toast.
				if(!getUserPhoto(member.getId()))
				{
					showToast(R.string.photo_open_net);
				}
			}
		});
		
		opposite_user_head.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				// The guard skips the gallery when no member was loaded and strList is still
				// empty.
				if(strList.size()>0){
					startTouchGallery(false,0);
				}
				
			}
		});

		if(member != null){
			strList.add(member.getImage());
			FinalBitmap.create(OppositeInfoActivity.this).setImage(opposite_user_head, member.getImage(),member.getSex());
			setTextViewData(opposite_user_name, member.getNickName(), member.getSex());
			setTextViewData(opposite_monologue, member.getMonologue(), member.getSex());
			setTextViewData(opposite_age, String.valueOf(member.getAge()), member.getSex());
			setTextViewData(opposite_height, member.getHeight(), member.getSex());
			setTextViewData(opposite_weight, member.getWeight(), member.getSex());
			setTextViewData(opposite_work, member.getWork(), member.getSex());
			setProvAndCity(opposite_province,opposite_city,member.getProvinceId(),member.getCity());	
		}
		
		// The wait dialog cannot be cancelled by back or an outside touch, so only the handler
		// closes it.
		getNextMemDialog = new GetNextMemDialog(this,R.style.My_Hint_Dialog, false);
		getNextMemDialog.setCanceledOnTouchOutside(false);
		getNextMemDialog.setCancelable(false);
		
		oneBtnAlertDialog.setOneSureBtnClickListener(this);
		// The adapter shares userPhotos by reference. onSuccess refills that same list and calls
		// notifyDataSetChanged, so the field must keep pointing to the same list.
		photoAdapter = new PhotoAdapter(mContext, userPhotos);
		gridview_photo.setAdapter(photoAdapter);	
		//相册点击
		gridview_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startTouchGallery(true,position);
			}
		});
		//请求用户相册
		getUserPhoto(member.getId());
	}
	
	/**
	 * 
	 * 调转图片展示activity
	 *@param 参数 
	 *isLookBigImgs true 则是查看大图
	 *             false 则是查看头像大图
	 *
	 *position图片位置
	 */
	public void startTouchGallery(boolean isLookBigImgs,int position)
	{		
		// Album mode opens the full-size list at the tapped position. Avatar mode passes only
		// strList and sets no click index. Both modes pass smallUrls as the initial images.
		Intent intent = new Intent();
		intent.setClass(OppositeInfoActivity.this, TouchBigImageActivity.class);
		Bundle bundle = new Bundle();
		TouchGallerySerializable tgs = new TouchGallerySerializable();
		if(isLookBigImgs)//查看大图
		{
			UmsAgent.onCBtn(OppositeInfoActivity.this, "enterOppositePhoto");
			LogUtils.log("判断是否记录统计");
			
			// isYuanFenPhotoReadID only decides whether the extra lookedOppositePhoto event is
			// recorded; the gallery opens either way.
			boolean isRead = YYDataPool.getInstance(mContext).isYuanFenPhotoReadID(member.getId());
			if(!isRead)
			{
				UmsAgent.onCBtn(OppositeInfoActivity.this, "lookedOppositePhoto");
				LogUtils.log("没有查看过该相册，记录统计");
			}
			else
			{
				LogUtils.log("已经看过，不记录统计");
			}
			
			tgs.setClickIndex(position);
			tgs.setItems(bigUrls);//设置大图列表
		}
		else
		{
			tgs.setItems(strList);//初始化列表图片
		}
		bundle.putSerializable("touchGalleryItems", tgs);
		
		TouchGallerySerializable intiTgs = new  TouchGallerySerializable();
		
		intiTgs. setItems(smallUrls);//初始图片值
		bundle.putSerializable("touchGalleryinitItems", intiTgs);
		intent.putExtras(bundle);
		
		startActivity(intent);
		
	}
	
	/**
	 * Handles both next and greet. Greeting first marks the current member as greeted, then falls
	 * through to the same step forward that next takes.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean isGreeted = false;
		// Any forward step makes previous visible.
		opposite_previous_page.setVisibility(View.VISIBLE);
		if (id == R.id.btn_opposite_next_page){//下一個
			UmsAgent.onCBtn(OppositeInfoActivity.this, "oppositeNextPre");
			
			isGreeted = false;

		}else if (id == R.id.btn_opposite_greetings) {//打招呼
			UmsAgent.onCBtn(OppositeInfoActivity.this, "oppositeSayHello");
			sayHelloId = YYDataPool.getInstance(this).sayHello(member.getId());
			showToast(R.string.greeting_success);
			isGreeted = true;
			Intent intent = new Intent();
			intent.setAction("updataMsgData");
			sendBroadcast(intent);
			// Greeted state is written to the saved record: at lookedMember's index when a record
			// was loaded, otherwise at lookPreviousMsgId + 1, the slot of the shown member.
			if(lookedMember != null && lookedMember.getIndexId() != 0 ){
				LogUtils.log("------"+lookedMember.getIndexId()+ isNextToLookedGet);
				YYDataPool.getInstance(OppositeInfoActivity.this).saveLookedMember(member,isGreeted,isNextToLookedGet,lookedMember.getIndexId());
			}else{
				LogUtils.log("****"+isNextToLookedGet);
				YYDataPool.getInstance(OppositeInfoActivity.this).saveLookedMember(member,isGreeted,isNextToLookedGet,lookPreviousMsgId + 1);
			}

		}
	
		LogUtils.log("我的测试："+isNextToLookedGet);
		// In saved-record mode the record after the shown one is read. Example: with record 3
		// shown (lookPreviousMsgId 2), record 4 is requested.
		if(isNextToLookedGet){
			lookedMember =  YYDataPool.getInstance(this).getLookedMember(lookPreviousMsgId + 2);
			if(lookedMember != null ){//若有第二条数据，点击坐标+1显示
				member = new Member(lookedMember);
				lookPreviousMsgId = lookedMember.getIndexId() - 1;
				if(LogUtils.DEBUG){
					LogUtils.log("lookedMember.getNickName():" + lookedMember.getNickName());
					LogUtils.log("lookedMember.isGreeted():"+lookedMember.isGreeted());
					LogUtils.log("再上一个是第： "+lookPreviousMsgId );
				}
				if(lookedMember.getIndexId() >= YYDataPool.getInstance(OppositeInfoActivity.this).getLookPreCount()){
					LogUtils.log("3333333");

				}
				opposite_previous_page.setVisibility(View.VISIBLE);
				showNextDialog(SHOW_DIALOG_GET_LOOKED);
			}else{	
				// With no later saved record, reaching the quota flags the upgrade dialog and
				// shows the record at index getLookPreCount again instead of a new member.
				if(YYDataPool.getInstance(OppositeInfoActivity.this).getAllLookedMember() >= YYDataPool.getInstance(OppositeInfoActivity.this).getLookPreCount()){
					LogUtils.log("44444444");
					isShowUpgradeDialog = true;
					DBLookedMember lookedMem = YYDataPool.getInstance(OppositeInfoActivity.this).getLookedMember(YYDataPool.getInstance(OppositeInfoActivity.this).getLookPreCount());
					member = new Member(lookedMem);
				}
				else{
					// Below the quota a new member is fetched with false. If it equals the last
					// saved record it is fetched again with true, and if it is still the same the
					// last saved record is shown with a network hint. A different member moves
					// lookPreviousMsgId forward by one. Either way saved-record mode ends.
					member =  YYDataPool.getInstance(OppositeInfoActivity.this).getNextMember(isUpdatePred,false).getMember();
					DBLookedMember tempLookedMem = YYDataPool.getInstance(OppositeInfoActivity.this).getLookedMember(YYDataPool.getInstance(OppositeInfoActivity.this).getAllLookedMember());
					//当数据库最后一条查看过的数据存在  且和第一次请求获取到的member一样时 取最后一条默认取缓存中查看过的
					if(tempLookedMem != null)
					{
						Member tempMember = new Member(tempLookedMem);
						if(member.getId().equals(tempMember.getId())){
							LogUtils.log("取不到看过的，取之前的看的那张");
							member = YYDataPool.getInstance(OppositeInfoActivity.this).getNextMember(isUpdatePred,true).getMember();
							if(member.getId().equals(tempMember.getId()))
							{
								member = tempMember;
								LogUtils.log("5555555");
								showToast(R.string.open_net);
							}
						}else{
							lookPreviousMsgId += 1;
						}
					}
					
					tempMemId = member.getId();
					sayHelloId = pref.getLastPreId();
					isNextToLookedGet = false;
				}
					
				showNextDialog(SHOW_DIALOG_NEXT);
			}
		}else{

				// Outside saved-record mode the shown member is saved before leaving it. Index 0
				// is passed unless lookedMember already sits at or past the quota index.
				if(lookedMember != null && lookedMember.getIndexId() >= YYDataPool.getInstance(OppositeInfoActivity.this).getLookPreCount() ){
					YYDataPool.getInstance(OppositeInfoActivity.this).saveLookedMember(member,isGreeted,isNextToLookedGet,lookedMember.getIndexId());
				}else{
					YYDataPool.getInstance(OppositeInfoActivity.this).saveLookedMember(member,isGreeted,isNextToLookedGet,0);
				}
				
				// Once the saved count reaches getLookPreCount, the handler will show the quota
				// dialog and redraw the record at that index.
				if(YYDataPool.getInstance(OppositeInfoActivity.this).getAllLookedMember() >= YYDataPool.getInstance(OppositeInfoActivity.this).getLookPreCount()){
					opposite_previous_page.setVisibility(View.VISIBLE);
					LogUtils.log("66666666");
					isShowUpgradeDialog = true;
					DBLookedMember lookedMem = YYDataPool.getInstance(OppositeInfoActivity.this).getLookedMember(YYDataPool.getInstance(OppositeInfoActivity.this).getLookPreCount());
					member = new Member(lookedMem);
				}
				else{
					NextMember nextWrap = YYDataPool.getInstance(OppositeInfoActivity.this).getNextMember(isUpdatePred,true);
					member = nextWrap.getMember();
					
					//遇上重复的
					if(tempMemId.equals(member.getId()))
					{	
						//若是超过
						if(nextWrap.isMax())
						{
							opposite_previous_page.setVisibility(View.VISIBLE);
							LogUtils.log("77777777");
							showUpgradeDialog();
							return;		
						}
						
						DBLookedMember lookedMem = YYDataPool.getInstance(OppositeInfoActivity.this).getLookedMember(YYDataPool.getInstance(OppositeInfoActivity.this).getAllLookedMember());
						if(lookedMem == null)
						{
							showToast(R.string.open_net);
							return;
						}
						member = new Member(lookedMem);
						
						LogUtils.log("88888888");
						tempMemId = member.getId();
						isNextToLookedGet = false;
						showToast(R.string.open_net);					
						return;
					}
					
					// getNowLookCount is the position of the new member, so 7 gives
					// lookPreviousMsgId 6.
					lookPreviousMsgId = nextWrap.getNowLookCount() - 1;
					if(LogUtils.DEBUG){
						LogUtils.log("当前看到第  " + nextWrap.getNowLookCount() + "个");
						LogUtils.log("上一个是第  " + lookPreviousMsgId + "个");
					}
				}
				
				// tempMemId stores the id now shown so the next call can detect a repeat.
				tempMemId = member.getId();
				isNextToLookedGet = false;

			showNextDialog(SHOW_DIALOG_NEXT); 
		}
	}
	/**
	 * 获取下一个Member
	 */
	public void setNextMember(Member member) {
		// The handler passes the current field. strList is reset to this avatar, the greet label
		// follows isGreeted, and the album is then requested for the same member.
		if(member != null){
			strList.clear();
			strList.add(member.getImage());
			FinalBitmap.create(OppositeInfoActivity.this).setImage(opposite_user_head, member.getImage(), member.getSex());
			setTextViewData(opposite_user_name, member.getNickName(), member.getSex());
			setTextViewData(opposite_monologue, member.getMonologue(), member.getSex());
			setTextViewData(opposite_age, String.valueOf(member.getAge()), member.getSex());
			setTextViewData(opposite_height, member.getHeight(), member.getSex());
			setTextViewData(opposite_weight, member.getWeight(), member.getSex());
			setTextViewData(opposite_work, member.getWork(), member.getSex());
			setProvAndCity(opposite_province,opposite_city,member.getProvinceId(),member.getCity());	

			//判断是否打过招呼 buttontext设置显示或隐藏
			if(member.isGreeted()){
				tv_opposite_greetings.setText(getString(R.string.str_greeted));
				opposite_sayHello_btn.setClickable(false);				
			}else{
				tv_opposite_greetings.setText(getString(R.string.str_greeting));
				opposite_sayHello_btn.setClickable(true);				
			}
		}
		getUserPhoto(member.getId());
	}
	
	/**
	 * Dismissing before show keeps one dialog instance. The message carrying id is sent after 1000
	 * ms, and the handler does the redraw.
	 */
	private void showNextDialog(final int id){
		if(getNextMemDialog != null){
			getNextMemDialog.dismiss();
		}
	
		getNextMemDialog.show();
		handler.postDelayed(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = id;
				handler.sendMessage(msg);
			}
		}, 1000);	

	}
	
	/**
	 * 
	 * 获取相冊
	 *@return
	 * 请求是否有网 false为设置网络加载
	 */
	public boolean getUserPhoto(String id){
		
		boolean result = false;
		
        // Without network nothing is sent and the hint shows the photo error. With network,
        // earlier tasks are cancelled, the new one is registered, and the loading hint stays until
        // onSuccess or onFailure replaces it.
        if (NetworkUtils.getInstance(this).isAvailable()) {
            cancelAllAsyncTask();
            APIAsyncTask task = apiInterface.getPhotoByUserIdAsync(id, this);
            addAPIAsyncTask(task);
            this.setShowState(false,R.string.photo_load);
            result = true;
        } else {	
        	this.setShowState(false,R.string.photo_error);
        }
        
        return result;
	}

	@Override
	public void onResponeStart(int tag) {
		
	}

	@Override
	public void onLoading(int tag, long count, long current) {
		
	}

	@Override
	public void onSuccess(int tag, Object object) {
		// For album results, a failure object or an unexpected type shows the error hint, and null
		// or an empty list shows the empty hint. A list refills userPhotos, bigUrls and smallUrls
		// in one pass before the grid is shown.
		if(tag == NetWorkTagConstants.TAG_GETUSER_PHOTO)
		{
			LogUtils.log("onSuccess--go");
	        if(object instanceof HttpResponseFailureException)
	        {
	        	LogUtils.log("onSuccess--HttpResponseFailureException");
	        	setShowState(false,R.string.photo_error);
	        }
	        else if(object == null)
	        {
	        	LogUtils.log("onSuccess--object == null");
	        	setShowState(false,R.string.photo_empty);
	        }
	        else if(object instanceof ArrayList)
	        {
	        	@SuppressWarnings("unchecked")
				ArrayList<UserPhoto> tempUserPhotos = (ArrayList<UserPhoto>)object;
				
	    		if(tempUserPhotos == null || tempUserPhotos.size() <= 0)
	    		{
	    			setShowState(false,R.string.photo_empty);
	    		}
	    		else
	    		{	    			
	    			 // All three lists are cleared together so their indexes stay aligned with the
	    			 // adapter positions used by startTouchGallery.
	    			 userPhotos.clear();
	    			     
	    			 bigUrls.clear();
	    		     smallUrls.clear();
	    		     
	    		     for(UserPhoto u:tempUserPhotos){
	    		    	 bigUrls.add(u.getBigUrl());
	    		    	 smallUrls.add(u.getSmallUrl());

	    		    	 userPhotos.add(u);
	    		     }
	    		     
	    		     photoAdapter.notifyDataSetChanged();
	    		     
		     		 setShowState(true,R.string.photo_empty);
	    	  	}
	        }
	        else
	        {

	        	setShowState(false,R.string.photo_error);
	        	
	        }

		}
		else if(tag == NetWorkTagConstants.TAG_MMSDK_PLACE_ORDER) {
			dismissProDialog();
			if(object instanceof HttpResponseFailureException) {
				showToast(R.string.mm_error_order);
			} else if(object instanceof MMOrders) {
				MMOrders mmOrders = (MMOrders) object;
				if("1".equals(mmOrders.getMmState())) {//开启
					final String orderNo = mmOrders.getOrderNo();
					if(!StringUtils.isEmpty(orderNo)) {
						LogUtils.i("Test", "利用mm支付");
						mmPayMMsdk(orderNo);
					} else {
						showToast(R.string.mm_error_order);
					}
				} else {
					LogUtils.i("Test", "关闭MM，直接走银行卡支付");
					startPaymentCardActivity(3);
				}
			}  else {
				showToast(R.string.mm_error_order);
			}
		}
	}
	
	/**
	 * 设置显示情况
	 * 
	 * @param isShowGrid
	 *            是加载图片还是提示
	 * @param resid
	 *            提示的id
	 */
	public void setShowState(boolean isShowGrid, int resid) {
		// Grid and hint are never visible together. The text is set even when the hint is hidden,
		// as in the success case.
		if(isShowGrid)
		{
			gridview_photo.setVisibility(View.VISIBLE);
			again_load.setVisibility(View.GONE);
		}
		else
		{
			gridview_photo.setVisibility(View.GONE);
			again_load.setVisibility(View.VISIBLE);
		}
	
		again_load.setText(resid);
	}

	@Override
	public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {
		if(tag == NetWorkTagConstants.TAG_GETUSER_PHOTO)
		{
			setShowState(false,R.string.photo_error);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both receivers are registered here; the pay receiver is removed in onPause and the pred
		// receiver only in onDestroy.
		IntentFilter isPaySuccess = new IntentFilter("com.renmevo.PAY");
		registerReceiver(isPaySuccessReceiver, isPaySuccess);

		IntentFilter filter = new IntentFilter("com.renmevo.pred");
		registerReceiver(updatePredReceiver, filter);
		// tempMemId starts as the shown member so the first next can detect a repeat.
		tempMemId = member.getId();
		sayHelloId = pref.getLastPreId();
		//判断支付回调信息
		if(!StringUtils.isEmpty(YYPreferences.getInstance(mContext).getPayStateHint()))
		{
			String type = YYPreferences.getInstance(mContext).getPayStateHint();
			showPayReturnHint(this, type);
			
			YYPreferences.getInstance(mContext).setPayStateHint("");
		}
	}

	/*
	 * 支付成功广播
	 * 
	 */
	private final BroadcastReceiver isPaySuccessReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.log("DialogueActivity支付广播来了");
			// The outcome carried in payReturnType is shown through showPayReturnHint.
			if ("com.renmevo.PAY".equals(intent.getAction())) {
				String type = intent.getStringExtra("payReturnType");
				LogUtils.log("payReturnType:" + type);
				
				showPayReturnHint(context, type);
			}

		}
	};

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(isPaySuccessReceiver);

	}

	/**
	 * 
	 * 设置显示信息 数据为空时显示默认值
	 * 
	 * @param view
	 *            显示的组件
	 * @param dataSource
	 *            数据源
	 * @param sex
	 *            0-男 1-女
	 */
	public void setTextViewData(TextView view, String dataSource, int sex) {
		
		// Output depends on which view is passed. An empty nickname falls back by sex, with 0
		// giving man and anything else woman. Other empty fields get unknown or the monologue
		// placeholder. Age comes from String.valueOf, so it is never empty, and 0 shows as 0 plus
		// age_unit.
		if (StringUtils.isEmpty(dataSource)) {
			if (view == opposite_user_name) {// 若昵称为空
				if (sex == 0) {// 男
					view.setText(R.string.man);

				} else {
					view.setText(R.string.woman);
				}
			} else if (view == opposite_age) {// 若年龄为空 显示默认值
				view.setText(R.string.unknown);
			} else if (view == opposite_height) {// 若身高为空
				view.setText(R.string.unknown);
			} else if (view == opposite_weight) {// 若体重为空
				view.setText(R.string.unknown);
			} else if (view == opposite_work) {// 若工作为空
				view.setText(R.string.unknown);
			} else if (view == opposite_monologue) {// 若独白为空

				view.setText(R.string.mono_no_fill_in);

			} else {
				view.setText(dataSource);
			}

		} else {
			if (view == opposite_age) {
				view.setText(new StringBuilder(dataSource).append(
						getResString(R.string.age_unit)).toString());
			} else if (view == opposite_height) {
				view.setText(new StringBuilder(dataSource).append(
						 getResString(R.string.height_unit)).toString());
			} else if (view == opposite_weight) {
				view.setText(new StringBuilder(dataSource).append(
						getResString(R.string.weight_unit)).toString());
			} else if (view == opposite_work) {
			
				LogUtils.log("dataSource:" + dataSource);
				// Work holds a 1-based index into workArrs, so "3" shows workArrs[2]. Non-numeric
				// text, "0" (index -1) or a value past the array end throws, and the raw text is
				// shown instead.
				try {
					int i = Integer.parseInt(dataSource);
					view.setText(workArrs[i - 1]);
				} catch (Exception e) {
					
					view.setText(dataSource);
				}		
		} else {
			view.setText(dataSource);
		}
		}

	}
	
	/**
	 * 
	 * @param provView
	 *            省
	 * @param cityView
	 *            市
	 * @param provId
	 *            省id
	 * @param cityId
	 *            市id
	 */
	private void setProvAndCity(TextView provView, TextView cityView,
			String provId, String cityId) {

		// An empty province makes both province and city come from the user's own profile, even
		// when cityId was set. Names come from the province list, then from that province's city
		// list; an empty name shows unknown.
		MyInfo myInfo = YYDataPool.getInstance(mContext).getMyInfo();
		String tempProvId = provId;
		String tempCityId = cityId;
         //若省份为空，则获取自己的省份 城市
		if (StringUtils.isEmpty(provId)) {
			tempProvId = myInfo.getProvinceId();
			tempCityId = myInfo.getCity();
		}
		arrays = YYDataPool.getInstance(mContext).getProvinces();
		String provName = YYDataPool.getInstance(mContext).getKvsName(arrays,
				tempProvId);
		// 设置省
		if (StringUtils.isEmpty(provName)) {
			provView.setText(R.string.unknown);
		} else {
			provView.setText(provName);
		}
		
		// 设置市
			arrays = YYDataPool.getInstance(mContext).getCitys(tempProvId);
		String cityName = YYDataPool.getInstance(mContext).getKvsName(arrays,
				tempCityId);
		if (StringUtils.isEmpty(cityName)) {
			cityView.setText(R.string.unknown);

		} else {
			cityView.setText(cityName);
		}
	}

	@Override
	public void onOneSureBtnClick(String content, int actionType) {
		// Action 1 is the type set by showUpgradeDialog and leads to upgradeVip; action 5 opens
		// card payment with 6.
		if(actionType == 5) {
			startPaymentCardActivity(6);
		}else if(actionType == 1) {
			
			UmsAgent.onCBtn(OppositeInfoActivity.this, "oppositeVisibleLimitSurePay");
			
			upgradeVip();
		}
	}
	/*
	 * 升级VIP
	 */
	public void upgradeVip() {
		// Without registration only a network error is shown. Operator "1" starts a carrier order,
		// answered in onSuccess under TAG_MMSDK_PLACE_ORDER; any other operator goes to card
		// payment with 3.
		if (!YYDataPool.getInstance(OppositeInfoActivity.this)
				.checkRegist()) {
			showToast(R.string.net_error);
		}else {
			if(!"1".equals(operator)) {
				LogUtils.log("不是移动卡，直接进入银行卡充值卡");
				startPaymentCardActivity(3);
			} else {
				showProDialog("正在升级...");
				mmsdkOrder();
			}	
		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called; resultDataToActivity sets the result and finishes instead.
		resultDataToActivity();
	}
	
	private void resultDataToActivity() {
		// Returns the shown member, lookPreviousMsgId and isNextToLookedGet to the caller with
		// result code 20.
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("member", member);
		bundle.putInt("lookPreviousMsgId", lookPreviousMsgId);
		bundle.putBoolean("isNextToLookedGet", isNextToLookedGet);
		data.putExtras(bundle);
		setResult(20, data);
		
		finish();
	}
	
	@Override
	public void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// and the catch ignores that.
		try {
			unregisterReceiver(updatePredReceiver);
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
	
}
