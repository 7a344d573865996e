/*
 * Keeps the current user's profile and local account flags in one local database, reached through
 * a singleton. Profile fields live in a DBMyInfo table. Id, sex, age, pay data, mail counts and
 * flags are strings in a key-value DBAppCfg table, read and written only through getConfig and
 * saveConfig. Sex, age, pay type, pay status, pay time and the clean date are cached in fields
 * that start null or at Constants.UNDEFINED_INTERGER and are filled from the table on first read.
 * Every profile write goes through doSaveMyInfo, which then reloads the cached MyInfo so later
 * reads see what was stored.
 */
package com.app.business;

import android.content.Context;
import android.text.TextUtils;

import com.app.constants.Constants;
import com.app.model.Member;
import com.app.model.MyInfo;
import com.app.model.RespRegister;
import com.app.model.db.DBAppCfg;
import com.app.model.db.DBMyInfo;
import com.app.util.LogUtils;
import com.app.util.date.DateUtils;
import com.app.util.db.FinalDb;
import com.app.util.file.FileUtils;
import com.app.util.string.StringUtils;

import java.util.Iterator;
import java.util.List;

public class YYMyInfo {
	
	private static final String MYINFO_TRUE = "1";
	private static final String MYINFO_FALSE = "0";
	/**
	 * Used as the key of the single profile row, as the id reported when no user id is stored, and
	 * as the value for blank profile fields.
	 */
	private static final String MYINFO_ID_PLACE = "";

	private static final String CONFIG_KEY_MY_ID = "myId";
	private static final String CONFIG_KEY_MY_SESSIONID = "mySessionId";
	private static final String CONFIG_KEY_MAIL_NUM = "mailNum";
	private static final String CONFIG_KEY_MAIL_CONTACT_NUM = "mailContactNum";
	private static final String CONFIG_KEY_MY_SEX = "mySex";
	private static final String CONFIG_KEY_MY_AGE = "myAge";
	private static final String CONFIG_KEY_FLAG_REAL = "real";
	private static final String CONFIG_KEY_FLAG_DAY_CLEAN = "clean";
	private static final String CONFIG_KEY_FLAG_COPY = "copy";
	private static final String CONFIG_KEY_FLAG_UPLOAD_MYINFO = "upInfo";
	private static final String CONFIG_KEY_FLAG_UPLOAD_HEADER = "upHead";
	private static final String CONFIG_KEY_PAY_TIME = "payTime";
	private static final String CONFIG_KEY_PAY_TYPE = "payType";
	//用来记录其他支付方式的(退订，非退订)状态
	private static final String CONFIG_KEY_PAY_EXITSUB = "spIsExitSub";
	//记录支付状态码
	private static final String CONFIG_KEY_PAY_STATUS = "payStatus";
	
	private static YYMyInfo instance = null;
	private Context mContext;
	private FinalDb dbApp = null;
    private MyInfo myself = null;
    
    private int mySex = Constants.UNDEFINED_INTERGER;
    private int myAge = Constants.UNDEFINED_INTERGER;
    
    private int payType = Constants.UNDEFINED_INTERGER;
    private int payStatus = Constants.UNDEFINED_INTERGER;
    private String payTime = null;
    private String dayClean = null;
    
    
	/**
	 * Synchronized so that concurrent first calls build only one instance; the context from the
	 * first call is kept and later contexts are ignored.
	 */
	public static synchronized YYMyInfo getInstance(Context context) {
		if (instance == null) {
			instance = new YYMyInfo(context);
		}
		return instance;
	}

	private YYMyInfo(Context context) {
		mContext=context;
		// The database must exist before copyAssetsDb runs, because that method reads both its
		// path and its config table.
		dbApp = FinalDb.create(context, "app.db");
		copyAssetsDb();
	}
	
	/**
	 * 在指定的路径下复制asserts文件夹中的数据到手机
	 * 删除了data/data/包名的下的数据后该方法会调用
	 */
	private void copyAssetsDb() {
		//尚未复制过时才进入
		if (getConfig(CONFIG_KEY_FLAG_COPY)==null){
			// The copy flag is stored in app.db itself, so the copy repeats whenever that database
			// has been removed and created again.
			FileUtils.copyAssetsDb(mContext, FileUtils.getDir(dbApp.getPath()));
			saveConfig(CONFIG_KEY_FLAG_COPY, MYINFO_TRUE);
		}
	}
	
	/**
	 * Returns null while no profile row exists; once loaded, the cache is replaced only by a save
	 * or by saveMySex.
	 */
	public MyInfo getMyInfo(){
		if (myself == null) {
			myself = doGetMyInfo();
		}
		return myself;
	}
	
    private MyInfo doGetMyInfo() {
    	MyInfo member = null;
        List<DBMyInfo> all = dbApp.findAll(DBMyInfo.class);
        if (all != null) {
            // Only the first row is turned into a MyInfo; any further rows are ignored.
            for (Iterator<DBMyInfo> iterator = all.iterator(); iterator.hasNext(); ) {
                DBMyInfo line = iterator.next();
                member = new MyInfo(line);
                break;
            }
        }
        if (member != null) {
            // The id comes from the config entry written by saveRegister, not from the row, so a
            // profile saved before registration reports MYINFO_ID_PLACE.
            String id = getConfig(CONFIG_KEY_MY_ID);
            if (id != null) {
                member.setId(id);
            } else {
                member.setId(MYINFO_ID_PLACE);
            }
        }
        return member;
    }
    
    /**
     * 通过个人信息保存与修改资料时界面上面的传参
     */
    public void saveMyInfo(String nickName, String height, String weight, String work, String monologue,
    		String provinceId, String city) {
    	// The form does not edit the image, so the stored one is carried over; with no profile
    	// yet, MYINFO_ID_PLACE is used.
    	MyInfo member = getMyInfo();
    	String img = MYINFO_ID_PLACE;
        if (member != null) {
            img = member.getImage();
        }
    	doSaveMyInfo(nickName, height, weight, work, monologue, provinceId, city, img);
    }
    
    private void doSaveMyInfo(String nickName, String height, String weight, String work, String monologue,
    		String provinceId, String city, String image) {
    	// Sex and age never come from the caller; they are the cached or stored values set by
    	// saveMySex.
    	int sex = getMySex();
    	int age = getMyAge();
    	DBMyInfo dbItem = new DBMyInfo(MYINFO_ID_PLACE, nickName, image, age, sex, height, weight, work, monologue, provinceId, city);
    	// Every save passes the same constant as the row id, so repeated saves overwrite one row
    	// rather than adding new ones.
    	dbApp.saveOrUpdate(dbItem, dbItem.getId(), DBMyInfo.class);
        // Reloaded from the table so the cache matches what was stored, including the id from
        // config.
        myself = doGetMyInfo();
    }
    
  //保存修改之后的头像
    public void saveHeaderImage(Member member) {
    	doSaveMyInfo(member.getNickName(), member.getHeight(), member.getWeight(), member.getWork(),
    			member.getMonologue(), member.getProvinceId(), member.getCity(), member.getImage());
    }
    
    /**
     * Needs an existing profile, because getMyInfo() returns null before the first save and its
     * fields are read directly.
     */
    public void saveHeaderImage(String imageUri) {
    	MyInfo member = getMyInfo();
    	doSaveMyInfo(member.getNickName(), member.getHeight(), member.getWeight(), member.getWork(),
    			member.getMonologue(), member.getProvinceId(), member.getCity(), imageUri);
    }
    
    /**
     * 判断我的信息在修改提交到服务器端时是否修改成功
     * */
    public boolean isUploadMyInfo(){
    	String id = getConfig(CONFIG_KEY_FLAG_UPLOAD_MYINFO);
    	return id!=null;
    }
    
    /**
     * 记录我的信息已成功提交到服务器端
     * */
    public void setUploadMyInfo(){
    	saveConfig(CONFIG_KEY_FLAG_UPLOAD_MYINFO, MYINFO_TRUE);
    }
    
    public boolean isUploadHeaderImage(){
    	String id = getConfig(CONFIG_KEY_FLAG_UPLOAD_HEADER);
    	return id!=null;
    }
    
    public void setUploadHeaderImage(){
    	saveConfig(CONFIG_KEY_FLAG_UPLOAD_HEADER, MYINFO_TRUE);
    }
    
    public int getMySex(){
    	// A value that fails to parse leaves the sentinel in place, so config is read again on the
    	// next call and the sentinel is returned.
    	if (mySex==Constants.UNDEFINED_INTERGER) {
    		String snSex = getConfig(CONFIG_KEY_MY_SEX);
        	if (snSex!=null) {
        		try {
        			mySex = Integer.valueOf(snSex);
        		} catch (NumberFormatException e) {
        			e.printStackTrace();
    			}        		
        	}
		}
    	return mySex;
    }
    /**
     * 保存用户的性别和年龄，再保存初始的个人信息
     * */
    public void saveMySex(int sex, int age){
    	// The cache is set first so that saveMyInfo's getMyInfo() returns this object instead of
    	// reading the table. mySex and myAge are also set before saveMyInfo, because doSaveMyInfo
    	// reads them.
    	myself = new MyInfo(MYINFO_ID_PLACE, "", "", age, sex, "", "", "", "", "", "");
    	mySex = sex;
    	myAge = age;
    	saveConfig(CONFIG_KEY_MY_SEX, Integer.toString(sex));
    	saveConfig(CONFIG_KEY_MY_AGE, Integer.toString(age));
    	//初始化一部分个人信息
    	saveMyInfo(MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE);
    }
    
    /**
	 * 获取我的年龄
	 * */
    public int getMyAge(){
    	if (myAge==Constants.UNDEFINED_INTERGER) {
			String str = getConfig(CONFIG_KEY_MY_AGE);
			if (str!=null) {
				try {
					myAge = Integer.valueOf(str);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
		}
    	return myAge;
    }
    /**
     * 注册成功后保存注册返回的个人信息
     * */
    public void saveRegister(RespRegister respRegister) {
    	//保存用户的Id
    	saveConfig(CONFIG_KEY_MY_ID, respRegister.getId());
    	//保存产生的sessionID
    	saveConfig(CONFIG_KEY_MY_SESSIONID, respRegister.getSessionId());
    	//初始化一部分个人信息
    	saveMyInfo(MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE, MYINFO_ID_PLACE);
    }

    public boolean isVirtualEnvironment(){
    	String v = getConfig(CONFIG_KEY_FLAG_REAL);
    	// True when the flag was never set or is "0"; any other stored value counts as a real
    	// environment.
    	return v == null || v.equals(MYINFO_FALSE);
    }
    
    public void setRealEnvironment(boolean b){
    	if (b) {
			saveConfig(CONFIG_KEY_FLAG_REAL, MYINFO_TRUE);
		} else {
			saveConfig(CONFIG_KEY_FLAG_REAL, MYINFO_FALSE);
		}
    }
    
    public boolean isDayClean(){
    	// A missing date is not cached, so each call reads the table again until setDayClean runs.
    	if (dayClean == null) {
			dayClean = getConfig(CONFIG_KEY_FLAG_DAY_CLEAN);
			if (dayClean == null) {
				return false;
			}
		}
    	// True only when the stored date string is today, so the flag lapses on its own the next
    	// day.
    	return DateUtils.isToday(dayClean);
    }
    
    public void setDayClean(){
    	dayClean = DateUtils.formatDate(DateUtils.createTodayDate(1, 1, 1));
    	saveConfig(CONFIG_KEY_FLAG_DAY_CLEAN, dayClean);
    }
    
	public int getPayType() {
		if (payType == Constants.UNDEFINED_INTERGER) {
			String str = getConfig(CONFIG_KEY_PAY_TYPE);
			if (str!=null) {
				try {
					payType = Integer.valueOf(str);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
		}
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
		saveConfig(CONFIG_KEY_PAY_TYPE, Integer.toString(payType));
	}
	
	public int getPayStatus() {
		// Unlike the other cached numbers, a missing or unparsable status falls back to 1, the
		// same value as Constants.STATUS_FAIL, and that default is cached.
		if (payStatus == Constants.UNDEFINED_INTERGER) {
			String exitSub = getConfig(CONFIG_KEY_PAY_STATUS);
			if (exitSub!=null) {
				try {
					payStatus = Integer.valueOf(exitSub);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					payStatus = 1;
				}
				
			} else {
				payStatus = 1;
			}
		}
		return payStatus;
	}
	
	/**
	 * 保存当前第三方支付的支付状态
	 */
	public void setPayStatus(int status) {
		this.payStatus = status;
		saveConfig(CONFIG_KEY_PAY_STATUS, Integer.toString(status));
	}
	
	public String getPayTime() {
		// Both null and empty trigger a reread; if nothing is stored, the field stays null and
		// callers get an empty string.
		if (TextUtils.isEmpty(payTime)) {
			payTime = getConfig(CONFIG_KEY_PAY_TIME);
			if (payTime == null) {
				return "";
			}
		}
		return payTime;
	}
	
	public void savePayTime() {
		payTime = DateUtils.formatDate(DateUtils.createTodayDate());
		saveConfig(CONFIG_KEY_PAY_TIME, payTime);
	}
	
	/**
	 * 返回是否可以赠送写信，支付方式为储值卡时一直可以，为钱脉时判断是否还有写信卡
	 * */
	public boolean isCanSendMail() {
		// && binds tighter than ||, so this reads as card type, or MM type with cards left.
		// getMailCardNum runs only for the MM type, and each such call uses up one card.
		return getPayType()==Constants.PAY_TYPE_CARD ||
			   getPayType()==Constants.PAY_TYPE_MM &&
			   getMailCardNum()>0;
	}

	/**
	 * 设置有几张(钱)写信卡或(联系人)写信关系
	 */
	public void saveMailCardNum(int mailNum, boolean isAdding) {
		LogUtils.i("Test", "设置写信卡数量--mailNum:" + mailNum);
		// The zero check looks at the argument before any addition, so saveMailCardNum(0, true)
		// sets the pool's pay status to 1 even when stored cards remain.
		if(mailNum == 0){
			LogUtils.i("Test", "设置setPayStatus(YYDataPool.PAY_FAIL)");
			YYDataPool.getInstance(mContext).setPayStatus(1);
		}
		if(isAdding){
			//从数据中获取
			int tempMailNum = getMailCardNumByDB();
			// A stored 300 (also the value reported when nothing is stored) or 0 is replaced
			// rather than added to. Stored 5 plus 3 gives 8; stored 300 plus 3 gives 3.
			if (tempMailNum==300 || tempMailNum==0) {
				//当数据库保存为初始化状态，或者用光时，直接赋值
			} else {//其它情况为累加
				mailNum = mailNum + tempMailNum;
			}
		}
		saveConfig(CONFIG_KEY_MAIL_NUM, Integer.toString(mailNum));
	}

	/**
	 * 获取有几张(钱)写信卡
	 */
	public int getMailCardNum() {
		// Reading uses up a card. With 4 stored, it saves 3 and returns 4. With nothing stored, it
		// reads 300, saves 299 and returns 300. At 0 or below, it returns 0 and saves nothing.
		int mailNum = getMailCardNumByDB();
		LogUtils.i("Test", "获取写信卡数量--mailNum:" + mailNum);
		if(mailNum <= 0)
		{
			mailNum = 0;
		}	
		else
		{
			//在此减一张
			saveMailCardNum(mailNum - 1, false);
		}	
		return mailNum;
	}
	
	//获取有几张(钱)写信卡，未保存过时为300
	private int getMailCardNumByDB() {
		int count = 0;
		try {
			String mailNum = getConfig(CONFIG_KEY_MAIL_NUM);
			if (StringUtils.isEmpty(mailNum)) {
				mailNum = String.valueOf(300);
			}
			// Unparsable text falls into the empty catch, and 0 is returned.
			count = Integer.parseInt(mailNum);
		} catch (Exception e) {
		}
		return count ;
	}
	
	/**
	 * 获取有几张(联系人)写信关系
	 */
	public int getMailContactNum() {
		int count = 0;
		try {
			String mailContactNum = getConfig(CONFIG_KEY_MAIL_CONTACT_NUM);
			// Unlike the card count, there is no default: empty or unparsable values give 0.
			if (!StringUtils.isEmpty(mailContactNum)) {
				count = Integer.parseInt(mailContactNum);
			}
		} catch (Exception e) {
		}
		return count ;
	}
	
	/**
	 * 设置有几张(联系人)写信关系
	 */
	public void saveMailContactNum(int mailContactNum, boolean isAdding) {
		LogUtils.i("Test", "设置写信关系数量(联系人)--mailContactNum:" + mailContactNum);
		if(isAdding){
			//累加已有的数量
			int tempMailContactNum = getMailContactNum();
			// With 2 stored, passing 3 with isAdding saves 5; with isAdding false, the argument
			// replaces the stored value.
			mailContactNum = mailContactNum + tempMailContactNum;
		}
		LogUtils.i("Test", "saveMailContactNum:" + mailContactNum);
		saveConfig(CONFIG_KEY_MAIL_CONTACT_NUM, Integer.toString(mailContactNum));
	}

	private void saveConfig(String k, String v) {
		// Null values are dropped, so a null leaves any earlier value for the key in place.
		if(v!=null){
			DBAppCfg config = new DBAppCfg(k, v);
			dbApp.saveOrUpdate(config, config.getKey(), DBAppCfg.class);
		}
	}
	
	private String getConfig(String k) {
		String v = null;
		// A missing key yields null, which every caller here treats as never set.
		DBAppCfg config = dbApp.findById(k, DBAppCfg.class);
		if(config!=null){
			v = config.getValue();
		}
		return v;
	}
}
