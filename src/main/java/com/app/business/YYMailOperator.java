package com.app.business;

import android.content.Context;

import com.app.model.Mail;
import com.app.model.Member;
import com.app.model.MessageIn;
import com.app.model.MessageInInfo;
import com.app.model.MessageOut;
import com.app.model.db.DBInitiativeTime;
import com.app.model.db.DBMailCfg;
import com.app.model.db.DBMailInfo;
import com.app.model.db.DBMailInfoCfg;
import com.app.model.db.DBMailListItem;
import com.app.model.db.DBMessageInInfo;
import com.app.model.db.DBMessageOut;
import com.app.util.LogUtils;
import com.app.util.cache.YYPreferences;
import com.app.util.date.DateUtils;
import com.app.util.db.FinalDb;
import com.app.util.db.sqlite.DbModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 信件操作
 */
public class YYMailOperator {

	private static final String CONFIG_KEY_MAIL_LIST_MSGID = "mailListMsgId";
	private static final String CONFIG_KEY_TIME = "time";
	private static YYMailOperator instance = null;
	private final FinalDb dbMail;

	private YYMailOperator(Context context) {
		dbMail = FinalDb.create(context, "mails.db");
	}

	public synchronized static YYMailOperator getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context opens mails.db, and later contexts are ignored.
			instance = new YYMailOperator(context);
		}
		return instance;
	}

	public void save(Mail mail) {
		LogUtils.i("mail", "保存某个人给我发来的信--红娘环境");
		ArrayList<MessageIn> msgs = mail.getMessages();
		if (msgs != null && msgs.size() > 0) {
			for (MessageIn message : msgs) {
				// initMsg must run first, because the detail row takes its receiverId and time
				// from the list item it returns.
				DBMailListItem list= initMsg(message);
				DBMailInfo info = new DBMailInfo(message.getMsgId(),
						list.getReceiverId(), message.getText(),list.getTime(), mail.getType(),
						message.isMine());
				dbMail.saveOrUpdate(info, info.getMsgId(), DBMailInfo.class);
			}
		} 
	}

	public DBMailListItem initMsg(MessageIn message) {
		LogUtils.log("保存信的状态message.isMine()："+message.isMine());
		LogUtils.log("保存信的状态message.isUnread()："+message.isUnread());
		boolean isUnread;
		// For my own messages the peer's stored unread flag is kept, so sending does not change
		// it. With no stored row the entry is saved as read.
		if (message.isMine()) {
			// 如果信为“我”发，查询对方的未读状态
			DBMailListItem find = findReceiver(message.getMember().getId());
			if (find != null) {
				LogUtils.log("find!=null");
				LogUtils.log("保存信的状态find.isUnread()："+find.isUnread());
				isUnread = find.isUnread();
			} else {
				isUnread = false;
			}
		} else {
			isUnread = message.isUnread();
			LogUtils.log("保存信的状态message.isUnread()："+message.isUnread());
		}
		LogUtils.log("保存信的状态isUnread："+isUnread);
		// 列表只需要保存一条信件
		DBMailListItem list = new DBMailListItem(message, isUnread);
		// Keyed by receiverId, so each save overwrites that peer's row and the last message saved
		// becomes the list entry.
		dbMail.saveOrUpdate(list, list.getReceiverId(), DBMailListItem.class);
		return list;
	}

	public void saveMessageInInfo(Mail mail) {
		ArrayList<MessageInInfo> msgInfos = mail.getMessageInInfos();
		LogUtils.log("保存某个人给我发来的信,所有的详情消息");
		if (msgInfos != null && msgInfos.size() > 0) {
			String msgId = mail.getMsgId();
			LogUtils.i("mail", "保存某个人给我发来的信,所有的详情消息msgId:" + msgId);
			// Walks from the last item to the first, so when two items share a msgId the one at
			// index 0 is written last and wins.
			for (int i = msgInfos.size() - 1; i >= 0; i--) {
				MessageInInfo info = msgInfos.get(i);
				// 把msgId保存下来，去后台查询数据
				saveLastMailInfoMsgId(info.getSendUserId(), msgId);
				// msgId must be numeric text. Otherwise parseInt throws NumberFormatException and
				// the remaining items are not saved.
				DBMessageInInfo dbinfo = new DBMessageInInfo(Integer.parseInt(info.getMsgId()),
						info.getText(), info.getTime(), info.isMine(),
						info.getSendUserId(), info.getRecevUserId());
				// Removes the row flagged mine whose sender, receiver, text and time equal this
				// server message. The server row saved next then takes its place instead of
				// showing twice.
				delServerCacheInfo(info.getSendUserId(), info.getRecevUserId(), info.getText(), info.getTime());
				saveServerInfo(dbinfo);
			}
		} else {
			LogUtils.i("mail", "保存某个人给我发来的信,所有的详情消息 is null");
		}
	}

	public void saveServerInfo(DBMessageInInfo list) {
		LogUtils.log("保存服务器返回的聊天信息");
		dbMail.saveOrUpdate(list, list.getMsgId(), DBMessageInInfo.class);
	}
	
	public void delServerCacheInfo(String sendUserId,String recevUserId,String text,String time) {
		LogUtils.log("删除服务器所谓的缓存聊天信息");
		try {
			// Failures are only logged, so the save that follows still runs.
			dbMail.deleteByWhere(DBMessageInInfo.class,String.format("sendUserId='%s' AND recevUserId='%s' AND text='%s' AND time='%s' AND mine='%s'",escapeSql(sendUserId),escapeSql(recevUserId),escapeSql(text),escapeSql(time),1));
		} catch (Exception e) {
			LogUtils.i("Test", "Exception:" + e.toString());
		}
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote, e.g. O'Neil becomes O''Neil, so the value stays one SQL
		// string literal. A null stays null, and String.format then writes the text null into the
		// query.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 总是返回需要更新
	 */
	public boolean checkMail2Update() {
		return true;
	}

	public DBMailListItem findReceiver(String receiverId) {
		List<DBMailListItem> mailList = dbMail.findAllByWhere(
				DBMailListItem.class,
				String.format("receiverId='%s'", escapeSql(receiverId)));
		if (mailList.size() > 0) {
			return mailList.get(0);// 这里面有一条记录
		}
		return null;
	}

	public List<DBMailListItem> getList(int size){
		// Sizes below 1 are raised to 1, e.g. 0 queries one row.
		int querySize = size < 1 ? 1 : size;
		List<DBMailListItem> mailList = dbMail.findAll(DBMailListItem.class,
				String.format("isUnread desc, time desc limit %d", querySize));
		return mailList;
	}
	/**
	 * 上次翻页请求的userId（如果是第一次预加载数据，或者刷新操作，则为null）
	 * @param preId
	 * @param size
	 */
	public List<DBMailListItem> getList(String preId, int size) {
		// size must not be negative or the ArrayList constructor throws. A size of 0 still returns
		// one item, because the limit is checked after adding.
		List<DBMailListItem> mailList = new ArrayList<DBMailListItem>(size);
		List<DbModel> all = dbMail.findDbModelListBySQL("select * from mail_list order by isUnread desc, time desc");
		boolean find = false;
		// A null preId starts from the first row. A preId that matches no receiverId (ignoring
		// case) yields an empty list.
		if(preId == null) find = true;
		for (DbModel dbModel : all) {
			if(!find) {
				if(preId.equalsIgnoreCase(dbModel.getString("receiverId"))) find = true;
			}else {
				DBMailListItem item = new DBMailListItem(
						dbModel.getString("receiverId"),
						dbModel.getString("nickName"),
						dbModel.getString("image"),
						dbModel.getInt("age"),
						dbModel.getInt("sex"),
						dbModel.getString("height"),
						dbModel.getString("weight"),
						dbModel.getString("work"),
						dbModel.getString("monologue"),
						dbModel.getString("provinceId"),
						dbModel.getString("city"),
						dbModel.getString("time"),
						dbModel.getBoolean("isUnread"),
						dbModel.getString("text"),
						dbModel.getString("type")
						);
				mailList.add(item);
				if (mailList.size() >= size) break;
			}
		}
		return mailList;
	}

	/**
	 * Returns true only when a row follows the preId row, in the same order getList uses. An
	 * unknown preId gives false, and preId must not be null once the table has rows.
	 */
	public boolean hasMore(String preId) {
		List<DbModel> all = dbMail.findDbModelListBySQL("select * from mail_list order by isUnread desc, time desc");
		boolean find = false;
		boolean hasMore = false;
		for (DbModel dbModel : all) {
			if(find) {
				hasMore = true;
				break;
			}
			if(preId.equalsIgnoreCase(dbModel.getString("receiverId"))) {
				find = true;
			}
		}
		return hasMore;
	}

	public boolean setRead(String receiverId, boolean isRead) {
		// there maybe some problem when the Database is empty
		DBMailListItem list = dbMail.findById(receiverId,
				DBMailListItem.class);
		// The row for receiverId must exist, or findById's null fails here. The value returned is
		// the unread state before the change.
		boolean isUnRead = list.isUnread();
		list.setUnread(!isRead);
		dbMail.update(list);
		return isUnRead;
	}

	public int getUnreadNumber() {
		// Counts conversations with unread mail, not unread messages.
		List<DBMailListItem> mailList = dbMail.findAllByWhere(
				DBMailListItem.class, "isUnread=1");
		return mailList.size();
	}
	
	public int getUnreadNumberByInId(String receiverId) {
		// List rows are keyed by receiverId in initMsg, so this returns 0 or 1.
		List<DBMailListItem> mailList =  dbMail.findAllByWhere(DBMailListItem.class,String.format("receiverId='%s' AND isUnread='%s'",escapeSql(receiverId),1));
		return mailList.size();
		
	}

	public String getLastTime() {
		// A missing value comes back as "", whereas getLastMailInfoMsgId returns null.
		String time = getConfig(CONFIG_KEY_TIME);
		return time == null ? "" : time;
	}

	public String getLastMailListMsgId() {
		String msgId = getConfig(CONFIG_KEY_MAIL_LIST_MSGID);
		return msgId == null ? "" : msgId;
	}

	public void saveLastMailListMsgId(String msgId) {
		LogUtils.i("mail", "保存收列表信保存的msgId:" + msgId);
		saveConfig(CONFIG_KEY_MAIL_LIST_MSGID, msgId);
	}

	public String getLastMailInfoMsgId(String sendId) {
		DBMailInfoCfg mailInfoCfg = dbMail.findById(sendId,
				DBMailInfoCfg.class);
		return mailInfoCfg != null ? mailInfoCfg.getMsgId() : null;
	}

	public void saveLastMailInfoMsgId(String sendId, String msgId) {
		LogUtils.i("mail", "saveLastMailInfoMsgId--snedId:" + sendId);
		LogUtils.i("mail", "saveLastMailInfoMsgId--msgId:" + msgId);
		DBMailInfoCfg mailInfoCfg = new DBMailInfoCfg(sendId, msgId);
		dbMail.saveOrUpdate(mailInfoCfg, mailInfoCfg.getId(),
				DBMailInfoCfg.class);
	}

	public void saveMessageOuts(MessageOut message) {
		DBMessageOut line = new DBMessageOut(message);
		dbMail.saveOrUpdate(line, line.getMsgId(), DBMessageOut.class);
	}

	public List<MessageOut> getMessageOuts() {
		List<MessageOut> messages = new ArrayList<MessageOut>();
		List<DBMessageOut> all = dbMail.findAll(DBMessageOut.class);
		for (DBMessageOut line : all) {
			MessageOut message = new MessageOut(line);
			messages.add(message);
		}
		return messages;
	}
	
	
	public List<DBInitiativeTime> getInitiativeTime() {
		List<DBInitiativeTime> initiativeTimes= new ArrayList<DBInitiativeTime>();
		List<DBInitiativeTime> dbInitiativeTimes = dbMail.findAll(DBInitiativeTime.class);
		for (DBInitiativeTime initiativeTime : dbInitiativeTimes) {
			initiativeTimes.add(initiativeTime);
		}
		return initiativeTimes;
	}
	
	public void delInitiativeTime(String time) {
		// time must not be null, since toString() is called on it before the delete.
		LogUtils.log("删除主动打招呼的某个时间:"+time.toString());
		dbMail.deleteByWhere(DBInitiativeTime.class, String.format("time='%s'", escapeSql(time)));
	}
	
	public void saveInitiativeTime(DBInitiativeTime item) {
		LogUtils.log("保存主动打招呼的时间:"+item.getTime());
		dbMail.saveOrUpdate(item, item.getMsgId(), DBInitiativeTime.class);
	}

	public void clearInitiativeTime(Context mContext) {
		YYPreferences.getInstance(mContext).setIsSayHello2me(false);
		dbMail.deleteAll(DBInitiativeTime.class);
	}
	
	public void clearMessageOuts() {
		dbMail.deleteAll(DBMessageOut.class);
	}

	public List<DBMailInfo> getInfos(String receiverId) {
		List<DBMailInfo> all = dbMail
				.findAllByWhere(DBMailInfo.class,
						String.format("receiverId='%s'", escapeSql(receiverId)),
						"time limit 50");
		if (all != null) {
			for (DBMailInfo line : all) {
				// Reformats times for display only: text in yyyy-MM-dd HH:mm form keeps just MM-dd
				// HH:mm, dropping the year. Unparseable times are left as they are, and nothing is
				// written back.
				Date date = DateUtils.parseDate(line.getTime());
				if (date == null) {
					date = DateUtils.parseDate(line.getTime(),
							"yyyy-MM-dd HH:mm");
				}
				if (date != null) {
					line.setTime(DateUtils.formatDate(date, "MM-dd HH:mm"));
				}
			}
			return all;
		}
		return all;
	}
	
	public List<DBMailInfo> getMessageInfos(String myId,String recevUserId) {
		// AND binds tighter than OR, so this matches (sendUserId=myId AND recevUserId=peer) OR
		// sendUserId=peer. That is my messages to the peer plus every message the peer sent.
		List<DBMessageInInfo> infoAll = dbMail.findAllByWhere(DBMessageInInfo.class,String.format("sendUserId='%s' AND recevUserId='%s' OR sendUserId='%s'",escapeSql(myId),escapeSql(recevUserId),escapeSql(recevUserId)));
		LogUtils.log("服务器返回信息:" + infoAll.size());
		LogUtils.log("recevUserId:" + recevUserId);
		List<DBMailInfo> alls = dbMail.findAllByWhere(DBMailInfo.class, String.format("receiverId='%s'", escapeSql(recevUserId)));
		LogUtils.log("给页面显示的集合:" + alls.size());
		// Server rows are appended after the local DBMailInfo rows without re-sorting. Their
		// receiverId comes from recevUserId and their type is always "TEXT".
		if (infoAll != null) {
			for (DBMessageInInfo info : infoAll) {
				DBMailInfo all = new DBMailInfo(String.valueOf(info.getMsgId()), info.getRecevUserId(),info.getText(),info.getTime(),"TEXT",info.isMine());
				alls.add(all);
			}
		}
		if (alls!=null && alls.size()!=0) {
			for (DBMailInfo line : alls) {
				Date date = DateUtils.parseDate(line.getTime());
				if (date == null) {
					date = DateUtils.parseDate(line.getTime(),
							"yyyy-MM-dd HH:mm");
				}
				if (date != null) {
					line.setTime(DateUtils.formatDate(date, "MM-dd HH:mm"));
				}
			}
		}
		LogUtils.log("总的显示的集合:" + alls.size());
		return alls;
	}

	public Member findMember(String receiverId) {
		DBMailListItem listItem = dbMail.findById(receiverId,
				DBMailListItem.class);
		return listItem == null ? null : new Member(listItem);
	}

	private void saveConfig(String k, String v) {
		// A null value is ignored and the previously stored value stays.
		if (v != null) {
			DBMailCfg config = new DBMailCfg(k, v);
			dbMail.saveOrUpdate(config, config.getKey(), DBMailCfg.class);
		}
	}

	private String getConfig(String k) {
		String v = null;
		DBMailCfg config = dbMail.findById(k, DBMailCfg.class);
		if (config != null) {
			v = config.getValue();
		}
		return v;
	}

}
