/*
 * Carries the parameters and results of one purchase-protocol exchange, such as app and pay codes,
 * order and trade data, session, certificate and token strings. It can flatten them into an
 * Android Bundle and rebuild them from one. writeToBundle and readBundle pair each field with a
 * fixed string key, so a Bundle written by one instance restores the same values into another.
 * mResult and mHandler are not written, so they do not survive that round trip and must be set
 * separately on the receiving side; everything else is a plain accessor with no validation.
 */
package mm.purchasesdk.core.protocol;

import android.os.Bundle;
import android.os.Handler;

public class MessengerInfo  {

    /**
     * Outside the Bundle keys, so readBundle leaves it untouched; it holds whatever setResult last
     * stored, 0 by default.
     */
    private int mResult;
    
    /**
     * Bundle keys, declared as instance fields rather than static, so each object holds its own
     * copies of the same strings. Each key must be the same string in writeToBundle and
     * readBundle, SESSESIONID spelled as it stands; changing one breaks restoring that field from
     * Bundles written under the old string.
     */
    private final String APPID              = "APPID";
    private final String APPKEY             = "APPKEY";
    private final String PAYCODE            = "PAYCODE";
    private final String PROGRAMID          = "PROGRAMID";
    private final String STACKMARK          = "STACKMARK";
    private final String ORDERCOUNT         = "ORDERCOUNT";
    private final String NEXTCYCLE          = "NEXTCYCLE";
    private final String TRADEID            = "TRADEID";
    private final String TIMESTAMP          = "TIMESTAMP"; 
    private final String TRADEIDQUERY       = "TRADEIDQUERY";
    private final String PURCHASECODE       = "PURCHASECODE";
    private final String COPYRIGHTCERT      = "COPYRIGHTCERT";
    private final String CHANNELID          = "CHANNELID";
    private final String LEFTDAY            = "LEFTDAY";   
    private final String ORDERID            = "ORDERID";
    private final String ORDERTYPE          = "ORDERTYPE";
    private final String SESSESIONID        = "SESSESIONID";
    private final String CERTCONTENT        = "CERTCONTENT";
    private final String APKPATH            = "APKPATH";
    private final String VERSION            = "VERSION";
    private final String CLASSESHA1         = "CLASSESHA1";
    private final String USERDATA           = "USERDATA";
    private final String MESSAGE            = "MESSAGE";
    private final String PACKAGE            = "PACKAGE";
    private final String TASKID             = "TASKID";
    private final String RANNUM             = "RANNUM";
    private final String IDTOKEN            = "IDTOKEN";
    private final String IDTOKEN_VERF       = "IDTOKEN_VERF";
    private final String AUTHSTR            = "AUTHSTR";
    private final String MARKSTATUS         = "MARKSTATUS";
    private final String DYQUESTION         = "DYQUESTION";
    private final String DYANSWER           = "DYANSWER";

    /**
     * The string fields start null, and each maps to exactly one key except mCopyrightCert, which
     * maps to two.
     */
    private String mAppID;
    private String mAppKey;
    private String mPaycode;
    private String mProgramID;
    private String mStackMark;
    /**
     * Zero until set; readBundle also yields 0 when ORDERCOUNT is absent, because Bundle.getInt
     * defaults to 0.
     */
    private int mOrderCount;
    /**
     * Both flags start false, and Bundle.getBoolean returns false for a missing key, so an absent
     * key reads the same as an explicit false.
     */
    private boolean mNextCycle = false;
    private boolean mTradeIDQuery = false;
    private int mPurchasecode;
    private String mTradeID;
    private String mTimeStamp;
    private String mChannelID;
    private String mCopyrightCert;
    private String mLeftDay;
    private String mOrderID;
    private String mOrderType;
    private String mSessionID;
    private String mApkPath;
    private String mVersion;
    private String mClasseSha1;
    private String mUserData;
    private String mPackageName;
    private String mMessage;
    private String mTaskID;
    private String mIDToken;
    private String mRannum;
    private String mIdtoken_verf;
    private String mAuthstr;
    /**
     * An int, unlike the string fields around it, so it travels with putInt and reads 0 when
     * missing.
     */
    private int mMarkStatus;
    private String mDyQuestion;
    private String mDyAnswer;
    
    /**
     * Not part of the Bundle: writeToBundle skips it, so a fresh instance filled by readBundle has
     * no handler until setHandler runs.
     */
    private Handler mHandler;
    
    /**
     * @return the mMarkStatus
     */
    public int getMarkStatus() {
        return mMarkStatus;
    }

    /**
     * @param markStatus the mMarkStatus to set
     */
    public void setMarkStatus(int markStatus) {
        mMarkStatus = markStatus;
    }

    /**
     * @return the mAuthstr
     */
    public String getAuthstr() {
        return mAuthstr;
    }

    /**
     * @param authstr the mAuthstr to set
     */
    public void setAuthstr(String authstr) {
        this.mAuthstr = authstr;
    }

    /**
     * @return the mIdtoken_verf
     */
    public String getIdtoken_verf() {
        return mIdtoken_verf;
    }

    /**
     * @param idtoken_verf the mIdtoken_verf to set
     */
    public void setIdtoken_verf(String idtoken_verf) {
        this.mIdtoken_verf = idtoken_verf;
    }

    /**
     * @return the mRannum
     */
    public String getRannum() {
        return mRannum;
    }

    /**
     * @param rannum the mRannum to set
     */
    public void setRannum(String rannum) {
        this.mRannum = rannum;
    }

    /**
     * @return the mIDToken
     */
    public String getIDToken() {
        return mIDToken;
    }

    /**
     * @param token the mIDToken to set
     */
    public void setIDToken(String token) {
        mIDToken = token;
    }

    /**
     * @return the mTaskID
     */
    public String getTaskID() {
        return mTaskID;
    }

    /**
     * @param taskID the mTaskID to set
     */
    public void setTaskID(String taskID) {
        mTaskID = taskID;
    }

    /**
     * @return the mPackageName
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * @param packageName the mPackageName to set
     */
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * @return the mMessage
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * @param message the mMessage to set
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * @return the mUserData
     */
    public String getUserData() {
        return mUserData;
    }

    /**
     * @param nestring the mUserData to set
     */
    public void setUserData(String nestring) {
        this.mUserData = nestring;
    }

    /**
     * @return the mResult
     */
    public int getResult() {
        return mResult;
    }

    /**
     * @param result the mResult to set
     */
    public void setResult(int result) {
        this.mResult = result;
    }

    public String getClasseSha1() {
        return mClasseSha1;
    }

    public void setClasseSha1(String classSha1) {
        this.mClasseSha1 = classSha1;
    }

    public String getApkPath() {
        return mApkPath;
    }

    public void setApkPath(String packPath) {
        this.mApkPath = packPath;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    /**
     * Leaves every field at its default; callers fill it through setters or readBundle.
     */
    public MessengerInfo() {
    }

    public String getSessionID() {
        return mSessionID;
    }

    public void setSessionID(String sessionID) {
        this.mSessionID = sessionID;
    }

    public String getOrderType() {
        return mOrderType;
    }

    public void setOrderType(String orderType) {
        this.mOrderType = orderType;
    }
    
    /**
     * @return the mDyQuestion
     */
    public String getDyQuestion() {
        return mDyQuestion;
    }

    /**
     * @param dyQuestion the mDyQuestion to set
     */
    public void setDyQuestion(String dyQuestion) {
        this.mDyQuestion = dyQuestion;
    }

    /**
     * @return the mDyAnswer
     */
    public String getDyAnswer() {
        return mDyAnswer;
    }

    /**
     * @param dyAnswer the mDyAnswer to set
     */
    public void setDyAnswer(String dyAnswer) {
        this.mDyAnswer = dyAnswer;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public void setOrderID(String orderID) {
        this.mOrderID = orderID;
    }

    public String getLeftDay() {
        return mLeftDay;
    }

    public void setLeftDay(String leftDay) {
        this.mLeftDay = leftDay;
    }

    public String getChannelID() {
        return mChannelID;
    }

    public void setChannelID(String channelID) {
        this.mChannelID = channelID;
    }

    public String getCopyrightCert() {
        return mCopyrightCert;
    }

    public void setCopyrightCert(String copyright_cert) {
        this.mCopyrightCert = copyright_cert;
    }

    public int getPurchasecode() {
        return mPurchasecode;
    }

    public void setPurchasecode(int purchasecode) {
        this.mPurchasecode = purchasecode;
    }
    
    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public boolean isTradeIDQuery() {
        return mTradeIDQuery;
    }

    public void setTradeIDQuery(boolean isTradeIDQuery) {
        this.mTradeIDQuery = isTradeIDQuery;
    }

    public String getTradeID() {
        return mTradeID;
    }

    public void setTradeID(String tradeID) {
        this.mTradeID = tradeID;
    }

    public int getOrderCount() {
        return mOrderCount;
    }

    public void setOrderCount(int orderCount) {
        this.mOrderCount = orderCount;
    }

    public boolean ismNextCycle() {
        return mNextCycle;
    }

    public void setNextCycle(boolean nextCycle) {
        this.mNextCycle = nextCycle;
    }

    public String getAppID() {
        return mAppID;
    }

    public void setAppID(String appID) {
        this.mAppID = appID;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public String getPaycode() {
        return mPaycode;
    }

    public void setPaycode(String paycode) {
        this.mPaycode = paycode;
    }

    public String getProgramID() {
        return mProgramID;
    }

    public void setProgramID(String programID) {
        this.mProgramID = programID;
    }

    public String getStackMark() {
        return mStackMark;
    }

    public void setStackMark(String arg) {

        this.mStackMark = arg;
    }

    /**
     * Builds a new Bundle on each call with one entry per key constant; a null string field is
     * stored as a null value under its key and comes back as null.
     */
    public Bundle writeToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(APPID, mAppID);
        bundle.putString(APPKEY, mAppKey);
        bundle.putString(PAYCODE, mPaycode);
        bundle.putString(PROGRAMID, mProgramID);
        bundle.putString(STACKMARK, mStackMark);
        // Numeric and flag fields use putInt and putBoolean, so readBundle must read them with
        // getInt and getBoolean; with a mismatched type Bundle returns the default instead of the
        // value.
        bundle.putInt(ORDERCOUNT, mOrderCount);
        bundle.putBoolean(NEXTCYCLE, mNextCycle);
        bundle.putString(TRADEID, mTradeID);
        bundle.putString(TIMESTAMP, mTimeStamp);
        bundle.putBoolean(TRADEIDQUERY,mTradeIDQuery);
        bundle.putInt(PURCHASECODE,mPurchasecode);
        bundle.putString(COPYRIGHTCERT, mCopyrightCert);
        bundle.putString(CHANNELID, mChannelID);
        bundle.putString(LEFTDAY, mLeftDay);
        bundle.putString(ORDERID, mOrderID);
        bundle.putString(ORDERTYPE, mOrderType);
        bundle.putString(CERTCONTENT, mCopyrightCert);
        bundle.putString(APKPATH, mApkPath);
        bundle.putString(VERSION, mVersion);
        bundle.putString(CLASSESHA1, mClasseSha1);
        bundle.putString(USERDATA, mUserData);
        bundle.putString(MESSAGE, mMessage);
        bundle.putString(PACKAGE, mPackageName);
        bundle.putString(TASKID, mTaskID);
        bundle.putString(IDTOKEN, mIDToken);
        bundle.putString(RANNUM, mRannum);
        bundle.putString(IDTOKEN_VERF, mIdtoken_verf);
        bundle.putString(AUTHSTR, mAuthstr);
        bundle.putInt(MARKSTATUS, mMarkStatus);
        bundle.putString(DYQUESTION, mDyQuestion);
        bundle.putString(DYANSWER, mDyAnswer);
        // Written last, though order in a Bundle has no effect because entries are looked up by
        // key.
        bundle.putString(SESSESIONID, mSessionID);
        return bundle;
    }
    
    /**
     * Overwrites every field that writeToBundle writes, using null, 0 or false for keys the Bundle
     * lacks, and leaves mResult and mHandler as they were. The bundle must be non-null, since the
     * first getString call dereferences it.
     */
    public void readBundle(Bundle bundle) {
        this.mAppID         = bundle.getString(APPID);
        this.mAppKey        = bundle.getString(APPKEY);
        this.mPaycode       = bundle.getString(PAYCODE);
        this.mProgramID     = bundle.getString(PROGRAMID);
        this.mStackMark     = bundle.getString(STACKMARK);
        // E.g. a Bundle from writeToBundle with mOrderCount 3 restores 3, while a Bundle lacking
        // ORDERCOUNT sets 0 rather than keeping the old value.
        this.mOrderCount    = bundle.getInt(ORDERCOUNT);
        this.mNextCycle     = bundle.getBoolean(NEXTCYCLE);
        this.mTradeIDQuery  = bundle.getBoolean(TRADEIDQUERY);
        this.mPurchasecode  = bundle.getInt(PURCHASECODE);
        this.mTradeID       = bundle.getString(TRADEID);
        this.mTimeStamp     = bundle.getString(TIMESTAMP);
        this.mChannelID     = bundle.getString(CHANNELID);
        // mCopyrightCert is assigned here and again from CERTCONTENT further down; the later
        // assignment wins, which gives the same value for a Bundle from writeToBundle because both
        // keys hold the same string.
        this.mCopyrightCert = bundle.getString(COPYRIGHTCERT);
        this.mOrderID       = bundle.getString(ORDERID);
        this.mLeftDay       = bundle.getString(LEFTDAY);
        this.mOrderType     = bundle.getString(ORDERTYPE);
        this.mCopyrightCert = bundle.getString(CERTCONTENT);
        this.mApkPath       = bundle.getString(APKPATH);
        this.mVersion       = bundle.getString(VERSION);
        this.mClasseSha1    = bundle.getString(CLASSESHA1);
        this.mUserData      = bundle.getString(USERDATA);
        this.mMessage       = bundle.getString(MESSAGE);
        this.mPackageName   = bundle.getString(PACKAGE);
        this.mTaskID        = bundle.getString(TASKID);
        this.mIDToken       = bundle.getString(IDTOKEN);
        this.mRannum        = bundle.getString(RANNUM);
        this.mIdtoken_verf  = bundle.getString(IDTOKEN_VERF);
        this.mAuthstr       = bundle.getString(AUTHSTR);
        this.mMarkStatus    = bundle.getInt(MARKSTATUS);
        this.mDyQuestion    = bundle.getString(DYQUESTION);
        this.mDyAnswer      = bundle.getString(DYANSWER);
        // Fields are read in a different order than they are written; only the key used for each
        // assignment matters.
        this.mSessionID     = bundle.getString(SESSESIONID);
    }
}
