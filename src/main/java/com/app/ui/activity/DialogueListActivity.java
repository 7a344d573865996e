/*
 * Shows the chat with one contact and lets the user send text, open the other side's images, play
 * voice clips and upload an avatar when one is needed. onCreate reads the contact from the
 * "mailList" extra, loads the stored messages from YYDataPool and binds them to
 * DialogueListAdapter, which shares the activity's single MediaPlayer. A send goes through
 * isInfoIntercept (avatar, then profile), then sendContent (contact limit), then
 * userMailContactRelation before realSendMail stores the message and appends it to the list.
 * Avatar upload runs from the upload dialog through showPickPhotos, onActivityResult, uploadImage
 * and runUploadImage, with the server's answer arriving in onSuccess. A pay broadcast receiver is
 * registered in onResume and removed in onPause, and both it and onResume refresh whether the
 * input bar or the pay button is shown.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adapter.DialogueListAdapter;
import com.app.business.YYDataPool;
import com.app.constants.NetWorkTagConstants;
import com.app.model.HttpResponseFailureException;
import com.app.model.Member;
import com.app.model.MyInfo;
import com.app.model.TouchGallerySerializable;
import com.app.model.db.DBMailInfo;
import com.app.model.db.DBMailListItem;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.file.FileUtils;
import com.app.util.image.ImageUtil;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.app.widget.MMAlert;
import com.app.widget.MyLinearLayout;
import com.app.widget.TitleBarToActivityHelper;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.app.widget.dialog.UploadPhotoDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：对话列表
 */
@SuppressLint("HandlerLeak")
public class DialogueListActivity extends BasicActivity implements 
	TitleBarToActivityHelper.TitleButtonClickListener, View.OnClickListener, 
	OneBtnAlertDialog.OneSureBtnClickListener, UploadPhotoDialog.UploadPhotoClickListener, HttpResponeCallBack{

	/** 
     * 控件
     */
	private Button btn_send, no_obs;
	private DialogueListAdapter dialogueListAdapter;
	private EditText ed_content;
	
	//输入法对象
	private InputMethodManager imm;
	private ListView listView;
	/**
	 * Replaced in onCreate by the list returned from the message query, and that list is the one
	 * handed to the adapter.
	 */
	private List<DBMailInfo> mailInfos;//对话内容集合对象
	private DBMailListItem mailList;//联系人对象
	
	/**
	 * Cleared at the start of every onClick, so it holds at most the one image URL that was just
	 * tapped.
	 */
	private List<String> strList;//查看大图所需集合对象
	private LinearLayout dialogue_send;
	private TextView tv_chating_card_hint;
	
	//判断输入法是否弹出
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	
	private static final int MSG_RESIZE = 1;
	/**
	 * Runs on the main thread. On any resize message it jumps the list to its last row, so the
	 * newest message stays visible when the keyboard opens or closes.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_RESIZE:
					LogUtils.log("输入法出来了");
					listView.setSelection(dialogueListAdapter.getCount());
				default:
					break;
			}
		};
	};
	private UploadPhotoDialog uploadPhotoDialog;
	
	/** 声明一个MediaPlayer */
	private MediaPlayer mMediaPlayer = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogue_list_layout);
		
		//语音播放
		mMediaPlayer = new MediaPlayer();
		
		//查看大图集合对象
		strList = new ArrayList<String>();
		
		//获得联系人对象
		mailList = (DBMailListItem) getIntent().getSerializableExtra("mailList");
		
		// The right title-bar button is routed to onButtonClick. mailList is dereferenced here, so
		// the starting intent must carry a "mailList" extra.
		new TitleBarToActivityHelper(this, null, mailList.getNickName(), R.id.btn_title_bar_right, -1).setTitleButtonClickListener(this);
		
		// Sure-button presses come back to onOneSureBtnClick with the actionType given to show().
		oneBtnAlertDialog.setOneSureBtnClickListener(this);
		
		uploadPhotoDialog=new UploadPhotoDialog(this);
		uploadPhotoDialog.setUploadPhotoClickListener(this);
		
		imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mailInfos = new ArrayList<DBMailInfo>();
		// Set before the message query, and before any click or resume handler that reads it.
		receiverId = mailList.getReceiverId();
		
		// 查询聊天内容
		mailInfos = YYDataPool.getInstance(this).getMessageInfos(YYDataPool.getInstance(this).getMyInfo().getId(), receiverId);

		listView = (ListView) findViewById(R.id.lv_dialogue_list);
		/** 把context和MediaPlayer参数传递给对话适配器 */
		dialogueListAdapter = new DialogueListAdapter(this, mailInfos, mailList, mMediaPlayer);
		// The adapter gets the same MediaPlayer used in onClick and onPause, so playback state is
		// shared between the list rows and the activity.
		listView.setAdapter(dialogueListAdapter);
		
		dialogue_send = (LinearLayout) findViewById(R.id.ll_dialogue_send);
		tv_chating_card_hint = (TextView) findViewById(R.id.tv_chating_card_hint);
		
		no_obs = (Button) findViewById(R.id.btn_no_obs);
		ed_content = (EditText) findViewById(R.id.ed_content);
		btn_send = (Button) findViewById(R.id.btn_send);
		no_obs.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		MyLinearLayout layout = (MyLinearLayout) findViewById(R.id.my_linLayout);
		// Turns layout size changes, such as the keyboard appearing, into a message for mHandler,
		// which scrolls to the bottom.
		layout.setOnResizeListener(new MyLinearLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping any message row hides the keyboard.
				Tools.hide(DialogueListActivity.this);
			}
		});
		
		ed_content.setOnKeyListener(new View.OnKeyListener(){  
	          
	        @Override  
	        public boolean onKey(View v, int keyCode, KeyEvent event) {  
	            boolean response = false;  
	              
	            // 按下输入法的首行enter 也就是键值是66的时候，启动指定程序  
	             if (keyCode == KeyEvent.KEYCODE_ENTER) {  
	                 response = true;  
	                 if (event.getAction() == KeyEvent.ACTION_DOWN) {  
	                	 if(!isInfoIntercept()) sendContent();//调用发送方法
	                 }  
	             }  
	            return response;  
	        }  
	    });
		//是否显示聊天卡提示
		setChatingCardHint(this);
	}
	
	/**
	 * Orientation changes call only the base class, so the screen's state is not rebuilt here.
	 */
	public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        //横竖屏切换时，无操作
	}
	
	/**
	 * 判断信息是否被拦截
	 * 发送私信、对话不做充值权限限制
	 * 只判断是否有基本资料和头像
	 */
	private boolean isInfoIntercept(){
		//先判断头像，头像无，直接退出；头像有，判断资料是否完整，完整退出，不完整弹提示框
		MyInfo myInfo=YYDataPool.getInstance(this).getMyInfo();
		boolean isIntercept = false;
		LogUtils.log("头像是否为默认："+myInfo.getImage());
		// The avatar counts as set only when the image value is non-empty and starts with "http".
		// An empty value or a local path shows the upload dialog and blocks the send. Otherwise
		// verifyInfoIsPerfect decides, and it returns true, blocking the send, when the profile is
		// incomplete.
		if(!StringUtils.isEmpty(myInfo.getImage()) && myInfo.getImage().startsWith("http")){
			isIntercept = verifyInfoIsPerfect();
		}else{
			UmsAgent.onCBtn(mContext, "interceptHeadImage");
			isIntercept = true;
			uploadPhotoDialog.show(myInfo.getImage(),myInfo.getSex());
		}
		return isIntercept;
	}

	//上传头像点击回调
	@Override
	public void onUploadPhotoClick() {
		LogUtils.log("上传头像");
		UmsAgent.onCBtn(this, "startUploadHeadImage");
		showPickPhotos();
	}
	
	//提交头像
	private String picPath = null;
	private Uri imageFileUri = null;
	private File mFilePath = null;
	private Uri imageUri = null;
	private String receiverId = "";
	
	/**
	 * Builds a new file named from the current millisecond time plus ".jpg" under the upload
	 * cache's "image" folder. imageFileUri points at it and is passed to the camera as the output
	 * target.
	 */
	private void initSavePath() {
		mFilePath = new File(FileUtils.getDiskCacheDirUpload(mContext)
				.getAbsolutePath()
				+ "/image/", System.currentTimeMillis() + ".jpg");
		imageFileUri = Uri.fromFile(mFilePath);
	}
	
	public void showPickPhotos() { 
		// Clears the URIs from any earlier pick, so a stale path cannot be read in
		// onActivityResult.
		imageUri = null;
		imageFileUri = null;
		MMAlert.showAlert(this, this.getString(R.string.pick),
				mContext.getResources().getStringArray(R.array.picks_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						// Runs for both choices, so mFilePath is renewed even when the album is
						// picked.
						initSavePath();
						switch (whichButton) {
						// Choice 0 is the camera, using request code 2. Choice 1 is the album,
						// using request code 1. onActivityResult switches on the same codes.
						case 0:
							try {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										imageFileUri);
								if (Tools.isIntentSafe(DialogueListActivity.this, intent)) {
									startActivityForResult(intent, 2);
								} else {
									Tools.showToast(mContext, R.string.dont_have_camera_app);
								}
							} catch (Exception e) {
								showToast(R.string.cant_insert_album);
							}
							break;
						case 1:
							Intent albumIntent = new Intent(Intent.ACTION_PICK);
							albumIntent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(albumIntent, 1);
							break;
						}
					}
				});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, and the upload dialog stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:  //相机
				if (imageFileUri != null) {
					// This local picPath hides the field of the same name. The camera path is
					// later uploaded from mFilePath instead.
					String picPath = Tools.getPicPathFromUri(imageFileUri, this);
					int degree = 0;
					if (!StringUtils.isEmpty(picPath)) {
						degree = ImageUtil.readPictureDegree(picPath);
					}
					Matrix matrix = new Matrix();
					if (degree != 0) {
						matrix.preRotate(degree);
					}
					
					Uri uri = Uri.fromFile(new File(picPath));
					uploadImage(uri, 2);
				}
				break;
			case 1: //相册
				if (data != null) {
					Uri uri = data.getData();
					// Stored in the field because upLoadHeadImageView reads picPath for type 1.
					picPath = Tools.getPicPathFromUri(uri, this);
					
					uri = Uri.fromFile(new File(picPath));
					uploadImage(uri, 1);
				}
				break;
			}
		}
	}
	
	/**
	 * 上传 照片
	 * 
	 */
	private void uploadImage(Uri imageUri, int type) {
		// Closes the upload dialog first. The upload starts only if the network is available and
		// YYDataPool.checkRegist() passes. Otherwise only a toast is shown.
		uploadPhotoDialog.dismiss();
		if (NetworkUtils.getInstance(this).isAvailable()
				&& YYDataPool.getInstance(this).checkRegist()) {
			showProDialog(getString(R.string.photo_upload_loading));
			upLoadHeadImageView(imageUri, type);
		} else {
			showToast(R.string.photo_upload_open_net);
		}
	}
	
	/**
	 * Type 1 (album) uploads the path saved in picPath. Type 2 (camera) uploads mFilePath, the
	 * file the camera wrote to.
	 */
	private void upLoadHeadImageView(Uri uri, int type) {
		switch (type) {
		case 1:
			runUploadImage(picPath);
			break;
		case 2:
			runUploadImage(mFilePath.getAbsolutePath());
			break;
		}
	}
	
	/**
	 * 上传图片
	 * 
	 * @param imageUri
	 */
	public void runUploadImage(String imageUri) {
		// An empty path does nothing, and any progress dialog shown by uploadImage stays open.
		if (!StringUtils.isEmpty(imageUri)) {
			String imageSuffix = FileUtils.getFileExtName(imageUri);
			InputStream fileInputStream = null;
			int imageSize = 0;
			try {
				fileInputStream = new FileInputStream(new File(imageUri));
				// The size sent to the server is the stream's available() count, taken before any
				// bytes are read.
				imageSize = fileInputStream.available();// 图片大小
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				LogUtils.log(e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				LogUtils.log(e.toString());
			}
			
			// When the file cannot be opened, no request is made: the progress dialog closes and
			// the user is told.
			if (fileInputStream != null) {
				LogUtils.log("上传图片请求");
				// The open stream is handed to the request together with this activity as the
				// callback. The result comes back to onSuccess with TAG_UPLOADIMAGE.
				apiInterface.uploadImageAsync(true, YYDataPool.getInstance(this).getMyInfo().getId(), imageSuffix, imageSize, fileInputStream, this);
			} else {
				dismissProDialog();
				showToast(R.string.photo_error);
			}
		}
	}
	
	@Override
	public void onResponeStart(int tag) {
	}
	@Override
	public void onLoading(int tag, long count, long current) {

	}
	
	@Override
	public void onSuccess(int tag, Object object) {
		// Ends the upload started in runUploadImage. picPath is cleared so a later album pick
		// cannot reuse it. A failure object or false shows the network toast. True moves on to the
		// profile check, and the message itself is not sent automatically, so the user has to
		// press send again.
		if (tag == NetWorkTagConstants.TAG_UPLOADIMAGE) {
			dismissProDialog();
			
			picPath = null;
			
			if (object instanceof HttpResponseFailureException) {
				showToast(R.string.photo_upload_open_net);
			} else if (object instanceof Boolean) {
				boolean isupload = (Boolean) object;
				if (!isupload) {
					showToast(R.string.photo_upload_open_net);
				} else {
					LogUtils.log("上传头像成功");
					verifyInfoIsPerfect();
				}
				LogUtils.log("TAG_UPLOADIMAGE："
						+ object.toString());
			}
		}else if(tag == NetWorkTagConstants.TAG_ARTIFICIAL_AUDIT && object != null && object instanceof Boolean){
			boolean isPushSuccess=(Boolean) object;
			//已经推送成功
			if(isPushSuccess) YYPreferences.getInstance(mContext).setIsPushBackStage(true);
		}
	}
	
	/**
	 * 判断基本资料是否完善
	 */
	public boolean verifyInfoIsPerfect(){
		LogUtils.log("判断基本资料是否完善");
		MyInfo info = YYDataPool.getInstance(this).getMyInfo();
		boolean needsInfo = false;
		// Any empty field among monologue, nickname, height, weight, work, city and province marks
		// the profile incomplete. A work value of "0" also counts as incomplete. For example, all
		// fields filled except city gives true and opens ModifyInfoActivity.
		if (StringUtils.isEmpty(info.getMonologue()) || StringUtils.isEmpty(info.getNickName())
				|| StringUtils.isEmpty(info.getHeight()) || StringUtils.isEmpty(info.getWeight())
				|| StringUtils.isEmpty(info.getWork()) || ("0").equals(info.getWork())
				|| StringUtils.isEmpty(info.getCity()) || StringUtils.isEmpty(info.getProvinceId())){
			needsInfo = true;
		} 
		//需要完善则进入资料修改界面
		if(needsInfo){
			showToast(R.string.perfect_info);
			UmsAgent.onCBtn(mContext, "interceptInfo");
			Intent intent = new Intent(this, ModifyInfoActivity.class);
			startActivity(intent);
		}
		// true means the profile is incomplete, which isInfoIntercept treats as blocking the send.
		return needsInfo;
	}
	
	@Override
	public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {
	}
	
	/**
	 * 充值广播
	 */
	private final BroadcastReceiver isPaySuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action must match the filter registered in onResume.
			if ("com.renmevo.PAY".equals(intent.getAction())) {
				String payReturnType=intent.getStringExtra("payReturnType");
				showPayReturn(context, payReturnType);
			}
		}
	};
	
	/**
	 * Refreshes the input bar first, then shows the hint for the pay result type carried in the
	 * broadcast.
	 */
	private void showPayReturn(Context context, String payReturnType){
		//更新界面
		showOrHideChatEdit();
		showPayReturnHint(context, payReturnType);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume and unregistered in onPause, so the receiver only runs while
		// the screen is in front.
		IntentFilter isPaySuccess = new IntentFilter("com.renmevo.PAY");
		registerReceiver(isPaySuccessReceiver, isPaySuccess);
		
		showOrHideChatEdit();
		
		// A pay result saved while this screen was not in front is shown once and then cleared, so
		// it does not appear again on the next resume.
		if(!StringUtils.isEmpty(YYPreferences.getInstance(mContext).getPayStateHint())){
			String type = YYPreferences.getInstance(mContext).getPayStateHint();
			showPayReturnHint(this, type);
			
			YYPreferences.getInstance(mContext).setPayStateHint("");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any playing voice clip is stopped and reset, and the adapter's playing state is cleared,
		// so audio does not continue after the screen is left.
		unregisterReceiver(isPaySuccessReceiver);
		//判断语音是否正在播放
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			dialogueListAdapter.stopView();
		}
	}

	/**
	 * 根据充值状态隐藏和显示输入列表
	 */
	private void showOrHideChatEdit(){
		//只有不是激活状态，充值以后才处理
		if(YYDataPool.getInstance(mContext).getPayStatus() != 0 && !YYDataPool.getInstance(mContext).isExistMailRelation(receiverId)){
			dialogue_send.setVisibility(View.GONE);
			no_obs.setVisibility(View.VISIBLE);
		}else{
			no_obs.setVisibility(View.GONE);
			dialogue_send.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		strList.clear();
		if(id == R.id.btn_no_obs){
			// Pay status 2 or 3 shows the verification-waiting dialog with actionType 2. Any other
			// status opens the pay screen with argument 4.
			if(YYDataPool.getInstance(mContext).getPayStatus() != 2 && YYDataPool.getInstance(mContext).getPayStatus() != 3){
				UmsAgent.onCBtn(this, "dialogueClickPay");
				startDignityActivity(4);
			}else{
				oneBtnAlertDialog.show(R.string.verify_vip_mem, R.string.verify_waiting, R.string.ok, 2, true);
			}
		}else if(id == R.id.btn_send){
			UmsAgent.onCBtn(this, "sendMail");
			//判断资料，头像以及是否有充值
			if(isInfoIntercept()){

			}else{
				//调用发送方法
				sendContent();
			}
		}else if(id == R.id.iv_dialogue_opposite_image){
			// The image row stores its URL in the view tag. That single URL is the whole gallery
			// passed to TouchBigImageActivity.
			String imgUrl=(String) v.getTag();
			strList.add(imgUrl);
			if (strList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, TouchBigImageActivity.class);
				Bundle bundle = new Bundle();
				TouchGallerySerializable photoUrls = new TouchGallerySerializable();
				photoUrls.setItems(strList);
				bundle.putSerializable("touchGalleryItems", photoUrls);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			LogUtils.log("imgUrl:"+imgUrl);
		}else if(id == R.id.btn_dialogue_opposite_audio_play){
			String voicePath=(String) v.getTag();
			//判断语音是否在播放
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.reset();
				dialogueListAdapter.stopView();
			} else {
				dialogueListAdapter.playView((ImageButton)v);
				// 播放语音
				playAudio(StringUtils.formatVoicePath(voicePath));
				// 播放语音完成后，停止播放动画
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						dialogueListAdapter.stopView();
					}
				});
			}
		}
	}
	
	/** 播放语音 */
	private void playAudio(final String path){
		// Reset, prepare and start run on a separate thread, so preparing the player does not
		// block the UI. The path is opened with openFd, so it must name a file in the app's
		// assets.
		new Thread(new Runnable(){

			@Override
			public void run() {
				boolean isStartPlay = false;
				try {
					mMediaPlayer.reset();
					AssetFileDescriptor afd = getAssets().openFd(path);
					//播放音乐
					mMediaPlayer.setDataSource(
							afd.getFileDescriptor(),
							afd.getStartOffset(),
							afd.getLength()
						);
					mMediaPlayer.prepare(); 
					mMediaPlayer.start();
				} catch (IllegalArgumentException e) {
					isStartPlay = true;
				} catch (IllegalStateException e) {
					isStartPlay = true;
				} catch (IOException e) {
				}finally{
					if(isStartPlay) mMediaPlayer.start();
				}
			}
		}).start();
	}
	
	@Override
	public void onOneSureBtnClick(String content, int actionType) {
		// 6 is the actionType passed by the ID-verification dialog in sendContent. 5 opens the
		// payment card screen.
		if(actionType == 5){//进入支付卡界面
			startPaymentCardActivity(6);
		}else if(actionType == 6){//去验证
			startVerifyIDCard();
		}
	}
	
	/**
	 * 发送消息
	 */
	private void sendContent(){
		//发送的内容
		String content=ed_content.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty and only shows a
		// prompt.
		if(StringUtils.isEmpty(content))
			showToast(R.string.input_content);
		else{
			MyInfo myself = YYDataPool.getInstance(mContext).getMyInfo();
			
			//判断是否到达上限
			boolean isUpperLimitContact = YYDataPool.getInstance(mContext).isUpperLimitContact(receiverId);
			// Once the contact limit is reached, nothing is sent. Sex 1 gets a toast and a
			// one-time manual review request. Others get the same toast if their ID card is
			// already verified, or otherwise the verification dialog with actionType 6.
			if(isUpperLimitContact){
				LogUtils.i("Test", "到达上限值，禁止聊天");
				if(myself.getSex() == 1){//女用户
					showToast(R.string.str_contact_max);
					//人工审核
					if(!YYPreferences.getInstance(mContext).getIsPushBackStage()){
						LogUtils.i("Test", "未推送");
						apiInterface.artificialAuditAsync(receiverId, this);
					}else{
						LogUtils.i("Test", "已推送");
					}
				}else{//男用户判断是否验证通过身份证号码，没有则提示验证框
					LogUtils.i("Test", "男用户判断是否验证通过身份证号码，没有则提示验证框,通过则直接提示文案");
					if(YYPreferences.getInstance(mContext).getIsPassVerifyIDCard()){
						//文案
						showToast(R.string.str_contact_max);
					}else{
						oneBtnAlertDialog.show(R.string.warm_hint, R.string.verify_dialog_txt, R.string.ok, 
								6,true);
					}
				}
			}else{
				LogUtils.i("Test", "没有到达上限值，继续聊天");
				userMailContactRelation(receiverId, myself, content);
			}
		}
	}

	/**
	 * 判断邮件类型
	 * @param receiverId
	 * @param myself
	 * @param content
	 */
	private void userMailContactRelation(String receiverId, MyInfo myself,
			String content) {
		//查找userMailContact 不为空直接聊天
		if(YYDataPool.getInstance(mContext).isExistRelationCanMail(receiverId)){
			realSendMail(myself, content);
		}else{
			LogUtils.i("Test", "不存在关系且聊天关系数量达到上限值，请重新充值!");
			//更新充值状态，显示充值相关
			YYDataPool.getInstance(mContext).setPayStatus(1);
			showOrHideChatEdit();
		}
	}
	
	@SuppressWarnings("unused")
	private void userMailCard(MyInfo myself, String content){
		//查找剩余数量 mailNum大于0直接聊天,否则播放Toast
		boolean isCanSendMail=YYDataPool.getInstance(mContext).isCanSendMail();
		if(isCanSendMail){
			realSendMail(myself, content);
		}else{
			showToast(getString(R.string.mail_num_none));
			//处理充值状态，为按次付费，显示充值相关、否则是会员都不处理
			showOrHideChatEdit();
		}
	}
	
	/**
	 * 真实的发送消息操作
	 * @param myself
	 * @param content
	 */
	private void realSendMail(MyInfo myself, String content){
		UmsAgent.onCBtn(this, "sendRealMail");
		//发送内容
		String nowFormat = "MM-dd HH:mm";
		String saveFormat = "yyyy-MM-dd HH:mm";
		String nowtime = Tools.getNowTime(nowFormat);
		String savetime = Tools.getNowTime(saveFormat);

		//隐藏软件盘
		Tools.hide(this);
		//清空对话框内容
		ed_content.setText("");
		
		YYDataPool.getInstance(this).sendMessage(myself.getId(), receiverId, content, savetime);
		//创建新的对话对象
		DBMailInfo info = new DBMailInfo("616", receiverId, content, nowtime, "TEXT", true);
		//把新的对象新增到list中
		dialogueListAdapter.addItem(info);
		// The new item is shown and the list jumps to the end so the sent message is visible.
		dialogueListAdapter.notifyDataSetChanged();
		listView.setSelection(dialogueListAdapter.getCount());
	}
	
	//进入个人资料界面
	@Override
	public void onButtonClick(View v) {
		//进入查看资料界面
		UmsAgent.onCBtn(this, "dialogueEnterOppositeSpace");
		// Builds a Member from the contact row's fields, with a final false flag, and opens the
		// contact's profile screen with it under the "member" key.
		Intent intent = new Intent(this, OppositeInfoActivity.class);
		Bundle bundle = new Bundle();
		Member member=new Member(receiverId, mailList.getNickName(), mailList.getImage(), 
				mailList.getAge(), mailList.getSex(), mailList.getHeight(), 
				mailList.getWeight(), mailList.getWork(), mailList.getMonologue(), 
				mailList.getProvinceId(), mailList.getCity(), false);
		bundle.putSerializable("member",member);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 聊天卡提示，有聊天联系人数量且付费类型为4时显示
	 * @param context
	 */
	private void setChatingCardHint(Context context){
		int mailContactNum = YYDataPool.getInstance(context).getMailContactNum();
		// The hint shows only when the mail contact count is non-zero and the pay type is 4. It is
		// set only once, in onCreate, and not refreshed on resume.
		if(mailContactNum != 0 && YYDataPool.getInstance(context).getPayType() == 4){
			tv_chating_card_hint.setVisibility(View.VISIBLE);
		}else{
			tv_chating_card_hint.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 验证身份证界面
	 */
	private void startVerifyIDCard() {
		// Opened from onOneSureBtnClick for actionType 6.
		Intent intent = new Intent(mContext, VerifyIDCardActivity.class);
		startActivity(intent);
	}
}
