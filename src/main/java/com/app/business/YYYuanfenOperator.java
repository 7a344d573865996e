package com.app.business;

import android.content.Context;
import android.content.Intent;

import com.app.YYApplication;
import com.app.api.APIDataMode;
import com.app.model.Member;
import com.app.model.NextMember;
import com.app.model.ReplyInfo;
import com.app.model.SayHelloAnswer;
import com.app.model.SayHelloText;
import com.app.model.SayHelloVoiceAnswer;
import com.app.model.db.DBContact;
import com.app.model.db.DBLookedMember;
import com.app.model.db.DBMailContact;
import com.app.model.db.DBMember;
import com.app.model.db.DBMemberToMe;
import com.app.model.db.DBSayHelloAnswer;
import com.app.model.db.DBSayHelloText;
import com.app.model.db.DBSayHelloToMeText;
import com.app.model.db.DBSayHelloVoiceAnswer;
import com.app.model.db.DBSayHelloVoiceText;
import com.app.model.db.DBSayHelloVoiceToMeText;
import com.app.model.db.DBYuanFenPhotoRead;
import com.app.model.db.DBYuanfenAutoReply;
import com.app.model.db.DBYuanfenCfg;
import com.app.model.db.DBYuanfenRadomSn;
import com.app.model.db.DBYuanfenSayHello;
import com.app.service.ReplyGreetingServer;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.date.DateUtils;
import com.app.util.db.FinalDb;
import com.app.util.db.sqlite.DbModel;
import com.app.util.file.FileUtils;
import com.app.util.image.ImageFileCache;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.string.StringUtils;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYYuanfenOperator {
	private String dbName = null;
	private static YYYuanfenOperator instance = null;
	private List<ReplyInfo> replyInfoRadoms = null;
	private String preId = null;
	List<DBMember> members = null;
	private Context mContext;
	private final FinalDb db;
	private int sex;

	// @note 主动打招呼的最新时间
	private static final String CONFIG_KEY_TIME_OF_SAYHELLO2ME = "time2me";
	// @note 当前打招呼的sn
	private static final String CONFIG_KEY_SN_HELLO = "snHello";
	// @note 当前生成消息的sn
	private static final String CONFIG_KEY_SN_OF_MSGID = "snMsgId";
	// @note 当前自动回复的条数
	private static final String CONFIG_KEY_NUM_REPLY = "numReply";
	// @note 当前缘分排位
	private static final String CONFIG_KEY_PREID = "preId";
	private static final String CONFIG_KEY_SN = "sn";
	// @note 已经浏览过的缘分人数
	private static final String CONFIG_KEY_NUM_SEE_MEMBER = "numSee";
	// @note 是否已经支付
	private static final String CONFIG_KEY_PAY_SUCCESS = "paySuccess";
	private static final String CONFIG_KEY_INIT = "init";
	private static final String CONFIG_KEY_CONTACT_NUM = "contactNum";
	private static final String CONFIG_KEY_USE_MMORSP = "useMMorSped";

	/**
	 * 男用户是否支付
	 */
	public static final boolean BOY_IS_PAY = true;
	/**
	 * 女用户是否支付
	 */
	public static final boolean GIRL_IS_PAY = true;
	/**
	 * 男查看限制
	 */
	public static final int FALL_YUANFEN_MAX_SEE = 50;
	public static final int FALL_CONTACT_MAX_BOY = 50;

	public static final int FALL_CONTACT_MAX_BOY_PASS = 200;

	/**
	 * 支付成功限制
	 */
	public static final int SUCCESS_YUANFEN_MAX_SEE = 200;
	public static final int FALL_CONTACT_MAX_GIRL = 200;

	public static final int YUANFEN_GREETING_NUMBER = 42;

	public static final int YUANFEN_MAX_NUMBER = 100;

	public static final int MAIL_NUM = 300;
	public static final int MAIL_CONTACT_NUM = 15;

	public static final boolean REAL_GREETING = false;
	/**
	 * 缘分步长
	 */
	public static final int YUANFEN_STEP_NUMBER = 50;

	/**
	 * 男女缘分文件名
	 */
	private static final String FILE_YUANFEN_BOY = "yuanfen_girl.txt";
	private static final String FILE_YUANFEN_GIRL = "yuanfen_boy.txt";
	/**
	 * 男女打招呼文件名
	 */
	private static final String FILE_SAYHELLO_TEXT_BOY = "sayhello_text_boy.txt";
	private static final String FILE_SAYHELLO_TEXT_GIRL = "sayhello_text_girl.txt";
	/**
	 * 男女语音打招呼文件名
	 */
	private static final String FILE_SAYHELLO_TEXT_VOICE_BOY = "sayhello_text_voice_boy.txt";
	private static final String FILE_SAYHELLO_TEXT_VOICE_GIRL = "sayhello_text_voice_girl.txt";
	/**
	 * 男女主动打招呼会员文件名
	 */
	private static final String FILE_MEMBERS2ME_BOY = "members2me_girl.txt";
	private static final String FILE_MEMBERS2ME_GIRL = "members2me_boy.txt";
	/**
	 * 回复招呼机回复对白
	 */
	private static final String FILE_SAYHELLO_ANWSER_BOY = "sayhello_answer_girl.txt";
	private static final String FILE_SAYHELLO_ANWSER_GIRL = "sayhello_answer_boy.txt";
	/**
	 * 回复招呼机回复主动打招呼对白
	 */
	private static final String FILE_SAYHELLO_2ME_TEXT_BOY = "sayhello_2me_text_girl.txt";
	private static final String FILE_SAYHELLO_2ME_TEXT_GIRL = "sayhello_2me_text_boy.txt";
	/**
	 * 回复招呼机回复主动打招呼对白
	 */
	private static final String FILE_SAYHELLO_2ME_TEXT_VOICE_BOY = "sayhello_2me_text_voice_girl.txt";
	private static final String FILE_SAYHELLO_2ME_TEXT_VOICE_GIRL = "sayhello_2me_text_voice_boy.txt";

	/**
	 * 回复语音招呼机回复对白
	 */
	private static final String FILE_SAYHELLO_ANWSER_VOICE_BOY = "sayhello_answer_voice_girl.txt";
	private static final String FILE_SAYHELLO_ANWSER_VOICE_GIRL = "sayhello_answer_voice_boy.txt";

	public static final boolean ISUSERMAILCARD = false;

	private YYMailOperator yymail = null;

	private YYYuanfenOperator(Context context, int sex) {
		yymail = YYMailOperator.getInstance(context);
		this.mContext = context;
		this.sex = sex;
		// Sex 0 uses members.db and any other value uses members1.db.
		if (sex == 0) {
			dbName = "members.db";
		} else {
			dbName = "members1.db";
		}
		db = FinalDb.create(context, dbName);
		initYuanFen();
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static YYYuanfenOperator getInstance(Context context,
			int sex) {
		if (instance == null || instance.sex != sex) {
			instance = new YYYuanfenOperator(context, sex);
		}

		return instance;
	}

	private synchronized void initYuanFen() {
		// 首次打开时导入assets中内置的缘分会员、主动打招呼会员、招呼用语和自动回复
		if (getConfig(CONFIG_KEY_INIT) != null) {
			return;
		}
		boolean boy = sex == 0;
		APIDataMode api = APIDataMode.getInstance();
		initMember(api.analysisDownloadMembers(readAsset(boy ? FILE_YUANFEN_BOY : FILE_YUANFEN_GIRL), true));
		for (DBMemberToMe item : orEmpty(api.analysisDBMemberToMes(readAsset(boy ? FILE_MEMBERS2ME_BOY : FILE_MEMBERS2ME_GIRL), true))) {
			db.saveOrUpdate(item, item.getId(), DBMemberToMe.class);
		}
		for (DBSayHelloText item : orEmpty(analysisSayhellos(readAsset(boy ? FILE_SAYHELLO_TEXT_BOY : FILE_SAYHELLO_TEXT_GIRL)))) {
			db.saveOrUpdate(item, item.getTxtId(), DBSayHelloText.class);
		}
		for (DBSayHelloVoiceText item : orEmpty(analysisSayhelloVoices(readAsset(boy ? FILE_SAYHELLO_TEXT_VOICE_BOY : FILE_SAYHELLO_TEXT_VOICE_GIRL)))) {
			db.saveOrUpdate(item, item.getTxtId(), DBSayHelloVoiceText.class);
		}
		for (SayHelloAnswer item : orEmpty(analysisSayhelloAnswers(readAsset(boy ? FILE_SAYHELLO_ANWSER_BOY : FILE_SAYHELLO_ANWSER_GIRL)))) {
			db.saveOrUpdate(new DBSayHelloAnswer(item), null, DBSayHelloAnswer.class);
		}
		for (SayHelloVoiceAnswer item : orEmpty(analysisSayhelloVoiceAnswers(readAsset(boy ? FILE_SAYHELLO_ANWSER_VOICE_BOY : FILE_SAYHELLO_ANWSER_VOICE_GIRL)))) {
			db.saveOrUpdate(new DBSayHelloVoiceAnswer(item), null, DBSayHelloVoiceAnswer.class);
		}
		for (DBSayHelloToMeText item : orEmpty(analysisSayhello2mes(readAsset(boy ? FILE_SAYHELLO_2ME_TEXT_BOY : FILE_SAYHELLO_2ME_TEXT_GIRL)))) {
			db.saveOrUpdate(item, item.getTxtId(), DBSayHelloToMeText.class);
		}
		for (DBSayHelloVoiceToMeText item : orEmpty(analysisSayhelloVoice2mes(readAsset(boy ? FILE_SAYHELLO_2ME_TEXT_VOICE_BOY : FILE_SAYHELLO_2ME_TEXT_VOICE_GIRL)))) {
			db.saveOrUpdate(item, item.getTxtId(), DBSayHelloVoiceToMeText.class);
		}
		saveConfig(CONFIG_KEY_INIT, "1");
	}

	private String readAsset(String fileName) {
		return FileUtils.getFromAssets(mContext, fileName, false);
	}

	private static <T> List<T> orEmpty(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}

	private static boolean is_NO_Match() {
		return false;
	}

	private static boolean is_YY_TestMode() {
		return false;
	}

	/**
	 * 获取下一个缘分数据
	 * 
	 * @param isUpdatePred
	 *            是否更新
	 * @param isNext
	 * @return 下一个缘分用户
	 */
	public NextMember getNextMember(boolean isUpdatePred, boolean isNext) {
		int pressfullNum = 0;
		boolean is_full = true;
		Member user = null;
		DBMember currentMember = null;
		DBMember preMember = null;
		try {
			String pressfullNumStr = getConfig(CONFIG_KEY_NUM_SEE_MEMBER);
			if (pressfullNumStr != null) {
				pressfullNum = Integer.valueOf(pressfullNumStr);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		pressfullNum++;
		// 如果满了，则返回最后一条
		if (pressfullNum > getLookPreCount()) {
			pressfullNum = getLookPreCount();
			is_full = false;
		}

		if (members == null || members.size() == 0) {
			LogUtils.log("获取缘分数据为空,重新赋值");
			members = db.findAll(DBMember.class, "sn");
		} else {
			LogUtils.log("获取缘分数据正常");
		}

		// Reloads the list from the database, whatever was cached, and then broadcasts
		// "unUpdatePredType".
		if (isUpdatePred) {
			members = db.findAll(DBMember.class, "sn");
			LogUtils.log("更新最新缘分数据之后，sendUpdateLookPredBroadcast禁止更新");
			YYApplication.getInstance().sendUpdateLookPredBroadcast(
					"unUpdatePredType");
		}

		preId = getConfig(CONFIG_KEY_PREID);
		if (preId != null) {
			boolean exist = false;
			// With isNext, the member after preId is taken. Without it, the loop stops at preId
			// and currentMember stays null, so the preId member is shown again.
			for (DBMember dbMember : members) {
				if (exist) {
					currentMember = dbMember;
					break;
				}

				if (preId.equalsIgnoreCase(dbMember.getId())) {
					preMember = dbMember;
					exist = true;
					if (!isNext) {
						break;
					}
				}
			}
			// If preId is not found in the list, browsing restarts at the first member ordered by
			// sn.
			if (!exist) {
				currentMember = members.get(0);
				preMember = members.get(0);
			}
		} else {
			currentMember = members.get(0);
			preMember = members.get(0);
		}

		if (is_full && currentMember != null) {
			saveConfig(CONFIG_KEY_PREID, currentMember.getId());
			user = setImagePage(new Member(currentMember));
		} else {
			user = setImagePage(new Member(preMember));
		}

		// The count is saved only when moving to a following member or on the first view.
		// Re-showing a member, or reaching the end of the list, leaves the saved count unchanged.
		if (isNext && currentMember != null || pressfullNum == 1) {
			LogUtils.log("正常保存看过的人数：" + pressfullNum);
			saveConfig(CONFIG_KEY_NUM_SEE_MEMBER, Integer.toString(pressfullNum));
			LogUtils.i("Test", "正常保存看过的人数：" + pressfullNum);
		} else {
			LogUtils.log("正常保存看过的人数不通过");
		}

		// The second argument is true once the daily limit has been reached.
		return new NextMember(user, !is_full, pressfullNum);
	}

	private Member setImagePage(Member user) {
		// update local image page.
		ImageFileCache mFileCache = ImageFileCache.getInstance(mContext);
		if (mFileCache.isSaveImage(user.getImage())) {
			user.setImage(mFileCache.getImagePath(user.getImage()));
		}
		return user;
	}

	/**
	 * Synchronized so that callbacks for images finishing together get distinct sn values. The
	 * member list is ordered by sn.
	 */
	private synchronized int generateSn() {
		int sn = 0;
		try {
			String cfgSN = getConfig(CONFIG_KEY_SN);
			if (cfgSN != null) {
				sn = Integer.valueOf(cfgSN);
			}
		} catch (NumberFormatException e) {
			LogUtils.e(e);
		}
		sn++;
		saveConfig(CONFIG_KEY_SN, Integer.toString(sn));
		return sn;
	}

	private void initMember(List<Member> members) {
		if (members != null) {
			for (Member member : members) {
				DBMember dbMember = new DBMember(member, generateSn());
				db.saveOrUpdate(dbMember, dbMember.getId(), DBMember.class);
			}
		}
	}

	public void addMember(List<Member> members) {
		if (null == members) {
			return;
		}

		ImageFileCache cacher = ImageFileCache.getInstance(mContext);
		cacher.saveImageToCache(members, new HttpResponeCallBack() {

			@Override
			public void onResponeStart(int tag) {

			}

			@Override
			public void onLoading(int tag, long count, long current) {

			}

			@Override
			public void onSuccess(int tag, Object object) {
				if (object instanceof Member) {
					Member data = (Member) object;

					// Each member is stored only after its image is cached, with a fresh sn
					// placing it last. Members whose image fails are dropped without a record.
					DBMember dbMember = new DBMember(data, generateSn());
					db.saveOrUpdate(dbMember, dbMember.getId(), DBMember.class);
					LogUtils.i("receiver", "保存下载用户成功，sendUpdateLookPredBroadcast广播");
					YYApplication.getInstance().sendUpdateLookPredBroadcast(
							"updatePred");
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, int errorNo,
					String strMsg) {

			}
		});
	}

	/**
	 * 添加打招呼的人,全局用户
	 * 
	 * @param members
	 */
	public void addGreetingMember(List<Member> members) {
		if (null == members) {
			return;
		}

		ImageFileCache cacher = ImageFileCache.getInstance(mContext);
		cacher.saveImageToCache(members, new HttpResponeCallBack() {

			@Override
			public void onResponeStart(int tag) {

			}

			@Override
			public void onLoading(int tag, long count, long current) {

			}

			@Override
			public void onSuccess(int tag, Object object) {
				if (object instanceof Member) {
					Member data = (Member) object;

					// Members who greeted first are stored when their image is cached. Failures
					// are dropped without a record.
					DBMemberToMe dbData = new DBMemberToMe(data);

					db.saveOrUpdate(dbData, dbData.getId(), DBMemberToMe.class);
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, int errorNo,
					String strMsg) {

			}
		});
	}

	public boolean deleteTop() {
		boolean delAll = true;
		int memberCount = db.findDbModelBySQL("select count(*) from member")
				.getInt("count(*)");
		// At 100 rows or fewer, nothing is deleted and true is returned.
		if (memberCount > 100) {
			delAll = false;
			// 找到当前看过的
			String preId = getConfig(CONFIG_KEY_PREID);
			if (preId != null) {
				// 转义单引号，防止拼接SQL出错
				String safePreId = preId.replace("'", "''");
				int earlierCount = db
						.findDbModelBySQL(String
								.format("select count(*) from member where sn< (select sn from member where id='%s')",
										safePreId)).getInt("count(*)");
				// Counts the current member and every member after it. These rows remain after a
				// delete.
				int remainingCount = memberCount - earlierCount;
				// Deletes earlier rows only when some exist and at most 100 would remain. For
				// example, with 150 rows and 79 before the current member, 71 remain and 79 are
				// deleted. With only 19 earlier rows, 131 would remain, so nothing is deleted and
				// the method returns false.
				if (earlierCount > 0 && remainingCount <= 100) {
					db.deleteByWhere(DBMember.class, String.format(
							"sn< (select sn from member where id='%s')", safePreId));
					delAll = true;
				}
			}
		}
		return delAll;
	}

	private void saveConfig(String key, String value) {
		// A null value is ignored, so passing null never clears a key.
		if (value != null) {
			DBYuanfenCfg cfg = new DBYuanfenCfg(key, value);
			db.saveOrUpdate(cfg, cfg.getKey(), DBYuanfenCfg.class);
		}
	}

	/**
	 * Returns null when the key was never saved.
	 */
	private String getConfig(String key) {
		String value = null;
		DBYuanfenCfg yuanfenCfg = db.findById(key, DBYuanfenCfg.class);
		if (yuanfenCfg != null) {
			value = yuanfenCfg.getValue();
		}
		return value;
	}

	/**
	 * 获取已经浏览的人数
	 */
	public int getNumSee() {
		int pressfullNum = 0;

		try {
			String pressfullNumStr = getConfig(CONFIG_KEY_NUM_SEE_MEMBER);
			if (pressfullNumStr != null) {
				pressfullNum = Integer.valueOf(pressfullNumStr);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// A stored 0 or a missing value reads as 1, so the first member counts as seen.
		if (pressfullNum == 0) {
			pressfullNum++;
		}
		return pressfullNum;
	}

	public void setNumSee(int pressfull_num) {
		LogUtils.log("保存看过的缘分数量:" + pressfull_num);
		saveConfig(CONFIG_KEY_NUM_SEE_MEMBER, Integer.toString(pressfull_num));
	}

	/**
	 * 设置联系人数量
	 * 
	 * @param contact_num
	 */
	public void setContactNum(int contact_num) {
		LogUtils.i("Test", "设置联系人数量:" + contact_num);
		saveConfig(CONFIG_KEY_CONTACT_NUM, Integer.toString(contact_num));
	}

	/**
	 * 是否支付
	 * 
	 * @param ispayed
	 */
	public void setPaySuccessed(boolean ispayed) {
		LogUtils.i("Test", "设置支付成功过:" + ispayed);
		if (ispayed) {
			saveConfig(CONFIG_KEY_PAY_SUCCESS, "1");
		} else {
			saveConfig(CONFIG_KEY_PAY_SUCCESS, "0");
		}
	}

	/**
	 * 是否支付
	 * 
	 * @return
	 */
	public boolean isPaySuccessed() {
		String paySuccess = getConfig(CONFIG_KEY_PAY_SUCCESS);
		// Only a stored "1" counts as paid.
		if (StringUtils.isEmpty(paySuccess) || "0".equals(paySuccess)) {
			return false;
		} else if ("1".equals(paySuccess)) {
			return true;
		}
		return false;
	}

	public void setIsUseMm(boolean is_use_map_rsp) {
		LogUtils.i("Test", "设置是否使用mm:" + is_use_map_rsp);
		if (is_use_map_rsp) {
			saveConfig(CONFIG_KEY_USE_MMORSP, "1");
		} else {
			saveConfig(CONFIG_KEY_USE_MMORSP, "0");
		}
	}

	public boolean isUseMm() {

		String useMmorsp = getConfig(CONFIG_KEY_USE_MMORSP);
		// Only a stored "1" returns false. Missing, "0" or any other value returns true.
		if (StringUtils.isEmpty(useMmorsp) || "0".equals(useMmorsp)) {
			return true;
		} else if ("1".equals(useMmorsp)) {
			return false;
		}
		return true;
	}

	public int getContactNum() {
		// Default limit is 200. For sex 0 it is FALL_CONTACT_MAX_BOY (50). A stored value replaces
		// either default.
		int contact_num = 200;
		if (sex == 0) {
			contact_num = FALL_CONTACT_MAX_BOY;
		}
		try {
			String contactNumStr = getConfig(CONFIG_KEY_CONTACT_NUM);
			if (contactNumStr != null) {
				contact_num = Integer.valueOf(contactNumStr);
			} else {
				LogUtils.i("Test", "CONFIG_KEY_CONTACT_NUM is null");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		LogUtils.i("Test", "获取联系人数量:" + contact_num);
		return contact_num;
	}

	/**
	 * 获取每天可查看的缘分数量
	 * 
	 * @return
	 */
	public int getLookPreCount() {
		int lookPreCount = 0;

		// Pay status 0 allows 200 members a day. Any other status allows 50.
		if (YYDataPool.getInstance(mContext).getPayStatus() == 0) {
			lookPreCount = 200;
			LogUtils.log("获取每天可查看的缘分数量:" + lookPreCount);
		} else {
			lookPreCount = 50;
			LogUtils.log("获取每天可查看的缘分数量:" + lookPreCount);
		}

		return lookPreCount;
	}

	/**
	 * 已有用户id列表
	 */
	public List<String> getHaveIds() {
		List<DbModel> dbModels = db.findDbModelListBySQL("select id from member");
		List<String> ids = new ArrayList<String>();
		for (DbModel dbModel : dbModels) {
			ids.add(dbModel.getString("id"));
		}
		return ids;
	}

	/**
	 * Resets the daily count to 0. getNumSee then reads it as 1.
	 */
	public void cleanYuanfenRead() {
		saveConfig(CONFIG_KEY_NUM_SEE_MEMBER, Integer.toString(0));
	}

	public void saveSayHello(String userId) {
		LogUtils.i("sayHellos", "真实环境未打出的招呼");
		// @note 保存发送招呼的用户记录
		DBYuanfenSayHello helloRecord = new DBYuanfenSayHello(userId);
		db.saveOrUpdate(helloRecord, helloRecord.getId(),
				DBYuanfenSayHello.class);
	}

	/**
	 * 保存已看过的中招
	 * 
	 * @param lookedMember
	 * @param isGreeted
	 *            中招
	 * @param isUpdate
	 *            是否按indexId更新
	 * @param indexId
	 */
	public void saveLookedMember(Member lookedMember, boolean isGreeted,
			boolean isUpdate, int indexId) {
		DBLookedMember dbLookedMember = null;
		// Updates in place only for a non-zero indexId. Otherwise the index is the current see
		// count.
		if (isUpdate && indexId != 0) {
			dbLookedMember = new DBLookedMember(lookedMember, isGreeted, indexId);
		} else {
			// Under pay status 1 the index is held at 50, which matches the limit enforced in
			// getLookedMember.
			if (YYDataPool.getInstance(mContext).getPayStatus() == 1) {
				if (getNumSee() >= 50) {
					dbLookedMember = new DBLookedMember(lookedMember, isGreeted,
							50);
				} else {
					dbLookedMember = new DBLookedMember(lookedMember, isGreeted,
							getNumSee());
				}
			} else {
				dbLookedMember = new DBLookedMember(lookedMember, isGreeted,
						getNumSee());
			}
		}

		LogUtils.log("看过的用户line.getId():" + dbLookedMember.getId());
		LogUtils.log("看过的用户lookedMember.getId():" + lookedMember.getId());
		DBLookedMember lookedMem = getLookedMemberById(lookedMember.getId());
		// The "lookedPre" event is sent only the first time a member id is saved here.
		if (lookedMem == null) {
			LogUtils.log("该用户不在已看列表里面，需统计");
			UmsAgent.onCBtn(mContext, "lookedPre");
		} else {
			LogUtils.log("该用户在已看列表里面，不做统计");
		}
		db.saveOrUpdate(dbLookedMember, dbLookedMember.getId(),
				DBLookedMember.class);
	}

	/**
	 * 清除所有已看过的缘分
	 */
	public void clearLookedMember() {
		db.deleteAll(DBLookedMember.class);
		LogUtils.log("清除所有已看过的缘分");
	}

	/**
	 * 获取上一个看过的会员
	 * 
	 * @return
	 */
	public DBLookedMember getLookedMember(int indexId) {
		LogUtils.log("获取上一个看过的会员：" + indexId);
		DBLookedMember dbLookedMember = null;
		// 付费状态为1时只能看前50条缘分
		if (YYDataPool.getInstance(mContext).getPayStatus() == 1
				&& indexId > 50) {
			return dbLookedMember;
		}
		// @note 查询已看过会员
		List<DBLookedMember> lookedMembers = db.findAllByWhere(
				DBLookedMember.class, String.format("indexId='%s'", indexId));
		if (lookedMembers != null && lookedMembers.size() != 0) {
			LogUtils.log("lookedMember.getNickName():"
					+ lookedMembers.get(0).getNickName());
			dbLookedMember = lookedMembers.get(0);
		}
		return dbLookedMember;
	}

	/**
	 * 获取上一个看过的会员
	 * 
	 * @return
	 */
	public DBLookedMember getLookedMemberById(String userId) {
		LogUtils.log("获取上一个看过的会员id：" + userId);
		DBLookedMember lookedMember = db.findById(userId, DBLookedMember.class);
		if (lookedMember == null) {
			lookedMember = null;
		}
		return lookedMember;
	}

	/**
	 * 获取所有看过的会员
	 * 
	 * @return
	 */
	public int getAllLookedMember() {
		int size = 0;
		List<DBLookedMember> lookedMembers = db.findAll(DBLookedMember.class);
		if (lookedMembers != null && lookedMembers.size() != 0) {
			LogUtils.log("getAllLookedMember.size:" + lookedMembers.size());
			size = lookedMembers.size();
		}
		return size;
	}

	/**
	 * 保存打招呼的人
	 * 
	 * @param userId
	 * @param sayhello
	 */
	public void saveSayHello4AutoReply(String userId, SayHelloText sayhello) {

		int sn = 0;
		try {
			String snStr = getConfig(CONFIG_KEY_SN_HELLO);
			if (snStr != null) {
				sn = Integer.valueOf(snStr);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		LogUtils.log("打完了：" + sn + "个招呼");
		sn++;
		// @note 已经打了多少招呼
		saveConfig(CONFIG_KEY_SN_HELLO, Integer.toString(sn));

		if (!is_NO_Match()) {
			// @note 判断是否是幸运数字
			final String matchReplyType = matchReplySn(sn);
			if ("EMPTY".equals(matchReplyType)) {
				// Only greetings whose number is a drawn reply position get a DBYuanfenAutoReply
				// row. All others stop here.
				return;
			}
		}

		LogUtils.log("保存打招呼数据id：" + userId);

		Member member = findMember(userId);
		if (member == null) {
			member = new Member(getLookedMemberById(userId));
		}

		if (member != null) {
			LogUtils.log("保存打招呼数据member.getId()：" + member.getId());

			// @note 保存打招呼
			DBYuanfenAutoReply role = new DBYuanfenAutoReply(member, userId,
					sayhello.getTxtId(), sayhello.getText(),
					DateUtils.createTodayStr(), sayhello.getAfter(), sn);

			db.saveOrUpdate(role, role.getId(), DBYuanfenAutoReply.class);

			LogUtils.log("第" + sn + "个招呼");
			// Greetings 1 and 2 also start ReplyGreetingServer. matchReplySnAndTime returns
			// numbers up to 2 only when called with is_server true.
			if (sn <= 2) {
				LogUtils.log("第一个招呼，开启60秒倒计时服务");
				Intent server = new Intent(mContext, ReplyGreetingServer.class);
				mContext.startService(server);
			}
		}
	}

	/**
	 * 清除所有打过的招呼
	 */
	public void cleanSayHello4AutoReply() {
		// Also resets the greeting and reply counters, so greeting numbering restarts at 1. The
		// drawn reply positions are kept.
		db.deleteAll(DBYuanfenAutoReply.class);
		saveConfig(CONFIG_KEY_SN_HELLO, Integer.toString(0));
		saveConfig(CONFIG_KEY_NUM_REPLY, Integer.toString(0));
	}

	/**
	 * 获取发送招呼的记录
	 * 
	 * @return
	 */
	public List<String> getSayHellos() {
		List<String> userIds = new ArrayList<String>();
		List<DBYuanfenSayHello> hellos = db.findAll(DBYuanfenSayHello.class);
		for (DBYuanfenSayHello role : hellos) {
			userIds.add(role.getId());
		}
		return userIds;
	}

	/**
	 * 获取主动打招呼过来的会员
	 * 
	 * @return
	 */
	public List<DBMemberToMe> getMemberToMes() {

		return db.findAll(DBMemberToMe.class);
	}

	/**
	 * 删除主动打招呼的会员
	 * 
	 */
	public void delMemberToMe(int id) {
		LogUtils.log("删除主动打招呼的会员id:" + id);
		db.deleteById(DBMemberToMe.class, id);
	}

	/**
	 * 获取主动打招呼自动打招呼
	 * 
	 * @return
	 */
	public List<DBSayHelloToMeText> getSayHellosToMeText() {

		return db.findAll(DBSayHelloToMeText.class);
	}

	/**
	 * 删除主动打招呼用过的自动的回复文本
	 * 
	 */
	public void delSayHellosToMeText(int txtId) {
		LogUtils.log("删除主动打招呼用过的自动的回复文本txtId:" + txtId);
		db.deleteById(DBSayHelloToMeText.class, txtId);
	}

	/**
	 * 获取主动语音打招呼自动打招呼
	 * 
	 * @return
	 */
	public List<DBSayHelloVoiceToMeText> getSayHelloVoicesToMeText() {

		return db.findAll(DBSayHelloVoiceToMeText.class);
	}

	/**
	 * 删除主动打招呼用过的自动的回复文本_语音
	 * 
	 */
	public void delSayHelloVoicesToMeText(int txtId) {
		LogUtils.log("删除主动打招呼用过的自动的回复文本_语音txtId:" + txtId);
		db.deleteById(DBSayHelloVoiceToMeText.class, txtId);
	}

	/**
	 * 清除所有已打招呼的人
	 */
	public void clearSayHellos() {
		db.deleteAll(DBYuanfenSayHello.class);
	}

	/**
	 * 获取打招呼的信息
	 * 
	 * @return
	 */
	public SayHelloText getSayHelloText() {
		int sn = 0;
		try {
			String snStr = getConfig(CONFIG_KEY_SN_HELLO);
			if (snStr != null) {
				sn = Integer.valueOf(snStr);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		List<DBSayHelloVoiceText> models_voice = db
				.findAll(DBSayHelloVoiceText.class);
		SayHelloText sayhelloText = null;
		if (models_voice == null || models_voice.size() == 0
				|| !isUseVoiceText(sn)) {
			List<DBSayHelloText> models = db.findAll(DBSayHelloText.class);
			if (models == null || models.size() == 0) {
				// With no text rows stored, an empty SayHelloText is returned.
				sayhelloText = new SayHelloText();
			} else {
				LogUtils.log("打招呼取文本");
				DBSayHelloText sayhello = Tools.getRandom(models);
				// Each use decrements the row's count, and the row is deleted when the count
				// reaches 0. Server text rows start at Integer.MAX_VALUE, so they are never used
				// up in practice.
				sayhello.setNum(sayhello.getNum() - 1);
				if (sayhello.getNum() == 0) {
					db.delete(sayhello);
				} else {
					db.saveOrUpdate(sayhello, sayhello.getTxtId(),
							sayhello.getClass());
				}
				LogUtils.log("sayhello--sn:" + sn);
				Date randDate = null;
				// The first greeting gets a reply time one minute ahead. Later greetings get a
				// time drawn with bounds 2 and 8 minutes. matchReplySnAndTime later checks this
				// time through matchAfter.
				if (sn <= 1) {
					LogUtils.log("回复招呼随机一分钟");
					randDate = DateUtils.addMinute(new Date(),
							Tools.getRandomInt(1, 1));
				} else {
					LogUtils.log("回复招呼随机二到八分钟");
					randDate = DateUtils.addMinute(new Date(),
							Tools.getRandomInt(2, 8));
				}
				sayhelloText = new SayHelloText(sayhello,
						DateUtils.formatDate(randDate), true);
			}
		} else {
			LogUtils.log("打招呼取语音对应文本");
			DBSayHelloVoiceText sayhelloVoice = Tools.getRandom(models_voice);
			// Voice rows start with a count of 2, so each is used twice and then deleted.
			sayhelloVoice.setNum(sayhelloVoice.getNum() - 1);
			if (sayhelloVoice.getNum() == 0) {
				db.delete(sayhelloVoice);
			} else {
				db.saveOrUpdate(sayhelloVoice, sayhelloVoice.getTxtId(),
						sayhelloVoice.getClass());
			}
			LogUtils.log("sayhello--sn:" + sn);
			Date randDate = null;
			if (sn <= 1) {
				LogUtils.log("回复招呼随机一分钟");
				randDate = DateUtils.addMinute(new Date(),
						Tools.getRandomInt(1, 1));
			} else {
				LogUtils.log("回复招呼随机二到八分钟");
				randDate = DateUtils.addMinute(new Date(),
						Tools.getRandomInt(2, 8));
			}
			sayhelloText = new SayHelloText(sayhelloVoice,
					DateUtils.formatDate(randDate), true);
		}
		LogUtils.log("获取打招呼文本:" + sayhelloText.toString());
		return sayhelloText;
	}

	/**
	 * 第3-4个及第8-13个招呼使用语音对应文本
	 */
	private boolean isUseVoiceText(int sn) {
		sn += 1;
		boolean rs = false;
		LogUtils.i("Test", "当前招呼：" + sn);
		if (sn > 2) {
			if (sn <= 4) {
				rs = true;
			} else if (sn > 7 && sn <= 13) {
				rs = true;
			}
		}
		return rs;
	}

	/**
	 * 获取自动回复的数量
	 * 
	 * @return
	 */
	public int getReplyNum() {
		int replyNum = 0;
		try {
			String replyNumStr = getConfig(CONFIG_KEY_NUM_REPLY);
			if (replyNumStr != null) {
				replyNum = Integer.valueOf(replyNumStr);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		LogUtils.log("是否到达每天最多自动回复条数:" + replyNum);
		// Returns the stored count plus one, which is the number of the next reply.
		replyNum += 1;
		return replyNum;
	}

	public void saveReplyNum(int replyNum) {
		saveConfig(CONFIG_KEY_NUM_REPLY, Integer.toString(replyNum));
	}

	/**
	 * 根据id找到打招呼过来的缘分
	 * 
	 * @return
	 */
	public DBYuanfenAutoReply getFenAutoReply(String userId) {
		DBYuanfenAutoReply role = null;
		LogUtils.log("缘分的找不到了，来找我了getFenAutoReply");
		role = db.findById(userId, DBYuanfenAutoReply.class);
		List<DBYuanfenAutoReply> allRoles = db
				.findAll(DBYuanfenAutoReply.class);
		LogUtils.log("fenAutoReplys.size():" + allRoles.size());
		for (DBYuanfenAutoReply ren : allRoles) {
			LogUtils.log("ren.getId():" + ren.getId());
		}
		if (role == null) {
			LogUtils.log("getFenAutoReply也找不到");
			return null;
		}

		return role;
	}

	/**
	 * 找到打招呼过来的缘分
	 * 
	 * @return
	 */
	public DBYuanfenAutoReply matchReplySnAndTime(boolean is_server) {
		DBYuanfenAutoReply role = null;
		List<DBYuanfenAutoReply> list = db
				.findAll(DBYuanfenAutoReply.class);

		if (list != null && list.size() != 0) {
			LogUtils.i("Test", "all.size():" + list.size());
			for (DBYuanfenAutoReply ren : list) {
				LogUtils.i("Test", "line.getText():" + ren.getText());
				LogUtils.i("Test", "line.getType():" + ren.getType());
				LogUtils.i("Test", "line.getAfter():" + ren.getAfter());
				LogUtils.i("Test", "line.getTime():" + ren.getTime());
			}
		} else {
			LogUtils.i("Test", "all == null");

		}

		// @note 判断：1.是否为幸运数
		for (DBYuanfenAutoReply roleReply : list) {
			int sn = roleReply.getSn();
			String matchType = matchReplySn(sn);
			// Rows whose number is no longer a drawn position are skipped.
			if (!is_NO_Match() && "EMPTY".equals(matchType)) {
				continue;
			}

			// 匹配时间段
			boolean isMatchAfter = matchAfter(roleReply.getAfter());
			// Rows whose reply time fails matchAfter are skipped.
			if (!is_NO_Match() && !isMatchAfter) {
				continue;
			}

			// @note 匹配到了
			if (is_server && sn <= 2) {
				role = roleReply;
				role.setType(matchType);
			} else if (roleReply.getSn() > 2) {
				role = roleReply;
				role.setType(matchType);
			}
			break;
		}

		if (role != null) {
			LogUtils.i("Test", "replyItem.getTime():" + role.getTime());
			LogUtils.i("Test", "replyItem.getType():" + role.getType());
			LogUtils.i("Test", "replyItem.getSn():" + role.getSn());
		} else {
			LogUtils.i("Test", "replyItem == null");
		}

		return role;
	}

	/**
	 * 删除将要被回复的招呼
	 * 
	 * @param role
	 */
	public void delFenAutoReply(DBYuanfenAutoReply role) {
		LogUtils.log("该条招呼将要被回复,可以从表中删除");
		db.delete(role);
	}

	/**
	 * 找到回复招呼机回复对白
	 * 
	 * @return
	 */
	public SayHelloAnswer getAnswer(String txtId, int sn, String type) {
		LogUtils.i("Test", "主动回复招呼sn：" + sn);
		LogUtils.i("Test", "主动回复招呼txtId：" + txtId);
		// @note 判读回复类型
		if ("VOICE".equals(type)) {
			List<DBSayHelloVoiceAnswer> models = db
					.findAll(DBSayHelloVoiceAnswer.class);
			if (models != null && models.size() != 0) {
				DBSayHelloVoiceAnswer answer = Tools.getRandom(models);
				// Each voice answer is used once and then deleted.
				db.delete(answer);
				return new SayHelloAnswer(answer, "VOICE");
			}
		} else if ("TEXT".equals(type)) {

			// 转义单引号，防止拼接SQL出错
			String safeTxtId = txtId == null ? null : txtId.replace("'", "''");
			List<DBSayHelloAnswer> models = db.findAllByWhere(
					DBSayHelloAnswer.class, String.format("txtId='%s'", safeTxtId));

			if (models != null && models.size() != 0) {
				DBSayHelloAnswer answer = Tools.getRandom(models);

				// Picks the first row, in list order, whose num is not above the random pick's
				// num, and increments that row's num. The chosen row is kept, not deleted.
				DBSayHelloAnswer min = answer;
				for (int i = 0; i < models.size(); i++) {
					if (models.get(i).getNum() <= min.getNum()) {
						min = models.get(i);
						break;
					}
				}
				min.setNum(min.getNum() + 1);
				db.saveOrUpdate(min, min.getId(), min.getClass());
				return new SayHelloAnswer(min, "TEXT");
			} else {
				return null;
			}
		}

		return null;
	}

	public Member findMember(String userId) {
		Member member = null;

		DBMember dbMember = db.findById(userId, DBMember.class);
		if (dbMember != null) {
			member = new Member(dbMember);
		}

		return member;
	}

	/**
	 * 清除所有联系人
	 */
	public void clearAllContact() {
		db.deleteAll(DBContact.class);
		LogUtils.log("清除所有联系人");
	}

	/**
	 * 保存联系人ID
	 * 
	 * @param contactId
	 */
	public void saveMyContactID(String contactId) {
		LogUtils.i("Test", "保存我的联系人ID:" + contactId);
		DBContact dbContact = new DBContact(contactId);

		db.saveOrUpdate(dbContact, dbContact.getContactId(), DBContact.class);
	}

	/**
	 * 是否超过联系人上限
	 * 
	 * @param contactId
	 *            联系人ID
	 * @return
	 */
	public boolean isUpperLimitContact(String contactId) {
		List<DBContact> dbContacts = db.findAll(DBContact.class);
		boolean isUpperLimit = false;
		// At or above the limit, only contacts already stored may chat. Below the limit, this
		// check also records the contact as a side effect.
		if (dbContacts != null && dbContacts.size() >= getContactNum()) {
			LogUtils.i("Test", "联系人数到了警戒值，只允许跟之前的用户聊天了");
			DBContact dbContact = db.findById(contactId, DBContact.class);
			if (dbContact != null) {
				LogUtils.i("Test", "是之前的联系人");
			} else {
				LogUtils.i("Test", "不是之前的联系人");
				isUpperLimit = true;
			}
		} else {
			if (dbContacts != null) {
				// Logged only; the contact is saved next in any case.
				LogUtils.i("Test", "dbContacts.size():" + dbContacts.size());
			} else {
				LogUtils.i("Test", "dbContacts == null");
			}
			saveMyContactID(contactId);
		}
		return isUpperLimit;
	}

	/**
	 * 保存看相册的缘分的id
	 * 
	 * @param id
	 */
	public void saveYuanFenPhotoReadID(String id) {
		LogUtils.log("保存看相册的缘分ID:" + id);
		DBYuanFenPhotoRead dbYuanFenPhotoRead = new DBYuanFenPhotoRead(id);

		db.saveOrUpdate(dbYuanFenPhotoRead, dbYuanFenPhotoRead.getId(),
				DBYuanFenPhotoRead.class);
	}

	/**
	 * 是否保存看过相册的缘分的id
	 * 
	 * @param id
	 */
	public boolean isYuanFenPhotoReadID(String id) {
		DBYuanFenPhotoRead dbYuanFenPhotoRead = db.findById(id,
				DBYuanFenPhotoRead.class);
		boolean flag = false;
		if (dbYuanFenPhotoRead == null) {
			LogUtils.log("该用户：" + id + "的相册没有看过，则保存");
			// The first check for an id also records it, so a second call returns true.
			saveYuanFenPhotoReadID(id);
		} else {
			LogUtils.log("该用户：" + id + "的相册已经查看过，不保存");
			flag = true;
		}
		return flag;
	}

	/**
	 * 清除所有聊天关系联系人
	 */
	public void clearAllMailContacts() {
		db.deleteAll(DBMailContact.class);
		LogUtils.log("清除所有聊天关系联系人");
	}

	/**
	 * 保存写信联系人ID
	 * 
	 * @param mailContactId
	 */
	public void saveMailContactID(String mailContactId) {
		LogUtils.i("Test", "保存聊天关系联系人ID:" + mailContactId);
		DBMailContact mailContact = new DBMailContact(mailContactId);

		db.saveOrUpdate(mailContact, mailContact.getContactId(),
				DBMailContact.class);
	}

	/**
	 * 获取全部聊天联系人
	 * 
	 * @return
	 */
	public List<DBMailContact> getMailContacts() {
		List<String> mailContactIds = new ArrayList<String>();
		List<DBMailContact> list = db.findAll(DBMailContact.class);
		return list;
	}

	/**
	 * 获取聊天联系人
	 * 
	 * @param mailContactId
	 *            联系人ID
	 * @return
	 */
	public DBMailContact getMailContactById(String mailContactId) {
		DBMailContact mailContact = db.findById(mailContactId,
				DBMailContact.class);
		return mailContact;
	}

	/**
	 * 是否存在写信联系人关系
	 * 
	 * @param mailContactId
	 *            联系人ID
	 * @return
	 */
	public boolean isExistMailRelation(String mailContactId) {
		LogUtils.i("Test", "判断关系表里有没有此联系人:" + mailContactId);
		DBMailContact dbMailContact = getMailContactById(mailContactId);
		boolean isExistRelation = false;
		if (dbMailContact != null) {
			LogUtils.i("Test", "关系表里有此联系人，可以尽情聊天");
			isExistRelation = true;
		} else {
			LogUtils.i("Test", "关系表里没有此联系人");
		}

		return isExistRelation;
	}

	/**
	 * 是否存在可写信的关系
	 * 
	 * @param mailContactId
	 *            联系人ID
	 * @return
	 */
	public boolean isExistRelationCanMail(String mailContactId) {
		boolean isCanSend = true;
		LogUtils.i("Test", "判断是否存在写信关系：" + mailContactId);
		// Pay type 3 and existing relations skip the check. A new contact uses up one relation
		// credit and is saved to the relation table.
		if (YYDataPool.getInstance(mContext).getPayType() != 3
				&& !isExistMailRelation(mailContactId)) {

			int mailContactNum = YYDataPool.getInstance(mContext)
					.getMailContactNum();
			LogUtils.i("Test", "mailContactNum:" + mailContactNum);
			if (mailContactNum <= 0) {
				LogUtils.i("Test", "说明剩余关系数不够，则重新购买");
				isCanSend = false;

			} else {
				LogUtils.i("Test",
						"还有剩余数量，则可以聊天，并且把此人添加到关系表中，并且把剩余关系数量减1");
				// 添加到关系表中，并且把剩余关系数量减1
				saveMailContactID(mailContactId);
				YYDataPool.getInstance(mContext).saveMailContactNum(
						mailContactNum - 1, false);
			}
		}

		return isCanSend;
	}

	/**
	 * 幸运数字是否匹配
	 * 
	 * @param sn
	 * @return
	 */
	private String matchReplySn(int sn) {
		// 匹配消息
		String matchType = "EMPTY";
		if (replyInfoRadoms == null) {
			replyInfoRadoms = new ArrayList<ReplyInfo>();
			List<DBYuanfenRadomSn> dbYuanfenRadomSns = db
					.findAll(DBYuanfenRadomSn.class);
			if (dbYuanfenRadomSns != null && dbYuanfenRadomSns.size() > 0) {
				for (DBYuanfenRadomSn dbYuanfenRadomSn : dbYuanfenRadomSns) {
					replyInfoRadoms.add(new ReplyInfo(Integer
							.valueOf(dbYuanfenRadomSn.getId()),
							dbYuanfenRadomSn.getType()));
				}
			} else {

				if (is_YY_TestMode()) {
					replyInfoRadoms.add(new ReplyInfo(1, "VOICE"));
					replyInfoRadoms.add(new ReplyInfo(2, "TEXT"));
					replyInfoRadoms.add(new ReplyInfo(3, "TEXT"));
					replyInfoRadoms.add(new ReplyInfo(4, "VOICE"));
					replyInfoRadoms.add(new ReplyInfo(5, "TEXT"));
					replyInfoRadoms.add(new ReplyInfo(6, "TEXT"));
					replyInfoRadoms.add(new ReplyInfo(7, "TEXT"));
				} else {
					replyInfoRadoms.add(new ReplyInfo(Tools.getRandomInt(1, 2),
							"TEXT"));
					replyInfoRadoms.add(new ReplyInfo(Tools.getRandomInt(3, 4),
							"VOICE"));
					replyInfoRadoms.add(new ReplyInfo(Tools.getRandomInt(5, 7),
							"TEXT"));
					replyInfoRadoms.add(new ReplyInfo(Tools.getRandomInt(8, 13),
							"VOICE"));
					replyInfoRadoms.add(new ReplyInfo(
							Tools.getRandomInt(14, 20),
							"TEXT"));
				}

				for (ReplyInfo replyInfoRadom : replyInfoRadoms) {
					DBYuanfenRadomSn dbYuanfenRadomSn = new DBYuanfenRadomSn(
							Integer.toString(replyInfoRadom.getSn()),
							replyInfoRadom.getType());
					db.saveOrUpdate(dbYuanfenRadomSn, dbYuanfenRadomSn.getId(),
							DBYuanfenRadomSn.class);
				}
			}
		}

		for (ReplyInfo replyInfoRadom : replyInfoRadoms) {
			LogUtils.log("第" + replyInfoRadom.getSn() + "个招呼需要回复");
		}

		LogUtils.log("当前是第" + sn + "个招呼");

		// Cached for the life of this instance and stored in DBYuanfenRadomSn, so the same reply
		// positions survive restarts. When nothing is stored, one position is drawn in each of
		// five bands (bounds 1-2 TEXT, 3-4 VOICE, 5-7 TEXT, 8-13 VOICE, 14-20 TEXT). Any greeting
		// number outside those drawn positions yields "EMPTY".
		for (ReplyInfo replyInfoRadom : replyInfoRadoms) {

			if (sn == replyInfoRadom.getSn()) {
				matchType = replyInfoRadom.getType();
				LogUtils.i("Test", "找到自动回复了matchReplySn(sn):true:" + matchType);
				break;
			} else {
				LogUtils.i("Test", "没找到自动回复matchReplySn(sn):false");
			}
		}
		return matchType;
	}

	/**
	 * 时间段是否匹配
	 * 
	 * @param after
	 * @return
	 */
	public boolean matchAfter(String after) {
		boolean isMatch = true;
		Date afDate = DateUtils.parseDate(after);
		// 超过三分钟无效
		int flag = DateUtils.compareMinute(new Date(), 3, afDate);
		if (flag > 0) {
			isMatch = false;
		} else {
			isMatch = true;
		}
		return isMatch;
	}

	/**
	 * 生成会话ID
	 * 
	 * @return
	 */
	public String generateLocalMsgId() {
		int sn = 0;
		try {
			String snMsgStr = getConfig(CONFIG_KEY_SN_OF_MSGID);
			if (snMsgStr != null) {
				sn = Integer.valueOf(snMsgStr);
			}
		} catch (NumberFormatException e) {
			LogUtils.e(e);
		}
		sn++;
		String snStr = Integer.toString(sn);
		saveConfig(CONFIG_KEY_SN_OF_MSGID, snStr);

		// For example, a stored 41 is saved as 42 and returned as "Y42".
		return "Y" + snStr;
	}

	/**
	 * 获取主动打招呼的最新时间
	 * 
	 * @return
	 */
	public String getTimeOfSayHello2me() {

		return getConfig(CONFIG_KEY_TIME_OF_SAYHELLO2ME);
	}

	/**
	 * 保存主动打招呼的最新时间
	 * 
	 * @param time
	 */
	public void saveTimeOfSayHello2me(String time) {
		saveConfig(CONFIG_KEY_TIME_OF_SAYHELLO2ME, time);
	}

	/**
	 * 解析回复招呼数据
	 * 
	 * @param response
	 * @return
	 */
	private List<DBSayHelloText> analysisSayhellos(String response) {
		// Returns null for an empty response, invalid JSON, or an empty array. Null array items
		// are skipped.
		boolean isErrorRsp = StringUtils.isEmpty(response);

		try {
			if (!isErrorRsp) {
				JSONArray jsonArray = new JSONArray(response);

				if (jsonArray != null) {
					int size = jsonArray.length();

					if (size > 0) {
						List<DBSayHelloText> sayhellos = new ArrayList<DBSayHelloText>();

						for (int i = 0; i < size; i++) {
							DBSayHelloText sayHelloItem = analysisSayHelloItem(jsonArray
									.optJSONObject(i));
							if (sayHelloItem != null) {
								sayhellos.add(sayHelloItem);
							}
						}
						return sayhellos;
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.e(e);
		}

		return null;
	}

	private DBSayHelloText analysisSayHelloItem(JSONObject object) {
		DBSayHelloText data = null;

		if (object != null) {
			data = new DBSayHelloText();
			String txtId = object.optString("txtId");
			data.setTxtId(txtId);
			String say = object.optString("say");
			data.setText(say);
			// Server text greetings get an effectively unlimited use count.
			data.setNum(Integer.MAX_VALUE);
		}

		return data;
	}

	/**
	 * 解析回复语音招呼数据
	 * 
	 * @param response
	 * @return
	 */
	private List<DBSayHelloVoiceText> analysisSayhelloVoices(String response) {
		boolean isErrorRsp = StringUtils.isEmpty(response);

		try {
			if (!isErrorRsp) {
				JSONArray jsonArray = new JSONArray(response);

				if (jsonArray != null) {
					int size = jsonArray.length();

					if (size > 0) {
						List<DBSayHelloVoiceText> sayhellos = new ArrayList<DBSayHelloVoiceText>();

						for (int i = 0; i < size; i++) {
							DBSayHelloVoiceText sayHelloItem = analysisSayHelloVoiceItem(jsonArray
									.optJSONObject(i));
							if (sayHelloItem != null) {
								sayhellos.add(sayHelloItem);
							}
						}
						return sayhellos;
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.e(e);
		}

		return null;
	}

	private DBSayHelloVoiceText analysisSayHelloVoiceItem(JSONObject object) {
		DBSayHelloVoiceText data = null;

		if (object != null) {
			data = new DBSayHelloVoiceText();
			String txtId = object.optString("txtId");
			data.setTxtId(txtId);
			String say = object.optString("say");
			data.setText(say);
			// Server voice greetings may be used twice before deletion.
			data.setNum(2);
		}

		return data;
	}

	/**
	 * 回复招呼类型为TEXT的自动回复
	 * 
	 * @param response
	 * @return
	 */
	private List<SayHelloAnswer> analysisSayhelloAnswers(String response) {
		boolean isErrorRsp = StringUtils.isEmpty(response);

		try {
			if (!isErrorRsp) {
				JSONArray jsonArray = new JSONArray(response);

				if (jsonArray != null) {
					int size = jsonArray.length();

					if (size > 0) {
						List<SayHelloAnswer> answers = new ArrayList<SayHelloAnswer>();

						for (int i = 0; i < size; i++) {
							SayHelloAnswer sayHelloItem = analysisSayHelloAnswerItem(jsonArray
									.optJSONObject(i));
							if (sayHelloItem != null) {
								answers.add(sayHelloItem);
							}
						}
						return answers;
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.e(e);
		}

		return null;
	}

	private SayHelloAnswer analysisSayHelloAnswerItem(JSONObject object) {
		SayHelloAnswer data = null;

		// An item without a non-empty answers array is still returned, carrying only its txtId.
		if (object != null) {
			data = new SayHelloAnswer();
			String txtId = object.optString("txtId");
			data.setTxtId(txtId);
			JSONArray answersArray = object.optJSONArray("answers");

			if (answersArray != null) {
				int size = answersArray.length();
				if (size > 0) {
					List<String> answers = new ArrayList<String>();

					for (int i = 0; i < size; i++) {
						String answer = answersArray.optString(i);
						answers.add(answer);
					}
					data.setAnswers(answers);
					return data;
				}
			}
		}

		return data;
	}

	/**
	 * 回复招呼类型为VOICE的自动回复
	 * 
	 * @param response
	 * @return
	 */
	private List<SayHelloVoiceAnswer> analysisSayhelloVoiceAnswers(
			String response) {
		boolean isErrorRsp = StringUtils.isEmpty(response);

		try {
			if (!isErrorRsp) {
				JSONArray jsonArray = new JSONArray(response);

				if (jsonArray != null) {
					int size = jsonArray.length();

					if (size > 0) {
						List<SayHelloVoiceAnswer> answers = new ArrayList<SayHelloVoiceAnswer>();

						for (int i = 0; i < size; i++) {
							SayHelloVoiceAnswer sayHelloVoiceItem = analysisSayHelloVoiceAnswerItem(jsonArray
									.optJSONObject(i));
							if (sayHelloVoiceItem != null) {
								answers.add(sayHelloVoiceItem);
							}
						}
						return answers;
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.e(e);
		}

		return null;
	}

	private SayHelloVoiceAnswer analysisSayHelloVoiceAnswerItem(JSONObject object) {
		SayHelloVoiceAnswer data = null;

		if (object != null) {
			data = new SayHelloVoiceAnswer();
			String txtId = object.optString("txtId");
			data.setTxtId(txtId);
			JSONArray answersArray = object.optJSONArray("answers");

			if (answersArray != null) {
				int size = answersArray.length();
				if (size > 0) {
					List<String> answers = new ArrayList<String>();

					for (int i = 0; i < size; i++) {
						String answer = answersArray.optString(i);
						answers.add(answer);
					}

					data.setAnswers(answers);
					return data;
				}
			}
		}

		return data;
	}

	/**
	 * 打招呼文本消息
	 * 
	 * @param response
	 * @return
	 */
	private List<DBSayHelloToMeText> analysisSayhello2mes(String response) {
		boolean isErrorRsp = StringUtils.isEmpty(response);

		try {
			if (!isErrorRsp) {
				JSONArray textsArray = new JSONArray(response);

				int size = textsArray.length();
				if (size > 0) {
					List<DBSayHelloToMeText> texts = new ArrayList<DBSayHelloToMeText>();
					for (int i = 0; i < size; i++) {
						DBSayHelloToMeText text = new DBSayHelloToMeText();
						// The id is the item's array position, so ids start at 0 on every parse.
						text.setTxtId(String.valueOf(i));
						text.setText(textsArray.optString(i));
						texts.add(text);
					}
					return texts;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 打招呼语音消息
	 * 
	 * @param response
	 * @return
	 */
	private List<DBSayHelloVoiceToMeText> analysisSayhelloVoice2mes(
			String response) {
		boolean isErrorRsp = StringUtils.isEmpty(response);

		try {
			if (!isErrorRsp) {
				JSONArray textsArray = new JSONArray(response);

				int size = textsArray.length();
				if (size > 0) {
					List<DBSayHelloVoiceToMeText> texts = new ArrayList<DBSayHelloVoiceToMeText>();
					for (int i = 0; i < size; i++) {
						DBSayHelloVoiceToMeText text = new DBSayHelloVoiceToMeText();
						// The id is the item's array position, so ids start at 0 on every parse.
						text.setTxtId(String.valueOf(i));
						text.setText(textsArray.optString(i));
						texts.add(text);
					}
					return texts;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
