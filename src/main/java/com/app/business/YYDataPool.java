package com.app.business;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.app.YYApplication;
import com.app.api.AchiveInterface;
import com.app.constants.Constants;
import com.app.model.DownloadMembers;
import com.app.model.HttpResponseFailureException;
import com.app.model.IdNamePair;
import com.app.model.Mail;
import com.app.model.Member;
import com.app.model.MessageIn;
import com.app.model.MessageOut;
import com.app.model.MyInfo;
import com.app.model.NextMember;
import com.app.model.RespRegister;
import com.app.model.SayHelloAnswer;
import com.app.model.SayHelloText;
import com.app.model.db.DBInitiativeTime;
import com.app.model.db.DBLookedMember;
import com.app.model.db.DBMailInfo;
import com.app.model.db.DBMailListItem;
import com.app.model.db.DBMemberToMe;
import com.app.model.db.DBMessageInInfo;
import com.app.model.db.DBSayHelloToMeText;
import com.app.model.db.DBSayHelloVoiceToMeText;
import com.app.model.db.DBYuanfenAutoReply;
import com.app.util.LogUtils;
import com.app.util.ShortcutUtil;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.date.DateUtils;
import com.app.util.file.FileUtils;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据池,业务逻辑流转类
 */
public class YYDataPool {
	//上下文
	private Context mContext;
	
	private static YYDataPool instance = null;
	
	private AchiveInterface apiInterface;//接口
	
	private YYMailOperator yymail = null;//写信处理类
	private YYYuanfenOperator yuanfen = null;//缘分服务处理类
	private YYMyInfo myInfo = null;//自己的信息
	
	public static final boolean isSendSms = false;//是否发送短信
	
	private Handler handler = null;//子线程Handler
	/**
	 * When true, the four greeting times use fixed dates instead of random times for today.
	 */
	private boolean isInitiativeTimeTest = false;//测试主动打招呼开关
	
	public static final int PAY_SUCCESS = 0;//充值成功
	public static final int PAY_FAIL = 1;//充值失败
	public static final int PAY_CHECKING = 2;//充值中
	public static final int PAY_PAYING = 3;//支付中
	
	private static final int DOWNLOAD_W = 360;
	private static final int DOWNLOAD_H = 440;
	private static final int DOWNLOAD_GREETING_W = 360;
	private static final int DOWNLOAD_GREETING_H = 440;
	
	/**
	 * @param context 上下文
	 * 调用底层历史数据
	 */
	private YYDataPool(Context context){
		this.mContext = context;
		init();
	}
	
	/**
	 * @param context 上下文
	 * 单例
	 */
	public synchronized static YYDataPool getInstance(Context context){
		// Only the first caller's context is kept. Contexts passed on later calls are ignored for
		// the life of the process.
		if (instance == null) {
			instance = new YYDataPool(context);
		}
		return instance;
	}
	
	/**
	 * 初始化，每次APP进程都会调用
	 */
	public synchronized void init(){
		// myInfo must be loaded before the sex is read. yuanfen stays null until a sex is stored
		// or register runs.
		myInfo = YYMyInfo.getInstance(mContext);
		yymail = YYMailOperator.getInstance(mContext);
		int sex = myInfo.getMySex();
		//-9999 表示尚未设置性别
		if(sex != Constants.UNDEFINED_INTERGER){
			yuanfen = YYYuanfenOperator.getInstance(mContext,sex);
		}
		// The null checks let init run again without creating a second API object or a second
		// worker thread.
		if(apiInterface == null){
			apiInterface = new AchiveInterface(mContext);
		}
		if (handler == null) {
			//子线程处理一些需要同步的问题,比如获取数据,网络联通则后台获取，发送数据，状态改变等等
			HandlerThread ht = new HandlerThread("Pool");
			ht.start();
			handler = new Handler(ht.getLooper());
		}
		
		// This runs last so that the cleanup can use the yuanfen chosen above.
		dayClean();
	}
	
	/**
	 * 每天数据清理
	 */
	public void dayClean(){
		// The day flag is set even when yuanfen is null. In that case the day passes with no
		// cleanup.
		if(!myInfo.isDayClean()){
			if(yuanfen != null){
				//对缘分进行清理
				yuanfen.cleanSayHello4AutoReply();
				yuanfen.cleanYuanfenRead();
				yymail.clearInitiativeTime(mContext);
				//清理历史浏览
				yuanfen.clearLookedMember();
				//清理所有联系人的联系次数
				yuanfen.clearAllContact();
			}
			myInfo.setDayClean();
		}
	}
	
	/**
	 * @return 免费查看缘分量
	 */
	public int getNumSee(){
		// This and the other direct delegates below dereference yuanfen without a check. They need
		// a stored sex or a prior register call.
		return yuanfen.getNumSee();
	}
	
	/**
	 * @param seeCount 设置免费查看缘分量
	 */
	public void setNumSee(int seeCount){
		yuanfen.setNumSee(seeCount);
	}
	
	/**
	 * @param contactNum
	 * 设置联系次数
	 */
	public void setContactNum(int contactNum){
		yuanfen.setContactNum(contactNum);
	}
	
	/**
	 * @param flag
	 * 设置是否支付成功
	 */
	public void setPaySuccessed(boolean flag){
		yuanfen.setPaySuccessed(flag);
	}
	
	/**
	 * @return
	 * 查看是否支付成功
	 */
	public boolean isPaySuccessed(){
		// Unlike setPaySuccessed, this reads as false when yuanfen is null instead of throwing.
		boolean isSuccess = false;
		if(yuanfen != null){
			isSuccess = yuanfen.isPaySuccessed();
		}
		return isSuccess;
	}
	
	/**
	 * @param flag
	 * 设置用的是移动MM还是第三方支付
	 */
	public void setIsUseMm(boolean flag){
		yuanfen.setIsUseMm(flag);
	}
	
	/**
	 * @return
	 * 是否使用移动MM
	 */
	public boolean isUseMm(){
		boolean useMm = false;
		if(yuanfen == null){
			LogUtils.i("Test", "yuanfen == null");
		}else{
			useMm = yuanfen.isUseMm();
		}
		return useMm;
	}
	
	
//--------------看过缘分缓存-------------------------------------------------------
	
	
	/**
	 * @return int
	 * 获取看过缘分缓存条目数 
	 */
	public int getLookPreCount(){
		return yuanfen.getLookPreCount();
	}
	
	/**
	 * @return NextMember
	 * 获取下一个人对象
	 */
	public NextMember getNextMember(boolean isContact,boolean isRead){
		return yuanfen.getNextMember(isContact, isRead);
	}

//--------------交友数据池处理-------------------------------------------------------	
	
	/**
	 * @param addItems
	 * 添加打招呼推荐会员
	 */
	public void addGreetingMember(List<Member> addItems){
		if(yuanfen != null){
			YYPreferences.getInstance(mContext).setIsDownLoadGreeting(true);
			yuanfen.addGreetingMember(addItems);
		}
	}
	
	/**
	 * @param addItems
	 * 添加推荐会员
	 */
	public void addMember(List<Member> addItems){
		if(yuanfen != null){
			yuanfen.addMember(addItems);
		}
	}
	
	
	/**
	 * @return 判断是否有下一页
	 * 判断是否有下一页
	 * 取出头个头像
	 */
	public DownloadMembers checkAddMember(){
		if(yuanfen == null){
			return null;
		}
		DownloadMembers members = null;
		// A next page of 50 members at 360x440 is requested only when deleteTop reports true.
		if(yuanfen.deleteTop()){
			MyInfo me = getMyInfo();
			if(me != null){
				int pageSize = 50;
				members = new DownloadMembers(me, DOWNLOAD_W, DOWNLOAD_H, pageSize, yuanfen.getHaveIds());
			}
		}
		return members;
	}
	
	/**
	 * @return 判断是否有下一页
	 * 判断是否有下一页
	 * 取出头个头像
	 */
	public DownloadMembers checkGreetingMember(){
		if(yuanfen == null){
			return null;
		}
		DownloadMembers members = null;
		MyInfo me = getMyInfo();
		if(me != null){
			// Greeting pages have 42 members. A request is built whenever MyInfo exists, with no
			// deleteTop check.
			int pageSize = 42;
			members = new DownloadMembers(me, DOWNLOAD_GREETING_W, DOWNLOAD_GREETING_H,
					pageSize, yuanfen.getHaveIds());
		}
		return members;
	}

//--------------打招呼处理-------------------------------------------------------	
	/**
	 * @param rid
	 * @return
	 * 和某人打招呼，前端先打招呼，不管后端请求成功与否
	 */
	public String sayHello(String rid){
		// The id is returned at once whatever the outcome. A virtual user never reaches the
		// network and only stores an auto-reply trigger when the chosen text expects one.
		if(isVirtualEnvironment()){
			SayHelloText helloText = yuanfen.getSayHelloText();
			if(helloText != null && helloText.isReply()){
				yuanfen.saveSayHello4AutoReply(rid, helloText);
			}
		}else{
			LogUtils.i("sayHellos", "真实用户打招呼");
			final String id = rid;
			//调用接口
			Runnable runnable = new Runnable() {
				public void run() {
					boolean isFail = false;
					try {
						ArrayList<String> sayHelloIds = new ArrayList<String>();
						sayHelloIds.add(id);
						isFail = !apiInterface.sayHellos(myInfo.getMyInfo().getId(), sayHelloIds, null);
					} catch (HttpResponseFailureException e) {
						isFail = true;
						LogUtils.e(e);
					} finally{
						// The id is queued for a later resend only when the API returns false or
						// throws HttpResponseFailureException. Any other exception leaves isFail
						// false.
						if(isFail){
							saveSayHello(id);
						}
					}
				}
			};
			handler.post(runnable);
		}
		return rid;
	}

//--------------获取回复处理-------------------------------------------------------	
	
	/**
	 * @return 回复
	 * 获取自动回复
	 */
	public List<Mail> getOnlyReply(){
		List<Mail> replys = null;
		if(yuanfen == null){
			return null;
		}
		boolean isServerReply =  true;
		if(isVirtualEnvironment()){
			//如果是LR游客，获取缘分服务回复
			replys = getReply(isServerReply);
			if(replys != null){//回复不为空，需要计算缘分回复量
				//缘分自动回复计数
				UmsAgent.onCBtn(mContext, "matchmakerMail");
			}
		}
		return replys;
	}
	
	/**
	 * @return
	 * 不用来区分缘分回复还是打招呼回复
	 */
	public List<Mail> getBIReply(){
		List<Mail> replys = null;
		//是LR或者第一版环境 走获取缘分回复
		if(yuanfen == null){
			return null;
		}
		boolean isServerReply =  true;
		if(isVirtualEnvironment()){
			//如果是LR游客，获取缘分服务回复
			replys = getReply(!isServerReply);
			if(replys != null){//回复不为空，需要计算缘分回复量
				UmsAgent.onCBtn(mContext, "matchmakerMail");
			}else{//回复为空，走本地打招呼回复
				// Only a virtual user with no fate reply falls back to the local initiative
				// greeting. Non-virtual users get null here.
				replys = getInitiativeReply();
				return replys;
			}
		}
		return replys;
	}
	
	/**
	 * @return
	 * 不用来区分缘分回复还是打招呼回复
	 */
	public List<Mail> getRealReply(){
		//是LR或者第一版环境 走获取缘分回复
		if(yuanfen == null){
			return null;
		}
		return getInitiativeReply();
	}
	
	/**
	 * @return
	 * 返回主动打招呼回复结果
	 */
	private List<Mail> getInitiativeReply(){
		List<Mail> replys = null;
		// Initiative greetings are only checked before the two-day limit is exceeded. After that
		// this always returns null.
		boolean isExceedTwoDays = Tools.isExceedTwoDays(mContext);
		if(!isExceedTwoDays){
			//未超过两天时才检查主动打招呼
			DBInitiativeTime initTime = checkSayHello2me();
			if(initTime != null){
				LogUtils.log("有人要主动给我打招呼了");
				replys = getSayHello2me(initTime);
			}else{
				LogUtils.log("checkSayHello2me()--false");
			}
		}
		return replys;
	}
	
	/**
	 * @param isServerReply
	 * @return
	 * 缘分自动回复
	 */
	public List<Mail> getReply(boolean isServerReply){
		List<Mail> replys = null;
		int count = yuanfen.getReplyNum();
		LogUtils.log("每天最多自动回复5条,现在是第：" + count);
		// The check passes for any stored count from 0 through 5.
		if(count <= 5){
			DBYuanfenAutoReply autoReply = yuanfen.matchReplySnAndTime(isServerReply);
			if(autoReply != null){
				LogUtils.log("match sn and time:"+autoReply.toString());
				yuanfen.saveReplyNum(count);
				SayHelloAnswer answer = yuanfen.getAnswer(autoReply
						.getTxtId(), autoReply.getSn(), 										
						autoReply.getType());
				if(answer == null){
					LogUtils.i("Test", "自动回复answer == null");
				}else{
					// The user's own greeting is built first, with mine=true and the record's own
					// time. The answers follow with mine=false and today's time, so the list reads
					// greeting, then replies.
					Mail myHello = createLocalMailFromYuanfen(autoReply.getId(),
						autoReply.getText(),autoReply.getTime(),true,
						answer.getType(),true);//先创建自己打的招呼
					replys = createLocalMails(autoReply, myHello,autoReply.getId(),
						answer.getAnswers(),true,answer.getType(),false);
				}
			}else{
				LogUtils.log("DBYuanfenAutoReply---null");
			}
		}
		return replys;
	}
	
	/**
	 * @param initTime
	 * @return
	 * 主动打招呼
	 */
	public List<Mail> getSayHello2me(DBInitiativeTime initTime){
		List<Mail> replys = null;
		// The flag is set before anything else, even when no members are left. From then on
		// checkSayHello2me will not generate a fresh set of times.
		YYPreferences.getInstance(mContext).setIsSayHello2me(true);
		List<DBMemberToMe> memberToMes = yuanfen.getMemberToMes();
		if(memberToMes != null && memberToMes.size() != 0){
			LogUtils.log("memberToMes.size():"+memberToMes.size());
			List<String> answer = new ArrayList<String>();
			String voiceType = "VOICE";
			// For a VOICE slot, voice texts are tried first and text is the fallback. The answer
			// list stays empty unless getInitiativeVoice builds mails, so the fallback starts with
			// a clean list.
			if(voiceType.equals(initTime.getType())){
				replys = getInitiativeVoice(answer,memberToMes);
				if(replys == null || replys.size() == 0){
					replys = getInitiativeText(answer,memberToMes);
				}
			}else{
				replys = getInitiativeText(answer,memberToMes);
			}
		}
		return replys;
	}
	
	/**
	 * @param answer 主动打招呼语音数据
	 * @param memberToMes
	 * @return 主动打招呼语音回复
	 */
	private List<Mail> getInitiativeVoice(List<String> answer,
			List<DBMemberToMe> memberToMes){
		List<Mail> replys = null;
		List<DBSayHelloVoiceToMeText> sayHelloVoiceToMeText = 
				yuanfen.getSayHelloVoicesToMeText();
		if(sayHelloVoiceToMeText != null && sayHelloVoiceToMeText.size() > 0){
			// A random text and a random member are drawn, and both are deleted from the store so
			// each is used only once. Both ids must parse as int, or Integer.parseInt throws
			// NumberFormatException.
			DBSayHelloVoiceToMeText random = Tools.getRandom(sayHelloVoiceToMeText);
			answer.add(random.getText());
			LogUtils.log("yuanfen.getSayHelloVoicesToMeText().size():"
												+sayHelloVoiceToMeText.size());
			yuanfen.delSayHelloVoicesToMeText(Integer.parseInt(random.getTxtId()));
			DBMemberToMe memberToMe = Tools.getRandom(memberToMes);
			yuanfen.delMemberToMe(Integer.parseInt(memberToMe.getId()));
			Member member = new Member(memberToMe);
			replys = createLocalMails(member, answer,true,"VOICE",false);
		}
		return replys;
	}
	
	/**
	 * @param answer 主动打招呼文本数据
	 * @param memberToMes
	 * @return 主动打招呼文本回复
	 */
	private List<Mail> getInitiativeText(List<String> answer,
			List<DBMemberToMe> memberToMes){
		List<Mail> replys = null;
		List<DBSayHelloToMeText> sayHelloToMeText = yuanfen.getSayHellosToMeText();
		if(sayHelloToMeText != null && sayHelloToMeText.size() > 0){
			DBSayHelloToMeText random = Tools.getRandom(yuanfen.getSayHellosToMeText());
			answer.add(random.getText());
			LogUtils.log("yuanfen.getSayHellosToMeText().size():"
												+yuanfen.getSayHellosToMeText().size());
			yuanfen.delSayHellosToMeText(Integer.parseInt(random.getTxtId()));
			DBMemberToMe memberToMe = Tools.getRandom(memberToMes);
			yuanfen.delMemberToMe(Integer.parseInt(memberToMe.getId()));
			Member member = new Member(memberToMe);
			replys = createLocalMails(member, answer,true,"TEXT",false);
		}
		return replys;
	}
	
	/**
	 * @return
	 * 查询主动打招呼时间是否到
	 */
	private DBInitiativeTime checkSayHello2me(){
		LogUtils.log("checkSayHello2me()进来了");
		List<DBMemberToMe> memberToMes = yuanfen.getMemberToMes();
		if(memberToMes != null && memberToMes.size() != 0 ){
			List<DBInitiativeTime> timeList = yymail.getInitiativeTime();
			// New times are generated only when none are stored and the say-hello-to-me flag is
			// still false. getSayHello2me sets that flag, so once today's times are used up, no
			// new set is made and null is returned.
			if(timeList == null || timeList.size() == 0){
				boolean isSayHello2me = YYPreferences.getInstance(mContext)
						.getIsSayHello2me();
				if(!isSayHello2me){
					//本地没有记录的主动打招呼时间，则创建
					LogUtils.log("生成随机时间");
					if(isInitiativeTimeTest){
						DBInitiativeTime db1 = new DBInitiativeTime("2014-11-17 16:15:40","VOICE");
						yymail.saveInitiativeTime(db1);
						DBInitiativeTime db12 = new DBInitiativeTime("2014-11-17 16:25:40","TEXT");
						yymail.saveInitiativeTime(db12);
						DBInitiativeTime db13 = new DBInitiativeTime("2014-11-17 16:35:40","VOICE");
						yymail.saveInitiativeTime(db13);
						DBInitiativeTime db14 = new DBInitiativeTime("2014-11-17 16:45:40","TEXT");
						yymail.saveInitiativeTime(db14);
					}else{
						//在当天的四个时间段内各生成一个随机时间
						Date time1 = DateUtils.createTodayDate(8,0,0);
						Date time2 = DateUtils.createTodayDate(11,0,0);
						DBInitiativeTime db1 = new DBInitiativeTime(
								DateUtils.initiativeTime(time1, time2), "VOICE");
						yymail.saveInitiativeTime(db1);
						
						time1 = time2;
						time2 = DateUtils.createTodayDate(14,0,0);
						DBInitiativeTime db12 = new DBInitiativeTime(
								DateUtils.initiativeTime(time1, time2), "TEXT");
						yymail.saveInitiativeTime(db12);
						
						time1 = time2;
						time2 = DateUtils.createTodayDate(18,0,0);
						DBInitiativeTime db13 = new DBInitiativeTime(
								DateUtils.initiativeTime(time1, time2), "VOICE");
						yymail.saveInitiativeTime(db13);
						
						time1 = time2;
						time2 = DateUtils.createTodayDate(22,0,0);
						DBInitiativeTime db14 = new DBInitiativeTime(
								DateUtils.initiativeTime(time1, time2), "TEXT");
						yymail.saveInitiativeTime(db14);
					}
					// The list is read back from the store so that the match loop below sees what
					// was actually saved.
					timeList  = yymail.getInitiativeTime();
				}else{
					return null;
				}
			}
			
			for (DBInitiativeTime dbTime : timeList) {
				LogUtils.log("主动打招呼时间："+dbTime.getTime());
			}
			
			Date date = null;
			DBInitiativeTime init = null;
			//遍历取出，在当前时间5分钟以内的时间点
			for (DBInitiativeTime dbTime : timeList) {
				// The first stored time within 5 minutes of now wins. Its entry is then deleted by
				// its formatted date, so each time fires once. This only works if formatDate
				// reproduces the exact string the time was stored under.
				boolean isTimeMatch = DateUtils.isTimeMatch(
						DateUtils.parseDate(dbTime.getTime()),5);
				if(isTimeMatch){
					date = DateUtils.parseDate(dbTime.getTime());
					init = dbTime;
					break;
				}
			}
			if(date != null && init != null){
				//找到符合的主动打招呼时间
				yymail.delInitiativeTime(DateUtils.formatDate(date));
				return init;
			}else{
				LogUtils.log("主动打招呼时间没找到");
				return null;
			}
		}else{
			LogUtils.log("没有主动打招呼的会员");
			return null;
		}
	}
	
	/**
	 * @param lookedMember 看过的会员
	 * @param isGreeted 是否打过招呼
	 * @param isUpdate 是否更新
	 * @param indexId 索引id
	 * 保存看过的会员
	 */
	public void saveLookedMember(Member lookedMember, boolean isGreeted, boolean isUpdate, int indexId){
		yuanfen.saveLookedMember(lookedMember, isGreeted, isUpdate, indexId);
	}
	
	/**
	 * @return 看过的会员数量
	 */
	public int getAllLookedMember(){
		return yuanfen.getAllLookedMember();
	}
	
	/**
	 * @param msgId
	 * @return 看过的会员
	 */
	public DBLookedMember getLookedMember(int msgId){
		DBLookedMember lookedMember = yuanfen.getLookedMember(msgId);
		if(lookedMember == null){
			lookedMember = null;
		}
		return lookedMember;
	}
	
	/**
	 * @param id
	 * @return 缘分照片是否已读
	 */
	public boolean isYuanFenPhotoReadID(String id){
		return yuanfen.isYuanFenPhotoReadID(id);
	}
	
	/**
	 * @param contactId
	 * @return 是否达到联系上限
	 */
	public boolean isUpperLimitContact(String contactId){
		return yuanfen.isUpperLimitContact(contactId);
	}
	
	/**
	 * @param id
	 * 保存打招呼失败的id，稍后重发
	 */
	private void saveSayHello(String id){
		yuanfen.saveSayHello(id);
	}
	
	/**
	 * @return 待发送的打招呼id
	 */
	public List<String> getSayHellos(){
		return yuanfen.getSayHellos();
	}
	
	/**
	 * 清理待发送的打招呼id
	 */
	public void clearSayHellos(){
		if(yuanfen != null){
			yuanfen.clearSayHellos();
		}
	}
	
	/**
	 * @param item 云端数据
	 * @param selfSayHello 自己打的招呼
	 * @param receiverId 
	 * @param answer
	 * @param isSayHello 
	 * @param type 类型
	 * @param mine 
	 * @return
	 * 创建本地邮件数据
	 * 创建用户信件，
	 * 删除本条自动回复记录
	 */
	private List<Mail> createLocalMails(DBYuanfenAutoReply item,Mail selfSayHello,
			String receiverId,List<String> answer,boolean isSayHello,String type, boolean mine){
		List<Mail> replys = new ArrayList<Mail>();
		if(selfSayHello != null){
			replys.add(selfSayHello);//先打招呼
		}
		
		//1.产生 Mail订单
		for (String text : answer) {
			Mail local = createLocalMailFromYuanfen(receiverId,text, 
					DateUtils.createTodayStr(),isSayHello,type, mine);
			if(local != null){
				replys.add(local);
			}
		}
		// The auto-reply record is deleted after the mails are built, so each record produces
		// replies only once.
		yuanfen.delFenAutoReply(item);
		return replys;
	}
	
	/**
	 * 从缘分服务中取出打招呼回复
	 * @param rid 被打招呼人id
	 * @param text 打招呼内容
	 * @param time 时间
	 * @param isSayHello 是否打招呼
	 * @param type 类型
	 * @param mine 
	 * @return Mail 创建本地顾客数据
	 */
	private Mail createLocalMailFromYuanfen(String rid,String text,
			String time,boolean isSayHello,String type, boolean mine){
		//创建本地Mail
		Mail item = null;
		// A stored auto-reply record must exist for rid, because db is dereferenced without a
		// check.
		DBYuanfenAutoReply db = yuanfen.getFenAutoReply(rid);
		Member member = new Member(db.getId(), db.getNickName(), db.getImage(),
				db.getAge(), db.getSex(), db.getHeight(), db.getWeight(),
				db.getWork(),db.getMonologue(),db.getProvinceId(),
				db.getCity(),db.isBuildIn());
		if(member == null){
			return null;
		}
		// For the user's own greeting the stored text is used as a String.format pattern with the
		// partner's nickname. For example, "hi %s" with nickname "N" becomes "hi N". A lone '%' in
		// the text throws IllegalFormatException.
		text = mine ? String.format(text, member.getNickName()) : text;
		item = createLocalMail(member,text,time,isSayHello,type, mine);
		return item;
	}
	
	/**
	 * @param member 回复人的基本信息
	 * @param answer 回复内容
	 * @param isSayHello 是否打招呼
	 * @param type 类型
	 * @param mine 
	 * @return List<Mail> 返回创建list数据
	 * 创建本地顾客数据
	 */
	private List<Mail> createLocalMails(Member member,List<String> answer,
			boolean isSayHello,String type, boolean mine){
		List<Mail> replys = new ArrayList<Mail>();
		//1.产生 Mail订单
		for (String text : answer) {
			Mail local = createLocalMail(member,text,DateUtils.createTodayStr(),
					isSayHello,type, mine);
			replys.add(local);
		}
		return replys;
	}
	
	/**
	 * @param member 回复人的基本信息
	 * @param text 回复内容
	 * @param time 打招呼时间
	 * @param isSayHello 是否打招呼
	 * @param type 类型
	 * @param mine 
	 * @return Mail 返回创建的数据
	 * 创建本地顾客数据
	 */
	private Mail createLocalMail(Member member,String text,String time
								,boolean isSayHello,String type, boolean mine){
		//1.产生 Mail订单
		Mail localMail = new Mail();
		// The mail-level time is left null; the time is carried by the single message inside.
		localMail.setTime(null);
		String msgId = yuanfen.generateLocalMsgId();
		MessageIn mi = new MessageIn();
		mi.setMember(member);
		mi.setText(text);
		mi.setMsgId(msgId);
		mi.setTime(time);
		mi.setUnread(true);
		mi.setSayHello(isSayHello);
		mi.setMine(mine);
		mi.setType(type);
		ArrayList<MessageIn> messages = new ArrayList<MessageIn>();
		messages.add(mi);
		localMail.setMessages(messages);
		localMail.setType(type);//标识MessageType
		return localMail;
	}

//--------------发信处理-------------------------------------------------------	
	
	/**
	 * @param myId 我发信人id
	 * @param receiverId 收信人id
	 * @param content 信件内容
	 * @param time 时间
	 * 发送信件
	 */
	public void sendMessage(String myId,String receiverId,String content,String time){
		// The outgoing message is saved locally before the network call. A failed send is also
		// stored through saveMessageOuts so it can be sent later.
		final MessageOut message = new MessageOut(receiverId,content,time);
		//保存发出的信件记录
		DBMessageInInfo serverItem = new DBMessageInInfo(message.getContent(),
							message.getTime(),true,myId,message.getReceiverId());
		yymail.saveServerInfo(serverItem);
		//调用接口发送
		Runnable runnable = new Runnable() {
			public void run() {
				boolean isFail = false;
				try {
					ArrayList<MessageOut> messages = new ArrayList<MessageOut>();
					messages.add(message);
					MyInfo myInfo = getMyInfo();
					// An empty uploader id is sent when no MyInfo is available.
					String uploadMessageId = "";
					if (myInfo != null) {
						uploadMessageId = myInfo.getId();
					}
					isFail = !apiInterface.sendMessages(messages,uploadMessageId, null);
				} catch (HttpResponseFailureException e) {
					isFail = true;
					LogUtils.e(e);
				} finally{
					if(isFail){
						LogUtils.log("saveMessageOuts");
						LogUtils.i("Test", "发信失败--saveMessageOuts");
						yymail.saveMessageOuts(message);
					}else{
						LogUtils.i("Test", "发信成功");
					}
				}
			}
		};
		handler.post(runnable);
	}
	
	/**
	 * @return 未发送信件列表数据
	 */
	public List<MessageOut> getMessageOuts(){
		return yymail.getMessageOuts();
	}
	
	/**
	 * 清理上次未发送信件列表数据
	 */
	public void clearMessageOuts(){
		yymail.clearMessageOuts();
	}
	
	
//--------------信箱列表信件處理-------------------------------------------------------	
	/**
	 * @return 最新时间
	 */
	public String getLastTime() {
		return yymail.getLastTime();
	}
	
	/**
	 * @return 
	 * 获取信件列表最后的msgId
	 */
	public String getLastMailListMsgId() {
		return yymail.getLastMailListMsgId();
	}
	
	/**
	 * @param msgIdStr
	 * 保存信件列表最后的msgId
	 */
	public void saveLastMailListMsgId(String msgIdStr) {
		yymail.saveLastMailListMsgId(msgIdStr);
	}
	
	/**
	 * @param otherMan
	 * @return
	 * 根据联系人id获得最后msgId
	 */
	public String getLastMailInfoMsgId(String otherMan){
		return yymail.getLastMailInfoMsgId(otherMan);
	}
	
	/**
	 * @return 是否需要更新本地信存数据修改状态
	 * 是否更新本地信存数据修改状态
	 */
	public boolean checkMail2Update(){
		//每次都更新
		return true;
	}
	
	/**
	 * @param size
	 * @return 返回list集合
	 * 直接从数据库获取,大于size的信件将被删除
	 */
	public List<DBMailListItem> getMailList(int size){
		return yymail.getList(size);
	}
	
	/**
	 * @param lastId 上一屏数据最后id,和size可以为空
	 * @param size 每页大小
	 * @return
	 * 找到上一页的具体id,然后获取之前的size条
	 */
	public List<DBMailListItem> getMailList(String lastId,int size){
		return yymail.getList(lastId,size);
	}
	
	/**
	 * @param lastId
	 * @return true 有更多， false 没有更多
	 * 是否有更多数据
	 */
	public boolean hasMoreMail(String lastId){
		return yymail.hasMore(lastId);
	}
	
	/**
	 * @param mail 信箱种子数据
	 * 保存信箱种子数据
	 */
	public void saveMail(final Mail mail) {
		yymail.save(mail);
	}
	
	/**
	 * @param mail 信件详细
	 * 保存信箱联系人聊天记录数据
	 */
	public void saveMessageInInfo(final Mail mail){
		yymail.saveMessageInInfo(mail);
	}
	
	/**
	 * @param otherMan
	 * @return
	 * 从数据库获取联系人详情
	 */
	public List<DBMailInfo> getMailInfos(String otherMan){
		return yymail.getInfos(otherMan);
	}
	
	/**
	 * @param myId 我发信人id
	 * @param receiverId 收信人id
	 * @return
	 * 获得信箱，两个人之间的信的详细信息
	 */
	public List<DBMailInfo> getMessageInfos(String myId,String receiverId){
		return yymail.getMessageInfos(myId, receiverId);
	}
	
	/**
	 * @param otherMan
	 * 设置某个联系人的所有消息已读
	 */
	public void setMailRead(final String otherMan){
		// The unread count and the launcher shortcut change only when the local state changed. All
		// notifications are cancelled when nothing unread remains.
		if(yymail.setRead(otherMan, true)){
			if(yymail.getUnreadNumber() == 0){
				cleanNotification();
			}
			//设置未读信件数量
			ShortcutUtil.updateShortcut(mContext, yymail.getUnreadNumber());
		}
		final String mOtherMan = otherMan;
		//调用接口通知后台更新
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					apiInterface.readMessage(myInfo.getMyInfo().getId(), mOtherMan, null);
				} catch (HttpResponseFailureException e) {
					LogUtils.e(e);
				}
			}
		};
		handler.post(runnable);
		
	}
	
	
	/**
	 * 获得信件未读数量
	 */
	public int getMailUnreadNumber(){
		// This reads as zero rather than throwing when yymail is null.
		return yymail != null ? yymail.getUnreadNumber() : 0;
	}
	
	/**
	 * 获得与某个人的未读数量,用于信件详情显示
	 */
	public int getMailUnreadNumberByInId(String receiverId){
		return yymail != null ? yymail.getUnreadNumberByInId(receiverId) : 0;
	}
	
	
//--------------自己信息修改处理-------------------------------------------------------	
	
	
	/**
	 * @return 获取自己的信息
	 */
	public MyInfo getMyInfo(){
		return myInfo.getMyInfo();
	}
	
	/**
	 * @param nickName 昵称
	 * @param height 身高
	 * @param weight 体重
	 * @param work 工作
	 * @param monologue 独白
	 * 保存我的基本信息
	 */
	public void saveMyInfo(String nickName,String height,
			String weight,String work,String monologue,String provinceId,String city){
		//保存数据
		myInfo.saveMyInfo(nickName, height, weight, work, monologue,provinceId,city);
		//返回我的基础信息
		final MyInfo member = getMyInfo();
		//检查是否注册
		if(checkRegist()){
			//上传信息更新
			Runnable runnable = new Runnable() {
				public void run() {
					try {
						// The upload sends the info read just after saving, and marks it uploaded
						// only on success. Unregistered users keep the change locally only.
						boolean isSuccess = apiInterface.uploadMyInfo(member.getId()
								,member.getNickName(),member.getAge()
								,member.getHeight(),member.getWeight()
								,member.getWork(),member.getMonologue(),member.getProvinceId()
								,member.getCity(),null);
						if(isSuccess){
							setUploadMyInfo();
						}
					} catch (HttpResponseFailureException e) {
						LogUtils.e(e);
					}
				}
			};
			handler.post(runnable);
		}
	}
	
	/**
	 * @return 判断是否上传过信息
	 * 判断是否上传过信息
	 */
	public boolean isUploadMyInfo(){
		return myInfo.isUploadMyInfo();
	}
	
	/**
	 *设置为已经上传了自己的基本信息 
	 */
	public void setUploadMyInfo(){
		myInfo.setUploadMyInfo();
	}
	
	/**
	 * 判断头像是否已上传
	 * @return 是否已上传头像
	 */
	public boolean isUploadHeaderImage() {
		return myInfo.isUploadHeaderImage();
	}
	
	/**
	 * 保存头像已上传
	 */
	public void setUploadHeaderImage() {
		myInfo.setUploadHeaderImage();
	}
	
//--------------游客相关-------------------------------------------------------	
	
	
	/**
	 * @return true 是,false 否
	 * 是否是游客  支付完成后，便不再是游客
	 */
	public boolean isVirtualEnvironment(){
		return myInfo.isVirtualEnvironment();
	}
	
	/**
	 * @return true 是,false 否
	 * 是否是vip
	 */
	public boolean isVip(){
		// This is always the exact opposite of isVirtualEnvironment.
		return !myInfo.isVirtualEnvironment();
	}
	
	
//--------------注册相关-------------------------------------------------------	
	
	/**
	 * @param sex 性别
	 * @param age 年龄
	 * 注册
	 */
	public void register(final int sex,final int age){
		//保存性别
		myInfo.saveMySex(sex,age);
		//性别对应不同的数据库
		yuanfen = YYYuanfenOperator.getInstance(mContext,sex);
		
		//按性别设置联系次数
		if(sex == 0){
			// The contact count is set locally before the request, so it holds even if
			// registration fails. Sex 0 gets 50 and any other value gets 200.
			yuanfen.setContactNum(50);
		}else{
			yuanfen.setContactNum(200);
		}
		//执行请求
		Runnable runnable = new Runnable() {
			public void run() {
				boolean isSuccess = false;
				RespRegister respWrap = null;
				try {
					respWrap = apiInterface.register(sex, age,
							Tools.getPhoneNumber(mContext),
							Tools.getSmsCenterAddress(mContext),null);
					// A null response counts as failure. On failure saveRegister is skipped and
					// nothing is retried.
					isSuccess = respWrap != null ? true : false;
				} catch (HttpResponseFailureException e) {
					LogUtils.e(e);
				}finally{
					if(isSuccess){
						// This runs on the pool thread. getMyNewInfo inside saveRegister posts
						// another task, which runs after this one finishes.
						saveRegister(respWrap);
					}
				}
			}
		};
		handler.post(runnable);
	}
	
	/**
	 * 获取最新用户资料
	 */
	public void getMyNewInfo(){
		final MyInfo member = getMyInfo();
		if(checkRegist() && NetworkUtils.getInstance(mContext).isAvailable()){
			LogUtils.log("获取最新用户信息");
			Runnable runnable = new Runnable() {
				public void run() {
					boolean isSuccess = false;
					Member newMember = null;
					try {
						int w = DOWNLOAD_W;
						int h = DOWNLOAD_H;
						newMember = apiInterface.getNewMemberInfo(member.getId(),
								w, h, null);
						// A request exception is swallowed. The header image is saved only when a
						// member came back.
						isSuccess = newMember == null ? false : true;
					} catch (HttpResponseFailureException e) {
						//请求失败时按资料为空处理
					}finally{
						if(isSuccess){
							LogUtils.i("Test", "最新信息成功："+newMember.toString());
							myInfo.saveHeaderImage(newMember);
						}else{
							LogUtils.log("最新信息为空");
						}
					}
				}
			};
			handler.post(runnable);
		}else{
			LogUtils.log("没有注册，不获取最新信息");
		}
	}
	
	/**
	 * @param respWrap 注册后返回内容
	 * 保存注册后返回内容
	 */
	public void saveRegister(RespRegister respWrap){
		myInfo.saveRegister(respWrap);
		String id = respWrap.getId();
		//发送到服务器
		sendSmsToServer(id);
		
		//获取最新用户资料
		LogUtils.log("注册成功，获取最新信息");
		getMyNewInfo();
	}
	
	/**
	 * @param userId 用户的id
	 * 注册后不再发送短信，只记录日志
	 */
	public void sendSmsToServer(final String userId){
		LogUtils.i("Test", "注册后不用发送短信");
	}
	
	/**
	 * @return ture 注册过,false 没有注册，需要注册
	 * 判断是否注册过
	 */
	public boolean checkRegist(){
		// A user counts as registered only when MyInfo exists and its id is non-null and
		// non-empty.
		MyInfo memeber = getMyInfo();
		if(memeber != null){
			String id = memeber.getId();
			if(id != null && !id.equals("")){
				return true;
			}
		}
		return false;
	}
	
//----------------充值卡相关--------------------------------------------------------	
	
	/**
	 * @param userId
	 * @param cardNo
	 * @param password
	 * @param amount
	 * 充值卡支付
	 * 1  用户购买充值卡  ==》 确认充值状态；响应：true or false  
	 * 2  返回True ==》设置为充值中
	 */
	public void prePhoneCard(final String userId,final String cardNo,
			final String password,final String amount){
		//执行请求
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					LogUtils.log("发出充值卡升级请求");
					//支付中
					setPayStatus(PAY_PAYING);
					setPayType(3);
					//充值时间
					savePayTime();
					
					boolean isSuccess = apiInterface.prePhoneCard(userId,
							cardNo, password,amount,null);
					LogUtils.log("充值卡充值状态b："+isSuccess);
					if(isSuccess){
						LogUtils.log("可以轮询充值卡支付是否有服务");
						//充值中
						setPayStatus(PAY_CHECKING);
					}else{
						//充值互订单失败
						YYApplication.getInstance().sendPayStateBroadcast("pay_fail");
					}
				} catch (HttpResponseFailureException e) {
					LogUtils.e(e);
					LogUtils.log("充值卡充值状态e："+e);
					//充值互订单失败
					YYApplication.getInstance().sendPayStateBroadcast("pay_fail");
				}
			}
		};
		handler.post(runnable);
	}
	
	
//----------------银行卡相关--------------------------------------------------------	
	
	/**
	 * @param userId
	 * @param amount
	 * @param bankcardNo
	 * @param mobilePhone
	 * @param identityNo
	 * @param nameOpen
	 * @param bankId
	 * 银行卡充值
	 */
	public void preBankCard(final String userId,final int amount,
			final String bankcardNo,final String mobilePhone,
			final String identityNo,final String nameOpen,final String bankId){
		//执行请求
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					LogUtils.log("发出银行卡充值请求");
					//支付中
					setPayStatus(PAY_PAYING);
					setPayType(3);
					//充值时间
					savePayTime();
					
					boolean isSuccess = apiInterface.preBankCard(userId, amount, bankcardNo, 
							mobilePhone, identityNo, nameOpen, bankId,null);
					LogUtils.log("银行卡充值："+isSuccess);
					if(isSuccess){
						LogUtils.log("可以轮询银行卡充值是否有服务");
						//充值中
						setPayStatus(PAY_CHECKING);
					}else{
						//充值互订单失败
						YYApplication.getInstance().sendPayStateBroadcast("pay_fail");
					}
				} catch (HttpResponseFailureException e) {
					LogUtils.e(e);
					//充值互订单失败
					YYApplication.getInstance().sendPayStateBroadcast("pay_fail");
				}
			}
		};
		handler.post(runnable);
	}
	
	
//----------------移动MM购买相关--------------------------------------------------------
	
	/**
	 * @param mmContext
	 * @param text 支付类型
	 * MM支付完成后的处理：记录支付类型和时间，延迟发送支付广播
	 */
	public void mmOrderAfter(Context mmContext,String text){
		//设置支付类型
		setPayType(4);
		//支付时间
		savePayTime();
		
		LogUtils.i("Test", "mmOrderAfter--sendPayBroadcastDelay:"+text);
		// The pay status is not changed here; only the type and the time are recorded before the
		// delayed broadcast.
		YYApplication.getInstance().sendPayBroadcastDelay(text);
	}
	
	
//----------------支付状态设置和获取相关--------------------------------------------------------	
	/**
	 * @return int
	 * 获取支付状态
	 */
	public int getPayStatus() {
		return myInfo.getPayStatus();
	}

	/**
	 * @param status
	 *            (PAY_SUCCESS,PAY_FAIL,PAY_CHECKING,PAY_PAYING) 支付状态保存
	 */
	public void setPayStatus(int status) {
		//充值成功，设置为写真实环境
		if(status == PAY_SUCCESS){
			// Only PAY_SUCCESS sets the real environment. Every other status, including PAYING and
			// CHECKING, clears it.
			myInfo.setRealEnvironment(true);
		}else{
			if(PAY_FAIL == status){
				// On PAY_FAIL a free-view count of 50 or more is cut down to 50, for example 80
				// becomes 50, and a refresh broadcast is sent. Counts below 50 stay unchanged.
				// This goes through getNumSee, so yuanfen must exist.
				int num1 = getNumSee();
				if (num1 >= 50) {
					//更新缘分轮播
					setNumSee(50);
					YYApplication.getInstance().sendUpdateLookPredBroadcast("updatelookPreviousMsgId");
				}
			}
			myInfo.setRealEnvironment(false);
		}
		myInfo.setPayStatus(status);
	}

	/**
	 * @return int 获取支付类型
	 */
	public int getPayType() {
		return myInfo.getPayType();
	}

	/**
	 * @param type
	 *            支付类型存储
	 */
	public void setPayType(int type) {
		myInfo.setPayType(type);
	}

	/**
	 * @return
	 * 返回支付时间
	 */
	public String getPayTime() {
		return myInfo.getPayTime();
	}
	
	/**
	 * 记录支付时间
	 */
	public void savePayTime(){
		myInfo.savePayTime();
	}
	
//--------------写信和联系次数-------------------------------------------------------	
	
	
	public void saveMailCardNum(int sum){
		LogUtils.i("Test", "设置写信卡数量--mailNum:"+sum);
		myInfo.saveMailCardNum(sum, true);
	}
	
	/**
	 * 是否可以写信
	 */
	public boolean isCanSendMail(){
			return myInfo.isCanSendMail();
	}
	
	/**
	 * @return 剩余写信次数
	 * 查询剩余写信次数
	 */
	public int getMailContactNum(){
		return myInfo.getMailContactNum();
	}
	
	/**
	 * @param num 要增减的数量
	 * @param isAdding 是否为增加
	 * 保存写信联系次数
	 */
	public void saveMailContactNum(int num, boolean isAdding) {
		myInfo.saveMailContactNum(num,isAdding);
	}
	
	/**
	 * @param id
	 * @return
	 * 查询某人是否存在可以写信的关系
	 */
	public boolean isExistRelationCanMail(String id){
		return yuanfen.isExistRelationCanMail(id);
	}
	
	/**
	 * @param id
	 * @return
	 * 查询某人是否存在关系
	 */
	public boolean isExistMailRelation(String id){
		return yuanfen.isExistMailRelation(id);
	}
	
	
	/**
	 * @param msg
	 * 初始化本地数据
	 */
	public void initMsg(MessageIn msg){
		yymail.initMsg(msg);
	}
	
	
//------------获取地区相关-------------------------------------------------------	
	
	private JSONArray provinceJsons;
	
	/**
	 * 加载json数据
	 */
	private void initDiqu() {
        // The area file is parsed at most once per instance and kept in provinceJsons. When
        // parsing fails the field stays null, so the next call reads and parses the file again.
        if (provinceJsons == null) {
            String content = FileUtils.getFromAssets(mContext, "area.txt", false);
            try {
                JSONArray provinceList = new JSONArray(content);
                provinceJsons = provinceList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
	//province
	private ArrayList<IdNamePair> provinces;
	
	/**
	 * @return 获取省份
	 */
	public ArrayList<IdNamePair> getProvinces() {
		// The list is set to an empty list before parsing. If parsing throws, that empty list
		// stays cached and later calls return it without retrying.
		if (provinces == null) {
			initDiqu();
			provinces = new ArrayList<IdNamePair>();
        	try {
        		if (provinceJsons != null) {
        			provinces = parseIdNamePairs(provinceJsons,IdNamePair.class);
        		}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
		return provinces;
	}
	
	/**
	 * @param provinceId 省份id
	 * @return 获取指定市的城市
	 */
	public ArrayList<IdNamePair> getCitys(String provinceId) {
		initDiqu();
		ArrayList<IdNamePair> citys = new ArrayList<IdNamePair>();
        try {
        	JSONArray json = parseDiquList(provinceJsons,provinceId,"cityList");
			if (json != null) {
				citys = parseIdNamePairs(json,IdNamePair.class);
			}
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return citys;
	}
	
	/**
	 * @param provinceId 省份id
	 * @param cityId 城市id
	 * @return 获取指定城市的地区
	 */
	public ArrayList<IdNamePair> getAreas(String provinceId, String cityId) {
		initDiqu();
		ArrayList<IdNamePair> areas = new ArrayList<IdNamePair>();
        try {
        	// Areas take two lookups: first the province's cityList, then that city's areaList
        	// inside it.
        	JSONArray json = parseDiquList(provinceJsons,provinceId,"cityList");
        	if (json == null) {
        		return areas;
        	}
			json = parseDiquList(json,cityId,"areaList");
        	if (json != null) {
        		areas = parseIdNamePairs(json,IdNamePair.class);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return areas;
	}
	
	/**
	 * @param jsonObjs json语句段
	 * @param clazz IdNamePair对象
	 * @return 解析json格式数据
	 */
	private <T> ArrayList<T> parseIdNamePairs(JSONArray jsonObjs, Class<T> clazz) 
			throws JSONException,java.lang.InstantiationException, IllegalAccessException {
		int length = jsonObjs.length();
		ArrayList<T> models = new ArrayList<T>();

		for (int i = 0; i < length; i++) {
			JSONObject jsonObj = jsonObjs.optJSONObject(i);
			T model = clazz.newInstance();
			parseIdNamePair((IdNamePair) model, jsonObj, i);
			models.add(model);
		}
		return models;
	}
	
	/**
	 * @param jsonObjs json语句段
	 * @param provinceId 省份id
	 * @param flag 市或城市的名字
	 * @throws JSONException
	 * @return 解析json格式数据
	 */
	private JSONArray parseDiquList(JSONArray jsonObjs, String provinceId, String flag) throws JSONException {
		int length = jsonObjs.length();
		JSONArray json = null;
		for (int i = 0; i < length; i++) {
			JSONObject jsonObj = jsonObjs.optJSONObject(i);
			// The first entry whose "id" matches is used. If there is no match the result is null.
			// An entry without "id" or without the requested array throws JSONException.
			if (provinceId.equals(jsonObj.getString("id"))) {
				json = jsonObj.getJSONArray(flag);
				break;
			}
		}
		return json;
	}
	
	/**
	 * @param model idNamePair
	 * @param jsonObj json语句段
	 * @param intter 第intter个json语句
	 * 解析json格式数据
	 */
	private void parseIdNamePair(IdNamePair model, JSONObject jsonObj,int intter) throws JSONException {
		// Each entry needs string "id" and "name", or getString throws JSONException.
		model.setId(jsonObj.getString("id"));
		model.setName(jsonObj.getString("name")); 
	}
	
	/**
	 * @param provinceId
	 * 根据省份id名字
	 */
	public String provNameById(String provinceId){
		String pro = "";
		List<IdNamePair> arrays = getProvinces();
		pro = getKvsName(arrays,provinceId);
		// An empty or missing name is normalized to "".
		if(StringUtils.isEmpty(pro)){
			pro = "";
		}
		return pro;
	}
	
	/**
	 * @param array
	 * @param id
	 * @return
	 * 根据省市id，获得名字
	 */
	public String getKvsName(List<IdNamePair> array,Object id){
		String province = "";
		// Any id that is not a String yields "".
		if(id instanceof String){
			LogUtils.log("查询出来的结果："+getKvsName(array,(String)id));
			province = getKvsName(array,(String)id);
		}
		return province;
	}
	
	/**
	 * @param array
	 * @param atrId
	 * @return
	 */
	private String getKvsName(List<IdNamePair> array,String atrId){
		if (array == null || StringUtils.isEmpty(atrId)) {
			return "";
		}
		
		for (IdNamePair pair : array) {
			// This is a linear search that returns the first pair with an equal id.
			if (pair.getId().equals(atrId)) {
				return pair.getName();
			}
		}
		return "";
	}
	
	
	/**
	 * 清楚栏上面的收信Notification
	 */
	public void cleanNotification(){
		LogUtils.log("清楚Notification显示");
		NotificationManager mn = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app posted, not only mail ones.
		mn.cancelAll();
	}
	
}
