/*
 * Wraps the app's JSON-over-HTTP server calls and turns the replies into model objects. Each
 * public request method builds a body through RequestUtils, posts it to a named endpoint through
 * the client from getFinalHttp, and rethrows an HttpResponseFailureException that the client
 * returns as a value. A String reply that passes isCheckResponse then goes to a private analysis
 * method, which parses it with org.json. Most analysis methods first pass any "notification"
 * object to analysisNotification, which posts it to mHandler. The shared instance from getInstance
 * holds mContext and mHandler; both start null, and every request reads mContext through
 * getFinalHttp, so setContext belongs before the first call.
 */
package com.app.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.business.YYDataPool;
import com.app.business.YYMyInfo;
import com.app.constants.Constants;
import com.app.model.APICheckVersion;
import com.app.model.Condition;
import com.app.model.DownloadMembers;
import com.app.model.HttpResponseFailureException;
import com.app.model.MMOrders;
import com.app.model.Mail;
import com.app.model.Member;
import com.app.model.MessageIn;
import com.app.model.MessageInInfo;
import com.app.model.MessageOut;
import com.app.model.MyInfo;
import com.app.model.Notification;
import com.app.model.PredListMemeber;
import com.app.model.RespRegister;
import com.app.model.UserPhoto;
import com.app.model.db.DBMemberToMe;
import com.app.util.LogUtils;
import com.app.util.cache.YYPreferences;
import com.app.util.net.EntityCallBack;
import com.app.util.net.HttpRequestParams;
import com.app.util.net.YouYuanHttp;
import com.app.util.string.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method returns a value parsed from what postJson or postFile returned, so it gives
 * its result only once the client has handed back the reply. The only state kept between calls is
 * the context and handler pair.
 */
public class APIDataMode {
    /**
     * Passed to the HTTP client, YYPreferences, YYDataPool and YYMyInfo, and used to send the
     * upload broadcasts; it stays null until setContext is called.
     */
    private Context mContext = null;
    /**
     * Receives HANDLER_SHOW_NOTIFICATION and HANDLER_SHOW_MESSAGE messages; while it is null,
     * every path here skips posting and raises no error.
     */
    private Handler mHandler = null;

    /**
     * getInstance hands every caller the same object, so this replaces the context for all later
     * calls from anywhere in the app.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * The handler is shared through the single instance, so the last caller to set it receives
     * notifications and error messages caused by every caller's requests.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Created lazily by getInstance and then reused; the static reference keeps the instance and
     * its context and handler alive.
     */
    private static APIDataMode mApiDataMode;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static APIDataMode getInstance() {
        if (mApiDataMode == null) {
            mApiDataMode = new APIDataMode();
        }
        return mApiDataMode;
    }

    /**
     * Sets the timeout to 30 * 1000 = 30,000 ms every time the client is fetched, so each request
     * goes out with that value.
     */
    public YouYuanHttp getFinalHttp() {
        YouYuanHttp yyHttp = YouYuanHttp.getInstance(mContext);
        yyHttp.configTimeout(30 * 1000);
        return yyHttp;
    }


    /**
     * Builds a Notification from the server's "notification" object and posts it only when both
     * notifCode and notifMessage are non-empty. optString turns a missing key into "" and
     * notifType defaults to 0, so a partial object never throws here. A null content or handler
     * makes the whole call do nothing.
     */
    private void analysisNotification(JSONObject content, Handler handler) {
        if (content != null && handler != null) {
            if (LogUtils.DEBUG) {
                LogUtils.v("analysisNotification content : " + content);
            }
            Notification notification = new Notification();
            String notifCode = content.optString("notifCode");
            notification.setNotifCode(notifCode);
            String notifMessage = content.optString("notifMessage");
            notification.setNotifMessage(notifMessage);
            String notifTitle = content.optString("notifTitle");
            notification.setNotifTitle(notifTitle);
            int notifType = content.optInt("notifType", 0);
            notification.setNotifType(notifType);
            // Button texts keep their order but empty entries are dropped, so ["OK", "", "Cancel"]
            // becomes ["OK", "Cancel"]; a missing or zero-length array leaves the list unset
            // rather than empty.
            JSONArray buttonTextArray = content.optJSONArray("listButtonText");
            if (buttonTextArray != null) {
                int size = buttonTextArray.length();
                if (size > 0) {
                    ArrayList<String> listButtonText = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        String btnText = buttonTextArray.optString(i);
                        if (!StringUtils.isEmpty(btnText)) {
                            listButtonText.add(btnText);
                        }
                    }
                    notification.setListButtonText(listButtonText);
                }
            }
            String notifActionName = content.optString("notifActionName");
            notification.setNotifActionName(notifActionName);
            // Action parameters are filtered the same way, and each list drops its own empty
            // entries, so the i-th button text and the i-th parameter share a position only when
            // neither array had empty entries.
            JSONArray actionParmArray = content.optJSONArray("listActionParm");
            if (actionParmArray != null) {
                int size = actionParmArray.length();
                if (size > 0) {
                    ArrayList<String> listActionParm = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        String actionParm = actionParmArray.optString(i);
                        if (!StringUtils.isEmpty(actionParm)) {
                            listActionParm.add(actionParm);
                        }
                    }
                    notification.setListActionParm(listActionParm);
                }
            }
            // The Notification travels as a Serializable under the key "notification", so the
            // handler has to read it back under that same key.
            if (!TextUtils.isEmpty(notifCode) && !TextUtils.isEmpty(notifMessage)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("notification", notification);
                Message msg = new Message();
                msg.what = Constants.HANDLER_SHOW_NOTIFICATION;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Accepts a reply when it is non-empty and contains the text "responseData" anywhere; it is a
     * substring test, not a parse, so "{\"x\":\"responseData\"}" passes too. Any other reply,
     * including null or "", is posted raw as "message" under HANDLER_SHOW_MESSAGE and false is
     * returned, which leaves the caller's default result (null, false or "") in place.
     */
    private boolean isCheckResponse(String response, Handler handler) {
        boolean isCheck = false;
        if (!StringUtils.isEmpty(response) && response.indexOf("responseData") > -1) {
            isCheck = true;
        } else {
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("message", response);
                Message msg = new Message();
                msg.what = Constants.HANDLER_SHOW_MESSAGE;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
        return isCheck;
    }

    /**
     * Passes straight through to the client's download and only turns a returned
     * HttpResponseFailureException into a thrown one. Any other object is handed back unparsed,
     * with no responseData check and no notification handling.
     */
    public Object download(String url, HttpRequestParams params, String target, boolean isResume, int rate,
                           EntityCallBack callback) throws HttpResponseFailureException {
        Object responseObj = getFinalHttp().download(url, params, target, isResume, rate, callback);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        }
        return responseObj;
    }

    /********
     * 注册
     *
     * @param sex         性别
     * @param age         年龄
     * @param phoneNum    手机号
     * @param smsCenter   短信中心号码
     * @param entityCallBack
     */
    public RespRegister register(int sex, int age, String phoneNum, String smsCenter, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Returns null when the reply fails the check or cannot be parsed; a transport failure
        // surfaces as the thrown exception instead.
        RespRegister response = null;
        JSONObject jsonRequest = RequestUtils.registerRequest(mContext, sex, age, phoneNum, smsCenter);
        Object responseObj = getFinalHttp().postJson("register.jwml", jsonRequest, entityCallBack);
        // The client reports a failed request by returning the exception rather than throwing it,
        // so this test has to run before the String test.
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            // The instanceof test runs first, so a result that is neither a String nor an
            // exception skips isCheckResponse, posts no handler message and leaves the result at
            // null.
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                response = analysisRegister((String) responseObj);
            }
        }
        return response;
    }

    /**
     * Posts the notification first, then saves a non-empty responseData.sessionId in YYPreferences
     * and builds a RespRegister from "id" and "sessionId", either of which may be "" when absent.
     */
    private RespRegister analysisRegister(String response) {
        RespRegister resp = null;
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject notification = json.optJSONObject("notification");
                analysisNotification(notification, mHandler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    String sessionId = responseJson.optString("sessionId");
                    // With no context the session id is not stored, yet the returned RespRegister
                    // still carries it.
                    if (mContext != null && !StringUtils.isEmpty(sessionId)) {
                        YYPreferences pref = YYPreferences.getInstance(mContext);
                        pref.setSessionId(sessionId);
                    }
                    resp = new RespRegister(responseJson.optString("id"), responseJson.optString("sessionId"));
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        return resp;
    }

    /*********
     * 登录 true成功 false失败
     *
     * @param userId         登录Id
     * @param loginTimes      登录时间
     * @param entityCallBack
     */
    public boolean login(String userId, String loginTimes, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        LogUtils.i("Login", "登录Id：" + userId);
        LogUtils.i("Login", "登录时间loginTimes：" + loginTimes);
        // Success is read from responseData.isSucceed through analysisIsSucceed; a reply that
        // passes the check but lacks the flag gives false.
        boolean isLogin = false;
        JSONObject jsonRequest = RequestUtils.loginRequest(userId, loginTimes);
        Object responseObj = getFinalHttp().postJson("login.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isLogin = analysisIsSucceed((String) responseObj);
            }
        }
        return isLogin;
    }

    /**
     * Stores a non-empty sessionId the same way as analysisRegister but returns only the "id"
     * string: null for an empty or malformed reply or one without responseData, and "" when
     * responseData has no id.
     */
    private String analysisLogin(String response) {
        String loginId = null;
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject notification = json.optJSONObject("notification");
                analysisNotification(notification, mHandler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    String sessionId = responseJson.optString("sessionId");
                    if (mContext != null && !StringUtils.isEmpty(sessionId)) {
                        YYPreferences pref = YYPreferences.getInstance(mContext);
                        pref.setSessionId(sessionId);
                    }
                    loginId = responseJson.optString("id");
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        return loginId;
    }

    /*********
     * 下载推荐用戶
     *
     * @param reqWrap
     * @param entityCallBack
     */
    public List<Member> downloadMembers(DownloadMembers reqWrap, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Members are parsed with buildIn false. Null covers a failed check, a malformed reply and
        // a missing or zero-length members array alike, so the result alone cannot tell them
        // apart.
        List<Member> members = null;
        JSONObject jsonRequest = RequestUtils.downloadMembers(reqWrap);
        Object responseObj = getFinalHttp().postJson("downloadMembers.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                members = analysisDownloadMembers((String) responseObj, false);
            }
        }
        return members;
    }

    /***********
     *     下载其他（打招呼，发消息）用戶
     * @param reqWrap
     * @param entityCallBack
     * @return
     * @throws HttpResponseFailureException
     */
    public List<Member> downloadGreetingMembers(DownloadMembers reqWrap, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Uses the same RequestUtils builder, the same downloadMembers.jwml endpoint and the same
        // buildIn value as downloadMembers, so which members come back depends only on the
        // DownloadMembers passed in.
        List<Member> members = null;
        JSONObject jsonRequest = RequestUtils.downloadMembers(reqWrap);
        Object responseObj = getFinalHttp().postJson("downloadMembers.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                members = analysisDownloadMembers((String) responseObj, false);
            }
        }
        return members;
    }

    /**
     * 解析返回用户集
     *
     * @param response 结果
     * @param buildIn
     * @return
     */
    public List<Member> analysisDownloadMembers(String response, boolean buildIn) {
        // Posts the notification even when no members follow, and copies the buildIn argument onto
        // every Member it builds.
        if (StringUtils.isEmpty(response))
            return null;

        try {
            JSONObject json = new JSONObject(response);
            JSONObject notification = json.optJSONObject("notification");
            analysisNotification(notification, mHandler);
            JSONObject responseJson = json.optJSONObject("responseData");
            if (responseJson != null) {
                JSONArray memberArray = responseJson.optJSONArray("members");
                if (memberArray != null) {
                    int size = memberArray.length();
                    // A zero-length array yields null, not an empty list. optJSONObject returns
                    // null for an entry that is not an object, analysisMember then returns null,
                    // and that entry is skipped, so four entries with one string among them give a
                    // list of three.
                    if (size > 0) {
                        List<Member> list = new ArrayList<Member>();
                        for (int i = 0; i < size; i++) {
                            Member member = analysisMember(memberArray.optJSONObject(i), buildIn);
                            if (member != null)
                                list.add(member);
                        }
                        return list;

                    }
                }
            }

        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return null;
    }

    /*************
     * 增量更新用户集
     *
     * @param response
     * @param buildIn
     */
    public Member analysisNewMember(String response, boolean buildIn) {
        // Reads a single responseData.member and posts no notification, unlike the list parses. A
        // reply without responseData or member gives null.
        if (StringUtils.isEmpty(response))
            return null;
        try {
            JSONObject json = new JSONObject(response);

            JSONObject responseJson = json.optJSONObject("responseData");
            if (responseJson != null) {
                JSONObject memberJson = responseJson.optJSONObject("member");
                if (memberJson != null) {
                    Member member = analysisMember(memberJson, buildIn);
                    // The local profile from YYDataPool supplies the monologue: when its monologue
                    // is non-empty it replaces the one the server sent, and when it is empty the
                    // server's value stays.
                    YYDataPool pool = YYDataPool.getInstance(mContext);
                    MyInfo myInfo = pool.getMyInfo();
                    String monologue = myInfo.getMonologue();
                    if (!StringUtils.isEmpty(monologue)) {
                        member.setMonologue(monologue);
                    }
                    return member;
                }
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return null;
    }


    /**
     * Walks responseData.members exactly as analysisDownloadMembers does, but wraps each parsed
     * Member in a DBMemberToMe; a zero-length array still gives null.
     */
    public List<DBMemberToMe> analysisDBMemberToMes(String response, boolean buildIn) {

        if (StringUtils.isEmpty(response))
            return null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject notification = json.optJSONObject("notification");
            analysisNotification(notification, mHandler);
            JSONObject responseJson = json.optJSONObject("responseData");
            if (responseJson != null) {
                JSONArray memberArray = responseJson.optJSONArray("members");
                if (memberArray != null) {
                    int size = memberArray.length();
                    if (size > 0) {
                        List<DBMemberToMe> list = new ArrayList<DBMemberToMe>();
                        for (int i = 0; i < size; i++) {
                            Member member = analysisMember(memberArray.optJSONObject(i), buildIn);
                            if (member != null) {
                                // The wrapper is built from the fully parsed Member, so buildIn is
                                // already set on it.
                                DBMemberToMe dbMemberToMe = new DBMemberToMe(member);
                                list.add(dbMemberToMe);
                            }
                        }
                        return list;
                    }
                }
            }

        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return null;
    }


    /**
     * Reads the photo array from the key "photsList", spelled exactly so; a missing key, a
     * malformed reply or an empty response all give null.
     */
    public List<UserPhoto> analysisUserPhotos(String response, boolean buildIn) {

        if (StringUtils.isEmpty(response))
            return null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject notification = json.optJSONObject("notification");
            analysisNotification(notification, mHandler);
            JSONObject responseJson = json.optJSONObject("responseData");
            if (responseJson != null) {
                JSONArray memberArray = responseJson.optJSONArray("photsList");
                if (memberArray != null) {
                    int size = memberArray.length();
                    // As with the member lists, a zero-length array gives null and entries that
                    // are not objects are skipped.
                    if (size > 0) {
                        List<UserPhoto> list = new ArrayList<UserPhoto>();
                        for (int i = 0; i < size; i++) {
                            UserPhoto userPhoto = analysisUserPhoto(memberArray.optJSONObject(i), buildIn);
                            if (userPhoto != null)
                                list.add(userPhoto);
                        }
                        return list;
                    }
                }
            }

        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return null;
    }


    /***********
     * 打招呼
     *
     * @param id  用戶id
     * @param memberIds  被打招呼的人id(多人)
     * @param entityCallBack
     */
    public boolean sayHellos(String id, List<String> memberIds, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // One request carries every id in memberIds, and the reply's single isSucceed flag stands
        // as the result for the whole batch.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.sayHellosRequest(id, memberIds);
        Object responseObj = getFinalHttp().postJson("sayHellos.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                LogUtils.i("Test", "sayHellos--responseObj:" + responseObj);
                isSucceed = analysisIsSucceed((String) responseObj);
            }
        }
        return isSucceed;

    }

    /***********
     * 打招呼
     *
     * @param id
     * @param memberId
     * @param entityCallBack
     * @return
     * @throws HttpResponseFailureException
     */
    public String sayHello(String id, String memberId, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Returns the reply's responseData.msg text, or "" when the check fails, the reply is
        // malformed or the key is missing; this call reports no success flag.
        String msg = "";
        JSONObject jsonRequest = RequestUtils.sayHelloRequest(id, memberId);
        Object responseObj = getFinalHttp().postJson("sayHello.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                LogUtils.i("Test", "sayHello--responseObj:" + responseObj);
                msg = analysisSayHello((String) responseObj);
            }
        }
        return msg;
    }

    /*********
     * mmsdk下单解析
     *
     * @param response
     */
    private MMOrders analysisOrderNo(String response) {
        // Reads orderNo and mmState from the top level of the reply, not from responseData, and
        // posts no notification. Missing keys become "", so any reply that parses as a JSON object
        // yields an MMOrders.
        MMOrders mmorder = null;
        if (!StringUtils.isEmpty(response)) {
            try {
                LogUtils.i("Test", "mmsdk下单response：" + response);
                JSONObject json = new JSONObject(response);
                String orderNo = json.optString("orderNo");
                String mmState = json.optString("mmState");
                mmorder = new MMOrders(orderNo, mmState);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        return mmorder;
    }

    /*************
     * 解析打招呼数据
     *
     * @param response
     */
    private String analysisSayHello(String response) {
        // getString is used here, so a responseData without "msg" throws JSONException, which is
        // logged and turns into "" below; a non-String value is converted to its text.
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject notification = json.optJSONObject("notification");
                analysisNotification(notification, mHandler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    return responseJson.getString("msg");
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        return "";
    }

    /**
     * Shared by most boolean requests: posts the notification, then returns
     * responseData.isSucceed. optBoolean gives false for a missing key and also accepts the
     * strings "true" and "false", so {"isSucceed":"true"} counts as success.
     */
    private boolean analysisIsSucceed(String response) {
        boolean isSucceed = false;
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject notification = json.optJSONObject("notification");
                analysisNotification(notification, mHandler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    isSucceed = responseJson.optBoolean("isSucceed");
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        return isSucceed;
    }


    /**
     * On success with a non-empty smallUrl, sends the head-image update broadcast: for an avatar
     * it first saves the URL through YYMyInfo and tags the intent "updateHead", otherwise it tags
     * it "updatePhoto". Success without smallUrl sends nothing and still returns true.
     */
    private boolean analysisIsSucceedUpload(boolean isAvatar, String response) {
        boolean isSucceed = false;
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject notification = json.optJSONObject("notification");
                analysisNotification(notification, mHandler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    if (responseJson.optBoolean("isSucceed")) {
                        String smaliiUrl = responseJson.optString("smallUrl");
                        if (!StringUtils.isEmpty(smaliiUrl)) {
                            Intent updateHeadImgae = new Intent();
                            updateHeadImgae.setAction("com.renmevo.UPDATE_HEAD_IMAGE");
                            if (isAvatar) {
                                LogUtils.log("UPDATE_HEAD");
                                // 更新个人头像
                                YYMyInfo myInfo = YYMyInfo.getInstance(mContext);
                                // Saved before sendBroadcast, so the new URL is already stored
                                // when the intent goes out.
                                myInfo.saveHeaderImage(smaliiUrl);
                                updateHeadImgae.putExtra("updateHeadReturnType", "updateHead");
                            } else {
                                LogUtils.log("UPDATE_PHOTO");
                                // 更新用户照片
                                updateHeadImgae.putExtra("updateHeadReturnType", "updatePhoto");
                            }
                            // The broadcast goes through mContext, so this path needs setContext
                            // to have been called.
                            mContext.sendBroadcast(updateHeadImgae);
                        } else {
                            LogUtils.log("smalllUri==null");
                        }
                    }

                    // Read again instead of reusing the test above; both reads give the same
                    // value, so a reply without the flag returns false.
                    isSucceed = responseJson.optBoolean("isSucceed");
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        return isSucceed;
    }

    /**********
     * 上传形象相册照       isAvatar是否头象   false 形象
     *
     * @param isAvatar
     * @param memberId
     * @param imageSuffix
     * @param imageSize
     * @param image
     * @param entityCallBack
     * @return
     */
    public boolean uploadImage(boolean isAvatar, String memberId, String imageSuffix, int imageSize, InputStream image,
                               EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // Sends the image as a file upload built by RequestUtils. The caller's stream is closed
        // once postFile returns, before the result is examined, so it cannot be reused after this
        // call.
        boolean isSucceed = false;
        HttpRequestParams requestParams = RequestUtils.uploadImageRequest(isAvatar, memberId, imageSuffix, imageSize, image);
        Object responseObj = getFinalHttp().postFile("uploadImage.jwml", requestParams, entityCallBack);
        if (image != null) {
            try {
                image.close();
            } catch (IOException e1) {
                // A failed close is only printed; the upload result is still handled below.
                e1.printStackTrace();
            }
        }
        // A transport failure also broadcasts updateHeadReturnType "updateError" before
        // rethrowing, so receivers of the head-image action hear of the failure while the caller
        // gets the exception.
        if (responseObj instanceof HttpResponseFailureException) {
            LogUtils.log("UPDATE--HttpResponseFailureException");
            Intent updateHeadImgae = new Intent();
            updateHeadImgae.setAction("com.renmevo.UPDATE_HEAD_IMAGE");
            LogUtils.log("UPDATE_ERROR");
            updateHeadImgae.putExtra("updateHeadReturnType", "updateError");
            mContext.sendBroadcast(updateHeadImgae);
            throw (HttpResponseFailureException) responseObj;
        } else {
            // A reply that fails the check posts a handler message but sends no broadcast, and
            // false is returned.
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isSucceed = analysisIsSucceedUpload(isAvatar, (String) responseObj);
            }
        }
        return isSucceed;
    }

    /*********
     * 获取用户邮箱
     *
     * @param msgId
     * @param time
     * @param id
     * @param entityCallBack
     */
    public Mail getMessageBoxList(String msgId, String time, String id, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Returns a Mail holding the reply's msgId and the filtered inbox list, or null when the
        // check fails or the reply has no responseData.
        Mail mail = null;
        LogUtils.log("上次收信msgId:" + msgId);
        LogUtils.log("上次收信time:" + time);
        LogUtils.log("上次收信id:" + id);
        JSONObject jsonRequest = RequestUtils.getMessageBoxListRequest(msgId, time, id);
        Object responseObj = getFinalHttp().postJson("getMessageBoxList.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                mail = analysisGetMessageBoxList((String) responseObj);
            }
        }
        return mail;
    }

    /***********
     * 获取对话内容
     *
     * @param msgId
     * @param time
     * @param id
     * @param recevId
     * @param entityCallBack
     */
    public Mail getMessageBoxInfo(String msgId, String time, String id, String recevId, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Follows the same flow for one conversation, adding recevId to the request; the Mail
        // returned carries MessageInInfo entries rather than MessageIn ones.
        Mail mail = null;
        JSONObject jsonRequest = RequestUtils.getMessageBoxInfoRequest(msgId, time, id, recevId);
        Object responseObj = getFinalHttp().postJson("getMessageBoxInfo.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                mail = analysisGetMessageBoxInfo((String) responseObj);
            }
        }
        return mail;
    }

    /**********
     * 解析用戶邮箱
     *
     * @return
     */
    private Mail analysisGetMessageBoxList(String response) {
        // A Mail is returned whenever responseData exists, even without a "mails" array; its
        // message list is then left unset rather than empty.
        if (StringUtils.isEmpty(response))
            return null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject notification = json.optJSONObject("notification");
            analysisNotification(notification, mHandler);
            JSONObject responseJson = json.optJSONObject("responseData");
            if (responseJson != null) {
                Mail mail = new Mail();

                // msgId is copied from responseData itself, apart from the msgId each mail entry
                // carries.
                String msgId = responseJson.optString("msgId");
                mail.setMsgId(msgId);
                JSONArray memberArray = responseJson.optJSONArray("mails");
                if (memberArray != null) {
                    int size = memberArray.length();
                    if (size > 0) {
                        List<MessageIn> messages = new ArrayList<MessageIn>();
                        for (int i = 0; i < size; i++) {
                            MessageIn messageBox = analysisMessageIn(memberArray.optJSONObject(i));
                            // Entries without a member, or whose member id is "1", are left out of
                            // the message list.
                            if (messageBox != null && messageBox.getMember() != null
                                    && !"1".equals(messageBox.getMember().getId())) {
                                messages.add(messageBox);
                            }
                        }
                        // The list is set even when filtering removed every entry, so one mail
                        // with member id "1" gives an empty list, not an unset one.
                        mail.setMessages(messages);
                    }
                }
                return mail;
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**********
     * 解析对话内容
     *
     * @param response
     */
    private Mail analysisGetMessageBoxInfo(String response) {
        // Entries go in without any member check: every entry that is a JSON object becomes a
        // MessageInInfo, and a zero-length array leaves the list unset.
        if (StringUtils.isEmpty(response))
            return null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject notification = json.optJSONObject("notification");
            analysisNotification(notification, mHandler);
            JSONObject responseJson = json.optJSONObject("responseData");
            if (responseJson != null) {
                Mail mail = new Mail();
                String msgId = responseJson.optString("msgId");
                mail.setMsgId(msgId);
                JSONArray memberArray = responseJson.optJSONArray("mails");
                if (memberArray != null) {
                    int size = memberArray.length();
                    if (size > 0) {
                        List<MessageInInfo> messageInInfos = new ArrayList<MessageInInfo>();
                        for (int i = 0; i < size; i++) {
                            MessageInInfo messageInInfo = analysisMessageInInfo(memberArray.optJSONObject(i));
                            if (messageInInfo != null)
                                messageInInfos.add(messageInInfo);
                        }
                        mail.setMessageInInfos(messageInInfos);
                    }
                }
                return mail;
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return null;
    }

    /*************
     * 发消息
     *
     * @param messages
     * @param id
     * @param entityCallBack
     */
    public boolean sendMessages(List<MessageOut> messages, String id, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Every MessageOut goes out in one request under the sender id; the single isSucceed flag
        // covers the whole batch.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.sendMessagesRequest(messages, id);
        Object responseObj = getFinalHttp().postJson("sendMessages.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isSucceed = analysisIsSucceed((String) responseObj);
            }
        }
        return isSucceed;

    }

    /************
     * 上传用户信息
     *
     * @param id
     * @param nickName
     * @param age
     * @param height
     * @param weight
     * @param work
     * @param monologue
     * @param provinceId
     * @param city
     * @param entityCallBack
     */
    public boolean uploadMyInfo(String id, String nickName, int age, String height, String weight, String work,
                                String monologue, String provinceId, String city, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Sends all profile fields in one request and returns only the server's isSucceed flag; no
        // local profile is updated here.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.uploadMyInfo(id, nickName, age, height, weight, work, monologue,
                provinceId, city);
        Object responseObj = getFinalHttp().postJson("uploadMyInfo.jwml", jsonRequest, entityCallBack);
        LogUtils.i("Test", "uploadMyInfo");
        if (responseObj instanceof HttpResponseFailureException) {
            LogUtils.i("Test", "uploadMyInfo--网络出错:" + responseObj.toString());
            throw (HttpResponseFailureException) responseObj;
        } else {

            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isSucceed = analysisIsSucceed((String) responseObj);
                LogUtils.i("Test", "uploadMyInfo--isCheckResponse" + isSucceed);
            } else {
                LogUtils.i("Test", "uploadMyInfo--false");
            }
        }
        return isSucceed;
    }


    /**
     * The sender's profile comes from the nested "member" object via analysisMember with buildIn
     * false; when that object is missing the member is null, which the inbox parse then filters.
     */
    private MessageIn analysisMessageIn(JSONObject json) {
        if (json != null) {
            MessageIn msg = new MessageIn();
            LogUtils.i("mail","analysisMessageIn:"+json.toString());

            Member member = analysisMember(json.optJSONObject("member"), false);
            msg.setMember(member);
            String msgId = json.optString("msgId");
            msg.setMsgId(msgId);
            String text = json.optString("text");
            msg.setText(text);
            String time = json.optString("time");
            msg.setTime(time);
            // optBoolean gives false for a missing key, so an entry without "isUnread" counts as
            // read and one without "mine" as not the user's own.
            boolean isUnread = json.optBoolean("isUnread");
            msg.setUnread(isUnread);
            boolean mine = json.optBoolean("mine");
            msg.setMine(mine);
            return msg;
        }
        return null;
    }


    /**
     * Holds both parties' ids instead of a member profile; a missing "mine" reads as false and
     * missing strings as "".
     */
    private MessageInInfo analysisMessageInInfo(JSONObject json) {
        if (json != null) {
            MessageInInfo msg = new MessageInInfo();

            String msgId = json.optString("msgId");
            msg.setMsgId(msgId);
            String text = json.optString("text");
            msg.setText(text);
            String time = json.optString("time");
            msg.setTime(time);

            boolean mine = json.optBoolean("mine");
            msg.setMine(mine);

            String sendUserId = json.optString("sendUserId");
            msg.setSendUserId(sendUserId);
            String recevUserId = json.optString("recevUserId");
            msg.setRecevUserId(recevUserId);

            return msg;
        }
        return null;
    }

    /**
     * Maps one member object field by field: a missing sex defaults to 1 and a missing age to 0,
     * while missing strings become "". The city is read from "city", and buildIn is copied as
     * given.
     */
    private Member analysisMember(JSONObject json, boolean buildIn) {
        if (json != null) {
            Member member = new Member();

            String id = json.optString("id");
            member.setId(id);
            String nickName = json.optString("nickName");
            member.setNickName(nickName);
            String image = json.optString("image");
            member.setImage(image);
            int age = json.optInt("age");
            member.setAge(age);
            int sex = json.optInt("sex", 1);
            member.setSex(sex);
            String height = json.optString("height");
            member.setHeight(height);
            String weight = json.optString("weight");
            member.setWeight(weight);
            String work = json.optString("work");
            member.setWork(work);
            String monologue = json.optString("monologue");
            member.setMonologue(monologue);
            String provinceId = json.optString("provinceId");
            member.setProvinceId(provinceId);
            String city = json.optString("city");
            member.setCity(city);
            member.setBuildIn(buildIn);
            return member;
        }
        return null;
    }

    /**
     * Each of imageId, bigUrl and smallUrl becomes "" when absent; a null object gives null, which
     * the caller skips.
     */
    private UserPhoto analysisUserPhoto(JSONObject json, boolean buildIn) {
        if (json != null) {
            UserPhoto userPhoto = new UserPhoto();
            String imageId = json.optString("imageId");
            userPhoto.setImageId(imageId);
            String bigUrl = json.optString("bigUrl");
            userPhoto.setBigUrl(bigUrl);
            String smallUrl = json.optString("smallUrl");
            userPhoto.setSmallUrl(smallUrl);

            return userPhoto;
        }
        return null;
    }


    /***********
     * 读取消息   true成功  false 失敗
     *
     * @param id
     * @param receiverId
     * @param entityCallBack
     */
    public boolean readMessage(String id, String receiverId, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Posts id and receiverId to readMessage.jwml and returns the reply's isSucceed; no local
        // message state changes here.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.readMessageRequest(id, receiverId);
        Object responseObj = getFinalHttp().postJson("readMessage.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isSucceed = analysisIsSucceed((String) responseObj);
            }
        }
        return isSucceed;
    }


    /***********
     *    获取用户写真图片
     *
     * @param userId
     * @param entityCallBack
     */
    public List<UserPhoto> getPhotoByUserId(String userId, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {

        // Parsed by analysisUserPhotos, so a user with no photos comes back as null rather than as
        // an empty list.
        List<UserPhoto> userPhotos = null;
        JSONObject jsonRequest = RequestUtils.getUserPhoto(userId);
        Object responseObj = getFinalHttp().postJson("getUserPhoto.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                userPhotos = analysisUserPhotos((String) responseObj, false);
            }
        }
        return userPhotos;
    }

    /*************
     * 获取新用戶信息
     *
     * @param id
     * @param w
     * @param h
     * @param entityCallBack
     */
    public Member getNewMemberInfo(String id, int w, int h, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // w and h only go into the request; the reply, posted to findMember.jwml, is parsed by
        // analysisNewMember, which overlays the local monologue and posts no notification.
        Member member = null;
        JSONObject jsonRequest = RequestUtils.getNewMemberInfoRequest(id, w, h);
        Object responseObj = getFinalHttp().postJson("findMember.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                LogUtils.log(responseObj.toString());
                member = analysisNewMember((String) responseObj, false);
            }
        }
        return member;
    }


    /************
     * 删除用戶相册照
     *
     * @param userId
     * @param imageId
     * @param entityCallBack
     */
    public boolean delUserPhoto(String userId, String imageId, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Returns only the server's isSucceed flag; no cached photo list is touched here.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.delUserPhotoRequest(userId, imageId);
        Object responseObj = getFinalHttp().postJson("delUserPhoto.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                LogUtils.log(responseObj.toString());
                isSucceed = analysisIsSucceed((String) responseObj);
            }
        }
        return isSucceed;
    }

    /*************
     * 版本检测
     *
     * @param entityCallBack
     */
    public APICheckVersion checkVersion(EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // Sends an empty JSON object. Null comes back when the check fails or the reply lacks
        // responseData.updateVersion; otherwise the parsed APICheckVersion is returned, and its
        // isUpdate may still be false.
        APICheckVersion version = null;
        JSONObject jsonRequest = new JSONObject();
        Object responseObj = getFinalHttp().postJson("isUpdateApk.jwml", jsonRequest, entityCallBack);

        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                version = analysisCheckVersion((String) responseObj);
            }
        }
        return version;
    }

    /************
     * 人工审核
     *
     * @param receiveId
     * @param entityCallBack
     */
    public boolean artificialAudit(String receiveId, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Posts receiveId to noCheat.jwml and returns the reply's isSucceed.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.artificialAuditRequest(receiveId);
        Object responseObj = getFinalHttp().postJson("noCheat.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isSucceed = analysisIsSucceed((String) responseObj);
            }
        }
        return isSucceed;
    }

    /************
     * 验证身份证
     *
     * @param name
     * @param idCard
     * @param entityCallBack
     */
    public boolean verifyIdCard(String name, String idCard, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // name and idCard go to RequestUtils as given; a failed check and a refused card both come
        // back as false.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.verifyIdCardRequest(name, idCard);

        Object responseObj = getFinalHttp().postJson("idcardVerify.jwml", jsonRequest, entityCallBack);

        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isSucceed = analysisIsSucceed((String) responseObj);
            }
        }
        return isSucceed;
    }

    /*
     *
     * @param amount
     * @param useType
     * @param entityCallBack
     */
    public MMOrders mmSDKPlaceOrder(String amount, String useType, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Skips isCheckResponse: any String reply goes straight to analysisOrderNo, so a reply
        // without responseData still yields an MMOrders and posts no handler message. Only a reply
        // that does not parse as JSON, or a non-String result, gives null.
        MMOrders mmOrders = null;
        JSONObject jsonRequest = RequestUtils.mmPayOrderRequest(amount, useType);
        Object responseObj = getFinalHttp().postJson("payByMmsdk.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            LogUtils.i("Test", "mmsdk下单HttpResponseFailureException");
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String) {
                mmOrders = analysisOrderNo((String) responseObj);
            }
        }
        return mmOrders;
    }

    /***********
     * 轮询查询支付状态
     *
     * @param userId
     * @param payType
     * @param entityCallBack
     *
     */
    public boolean pollingPayState(String userId, int payType, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Makes one request per call and returns its isSucceed for userId and payType; any
        // repetition is left to the caller.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.pollingPayStateRequest(userId, payType);
        Object responseObj = getFinalHttp().postJson("pollingService.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isSucceed = analysisIsSucceed((String) responseObj);
            }
        }
        return isSucceed;

    }

    /************
     * 预付费   电话卡充值
     *
     * @param id
     * @param cardNO
     * @param password
     * @param amout
     * @param entityCallBack
     */
    public boolean prePhoneCard(String id, String cardNO, String password, String amout, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // Posts to the netpay/RechargeCard.jwml path; cardNO, password and amout pass to
        // RequestUtils as given, and only isSucceed is returned.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.prePhoneCardRequest(id, cardNO, password, amout);
        Object responseObj = getFinalHttp().postJson("netpay/RechargeCard.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isSucceed = analysisIsSucceed((String) responseObj);
            }
        }
        return isSucceed;
    }

    /************
     * 预付费   银行卡付款
     *
     * @param userId
     * @param amount
     * @param bankcardNo
     * @param mobilePhone
     * @param identityNo
     * @param nameOpen
     * @param bankId
     * @param entityCallBack
     */
    public boolean preBankCard(String userId, int amount, String bankcardNo, String mobilePhone, String identityNo,
                               String nameOpen, String bankId, EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // amount is an int here while prePhoneCard takes its amout as a String; each value goes to
        // RequestUtils unchanged.
        boolean isSucceed = false;
        JSONObject jsonRequest = RequestUtils.preBankCardRequest(userId, amount, bankcardNo, mobilePhone, identityNo,
                nameOpen, bankId);
        Object responseObj = getFinalHttp().postJson("netpay/BankCard.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                isSucceed = analysisIsSucceed((String) responseObj);
            }
        }
        return isSucceed;
    }

    /**
     * 获取搜索用户集
     *
     * @param condition
     * @param pageNum    搜索的页码
     * @param pageSize   一页多少条
     * @param entityCallBack
     */
    public List<PredListMemeber> getPredListMemeber(Condition condition, int pageNum, int pageSize,
                                                    EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // pageNum and pageSize pass through unchanged; the reply is parsed by
        // analysisPredListMemebers, which posts no notification.
        List<PredListMemeber> members = null;
        JSONObject jsonRequest = RequestUtils.getPredListRequest(condition, pageNum, pageSize);
        Object responseObj = getFinalHttp().postJson("getPredListMember.jwml", jsonRequest, entityCallBack);
        if (responseObj instanceof HttpResponseFailureException) {
            throw (HttpResponseFailureException) responseObj;
        } else {
            if (responseObj instanceof String && isCheckResponse((String) responseObj, mHandler)) {
                members = analysisPredListMemebers((String) responseObj);
            }
        }
        return members;
    }

    /**
     * 解析搜索到的用戶集
     *
     * @param response
     * @return
     */
    public List<PredListMemeber> analysisPredListMemebers(String response) {
        // Processes no notification. Entries with an empty id are dropped. An empty "predList"
        // gives an empty list (no match, or past the last page); a reply without it gives null.
        if (StringUtils.isEmpty(response))
            return null;

        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseJson = json.optJSONObject("responseData");
            if (responseJson != null) {
                JSONArray memberArray = responseJson.optJSONArray("predList");
                if (memberArray != null) {
                    int size = memberArray.length();
                        List<PredListMemeber> list = new ArrayList<PredListMemeber>();
                        for (int i = 0; i < size; i++) {
                            PredListMemeber predListMemeber = analysisPredListMemeber(memberArray.optJSONObject(i));
                            if (predListMemeber != null && !StringUtils.isEmpty(predListMemeber.getId())) {
                                list.add(predListMemeber);
                            }
                        }
                        return list;
                }
            }

        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * Mirrors analysisMember but reads the city from "cityId" and adds photoCount, intrsh and
     * character, all as strings; sex defaults to 1 and age to 0, and there is no buildIn flag.
     */
    private PredListMemeber analysisPredListMemeber(JSONObject json) {
        if (json != null) {
            PredListMemeber member = new PredListMemeber();
            String id = json.optString("id");
            member.setId(id);
            String nickName = json.optString("nickName");
            member.setNickName(nickName);
            String image = json.optString("image");
            member.setImage(image);
            int age = json.optInt("age");
            member.setAge(age);
            int sex = json.optInt("sex", 1);
            member.setSex(sex);
            String height = json.optString("height");
            member.setHeight(height);
            String weight = json.optString("weight");
            member.setWeight(weight);
            String work = json.optString("work");
            member.setWork(work);
            String monologue = json.optString("monologue");
            member.setMonologue(monologue);
            String provinceId = json.optString("provinceId");
            member.setProvinceId(provinceId);
            String city = json.optString("cityId");
            member.setCityId(city);
            String photoCount = json.optString("photoCount");
            member.setPhotoCount(photoCount);
            String intrsh = json.optString("intrsh");
            member.setIntrsh(intrsh);
            String character = json.optString("character");
            member.setCharacter(character);
            return member;
        }
        return null;
    }

    /*************
     * 解析版本检测
     *
     * @param response
     */
    private APICheckVersion analysisCheckVersion(String response) {
        // Posts the notification, then hands responseData.updateVersion to the JSONObject
        // overload; a malformed reply is logged and gives null.
        APICheckVersion chaeckVersion = null;
        if (!StringUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject notification = json.optJSONObject("notification");
                analysisNotification(notification, mHandler);
                JSONObject responseJson = json.optJSONObject("responseData");
                if (responseJson != null) {
                    JSONObject updateVersionJson = responseJson.optJSONObject("updateVersion");
                    if (updateVersionJson != null) {
                        chaeckVersion = analysisCheckVersion(updateVersionJson);
                    }
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        return chaeckVersion;
    }


    /**
     * A missing isUpdate reads as false and a missing type as 0, so any non-null object yields an
     * APICheckVersion, with absent strings set to "".
     */
    private APICheckVersion analysisCheckVersion(JSONObject json) {
        if (json != null) {
            APICheckVersion version = new APICheckVersion();

            boolean isUpdate = json.optBoolean("isUpdate");
            version.setUpdate(isUpdate);
            String url = json.optString("url");
            version.setUrl(url);
            int type = json.optInt("type");
            version.setType(type);
            String updateInfo = json.optString("updateInfo");
            version.setUpdateInfo(updateInfo);
            String newVersionCode = json.optString("newVersionCode");
            version.setNewVersionCode(newVersionCode);
            String releaseDate = json.optString("releaseDate");
            version.setReleaseDate(releaseDate);
            return version;
        }
        return null;
    }
}
