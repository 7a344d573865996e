/*
 * Implements APIInterface by offering each request in two forms. The blocking form passes its
 * arguments straight to the APIDataMode object and returns that method's result, or lets
 * HttpResponseFailureException propagate. The Async form builds an APIAsyncTask from a
 * NetWorkTagConstants tag naming the request and the caller's HttpResponeCallBack. It starts that
 * task with the arguments in a fixed positional order on one static pool of three worker threads,
 * which every instance shares. The only state is that pool and the APIDataMode reference the
 * constructors configure.
 */
package com.app.api;

import android.content.Context;
import android.os.Handler;

import com.app.constants.NetWorkTagConstants;
import com.app.model.APICheckVersion;
import com.app.model.Condition;
import com.app.model.DownloadMembers;
import com.app.model.HttpResponseFailureException;
import com.app.model.MMOrders;
import com.app.model.Mail;
import com.app.model.Member;
import com.app.model.MessageOut;
import com.app.model.PredListMemeber;
import com.app.model.RespRegister;
import com.app.model.UserPhoto;
import com.app.util.LogUtils;
import com.app.util.net.EntityCallBack;
import com.app.util.net.HttpRequestParams;
import com.app.util.net.HttpResponeCallBack;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instances keep no per-call state, so one object can issue many requests at once; the shared
 * pool, not the number of objects, limits how many run together.
 */
public class AchiveInterface implements APIInterface {

    /**
     * Pool size, read once at class initialization to build executor; assigning it afterwards
     * leaves the pool at its original three threads.
     */
    private static int httpThreadCount = 3;

    /**
     * Every pool thread comes from here: it gets a numbered name and is lowered one step below
     * normal priority, so network work competes less with normal-priority threads such as the main
     * thread.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Atomic because the pool creates threads lazily from whichever caller's thread submits
        // work; starting at 1 yields names ending #1, #2, #3 for a pool of three.
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {

            Thread tread = new Thread(r, "RenmeVoHttp #" + mCount.getAndIncrement());
            // NORM_PRIORITY is 5, so each worker runs at priority 4.
            tread.setPriority(Thread.NORM_PRIORITY - 1);

            return tread;
        }
    };

    /**
     * Fixed pool: at most three requests run at once and further tasks wait in the pool's queue;
     * being static, it is created once, shared by all instances and never shut down here.
     */
    private static final Executor executor = Executors.newFixedThreadPool(httpThreadCount,
            sThreadFactory);

    /**
     * Obtained through getInstance() rather than constructed, and both constructors write into it;
     * if getInstance returns a shared object, the most recent constructor's context and handler
     * apply to every AchiveInterface.
     */
    private final APIDataMode mApiDataMode = APIDataMode.getInstance();

    public AchiveInterface(Context context) {
        // Only the context is set; a handler already stored on the data mode object is left as it
        // was.
        mApiDataMode.setContext(context);
    }

    public AchiveInterface(Context context, Handler handler) {
        mApiDataMode.setContext(context);
        // The handler is stored on the data mode object only; this class never reads it back.
        mApiDataMode.setHandler(handler);
    }

    /**
     * 异步下载文件
     */
    @Override
    public APIAsyncTask download(String url, HttpRequestParams params, String target,
            boolean isResume, int rate, HttpResponeCallBack ajaxCallBack) {
        // Pattern repeated by every Async method: tag plus callback identify the request, the task
        // starts on the shared pool, and it is returned at once so the caller holds a handle while
        // the work runs.
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_DOWNLOAD, ajaxCallBack);
        // The task receives the arguments as an Object array in exactly this order; isResume and
        // rate are autoboxed, e.g. rate 5 arrives as Integer 5 at position 4.
        task.executeOnExecutor(executor, url, params, target, isResume, rate);
        return task;
    }

    /**
     * 注册
     */
    @Override
    public RespRegister register(int sex, int age, String phoneNum, String smsCenter,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // Runs on the caller's thread and returns the data layer's result directly, so calling it
        // from the main thread blocks until the request finishes; failures arrive as the thrown
        // exception rather than through a callback.
        return mApiDataMode.register(sex, age, phoneNum, smsCenter, entityCallBack);
    }

    /**
     * 异步请求处理数据（注册）
     */
    @Override
    public APIAsyncTask registerAsync(int sex, int age, String phoneNum, String smsCenter,
            HttpResponeCallBack ajaxCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_REGISTER, ajaxCallBack);
        // sex and age are autoboxed and arrive as Integer at positions 0 and 1, followed by the
        // phone number and SMS centre strings.
        task.executeOnExecutor(executor, sex, age, phoneNum, smsCenter);
        return task;
    }

    /**
     * 登录方法
     */
    @Override
    public boolean login(String userId, String loginTimes, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // The boolean outcome comes straight from the data layer; the entity callback is passed
        // through untouched.
        return mApiDataMode.login(userId, loginTimes, entityCallBack);
    }

    /**
     * 异步请求处理数据（登录）
     */
    @Override
    public APIAsyncTask loginAsync(String userId, String loginTimes,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_LOGIN, httpResponeCallBack);
        task.executeOnExecutor(executor, userId, loginTimes);
        return task;
    }

    /**
     * 搜索附近的人（根据个人偏好设置）
     */
    @Override
    public List<Member> downloadMembers(DownloadMembers reqWrap,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // Plain search; downloadGreetingMembers below differs here only in which APIDataMode
        // method it calls.
        return mApiDataMode.downloadMembers(reqWrap, entityCallBack);
    }

    /**
     * 异步请求处理数据（搜索附近的人）
     */
    @Override
    public APIAsyncTask downloadMembersAsync(DownloadMembers reqWrap,
            HttpResponeCallBack httpResponeCallBack) {
        // One DownloadMembers object carries all search settings, so the task receives a single
        // argument.
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_DOWNLOADMEMBERS, httpResponeCallBack);
        task.executeOnExecutor(executor, reqWrap);
        return task;
    }

    /**
     * 按喜欢过滤条件搜索附近的人
     */
    @Override
    public List<Member> downloadGreetingMembers(DownloadMembers reqWrap,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        return mApiDataMode.downloadGreetingMembers(reqWrap, entityCallBack);
    }

    /**
     * 异步请求处理数据（按喜欢过滤条件搜索附近的人）
     */
    @Override
    public APIAsyncTask downloadGreetingMembersAsync(DownloadMembers reqWrap,
            HttpResponeCallBack httpResponeCallBack) {
        // Its own tag keeps this request distinct from downloadMembersAsync even though both pass
        // the same kind of argument.
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_DOWNLOAD_GREETING_MEMBERS, httpResponeCallBack);
        task.executeOnExecutor(executor, reqWrap);
        return task;
    }

    /**
     * 打招呼方法
     */
    @Override
    public boolean sayHellos(String id, List<String> memberIds,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // Takes a list of member ids in one call and returns a boolean, while sayHello takes one
        // id and returns a String.
        return mApiDataMode.sayHellos(id, memberIds, entityCallBack);
    }

    /**
     * 打招呼方法（异步）
     */
    @Override
    public APIAsyncTask sayHellosAsync(String id, List<String> memberIds,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_SAYHELLOS, httpResponeCallBack);
        // The list reference itself is passed, not copied here, so changes the caller makes before
        // the worker runs are visible to the task.
        task.executeOnExecutor(executor, id, memberIds);
        return task;
    }

    /**
     * 打招呼方法(针对单人)
     */
    @Override
    public String sayHello(String id, String memberId, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        return mApiDataMode.sayHello(id, memberId, entityCallBack);
    }

    /**
     * 打招呼方法(针对单人)（异步）
     */
    @Override
    public APIAsyncTask sayHelloAsync(String id, String memberId,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_SAYHELLO, httpResponeCallBack);
        task.executeOnExecutor(executor, id, memberId);
        return task;
    }

    /**
     * 上传图片方法
     */
    @Override
    public boolean uploadImage(boolean isAvatar, String memberId, String imageSuffix,
            int imageSize, InputStream image, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // The stream goes on with imageSize and imageSuffix as given; this method neither reads,
        // checks nor closes it.
        return mApiDataMode.uploadImage(isAvatar, memberId, imageSuffix, imageSize, image,
                entityCallBack);
    }

    /**
     * 上传图片方法（异步）
     */
    @Override
    public APIAsyncTask uploadImageAsync(boolean isAvatar, String memberId, String imageSuffix,
            int imageSize, InputStream image, HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_UPLOADIMAGE, httpResponeCallBack);
        // The InputStream is handed to a pool thread as a task argument, so the caller should keep
        // it open until the task has finished with it; isAvatar and imageSize are autoboxed.
        task.executeOnExecutor(executor, isAvatar, memberId, imageSuffix, imageSize, image);
        return task;
    }

    /**
     * 获取消息列表方法
     */
    @Override
    public Mail getMessageBoxList(String msgId, String time,
            String id, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // msgId and time are forwarded unchanged with the user id; nothing here parses or checks
        // them.
        return mApiDataMode.getMessageBoxList(msgId, time, id, entityCallBack);
    }

    /**
     * 获取消息列表方法（异步）
     */
    @Override
    public APIAsyncTask getMessageBoxListAsync(String msgId, String time,
            String id, HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_GETMESSAGEBOXLIST, httpResponeCallBack);
        task.executeOnExecutor(executor, msgId, time, id);
        return task;
    }

    /**
     * 获取消息详情方法
     */
    @Override
    public Mail getMessageBoxInfo(String msgId, String time,
            String id, String recevId, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        return mApiDataMode.getMessageBoxInfo(msgId, time, id, recevId,
                entityCallBack);
    }

    /**
     * 获取消息详情方法（异步）
     */
    @Override
    public APIAsyncTask getMessageBoxInfoAsync(String msgId, String time,
            String id, String recevId,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_GETMESSAGEBOXINFO, httpResponeCallBack);
        // Four Strings in the order msgId, time, id, recevId; swapping two would still compile, so
        // the order needs care.
        task.executeOnExecutor(executor, msgId, time, id, recevId);
        return task;
    }

    /**
     * 发送消息方法
     */
    @Override
    public boolean sendMessages(List<MessageOut> messages, String id,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        return mApiDataMode.sendMessages(messages, id, entityCallBack);
    }

    /**
     * 发送消息方法（异步）
     *
     * @param httpResponeCallBack HTTP回调接口
     */
    @Override
    public APIAsyncTask sendMessagesAsync(List<MessageOut> messages, String id,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_SENDMESSAGES, httpResponeCallBack);
        // As with sayHellosAsync, the messages list reference is shared with the worker thread
        // rather than copied.
        task.executeOnExecutor(executor, messages, id);
        return task;
    }

    /**
     * 更改个人信息方法
     */
    @Override
    public boolean uploadMyInfo(String id, String nickName, int age, String height,
            String weight, String work, String monologue, String provinceId, String city,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        return mApiDataMode.uploadMyInfo(id, nickName, age, height, weight, work, monologue,
                provinceId, city, entityCallBack);
    }

    /**
     * 更改个人信息方法（异步）
     */
    @Override
    public APIAsyncTask uploadMyInfoAsync(String id, String nickName, int age, String height,
            String weight, String work, String monologue, String provinceId, String city,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_UPLOADMYINFO, httpResponeCallBack);
        // Nine positional values in parameter order with age autoboxed; since most are Strings, a
        // misordered argument would not be caught by the compiler.
        task.executeOnExecutor(executor, id, nickName, age, height, weight, work, monologue,
                provinceId, city);
        return task;
    }

    /**
     * 消息已读方法
     */
    @Override
    public boolean readMessage(String id, String receiverId,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        return mApiDataMode.readMessage(id, receiverId, entityCallBack);
    }

    /**
     * 消息已读方法 异步
     */
    @Override
    public APIAsyncTask readMessageAsync(String id, String receiverId,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_READMESSAGE, httpResponeCallBack);
        task.executeOnExecutor(executor, id, receiverId);
        return task;
    }

    /**
     * 根据用户id获取用户相册信息
     */
    @Override
    public List<UserPhoto> getPhotoByUserId(String userId,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        return mApiDataMode.getPhotoByUserId(userId, entityCallBack);
    }

    /**
     * 根据用户id获取用户相册信息 异步方法
     */
    @Override
    public APIAsyncTask getPhotoByUserIdAsync(String userId,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_GETUSER_PHOTO, httpResponeCallBack);
        task.executeOnExecutor(executor, userId);
        return task;
    }

    @Override
    public Member getNewMemberInfo(String id, int w, int h,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // The only blocking method that logs before delegating; w and h pass through unchanged.
        LogUtils.log("最新信息getNewMemberInfo");
        return mApiDataMode.getNewMemberInfo(id, w, h, entityCallBack);
    }

    @Override
    public APIAsyncTask getNewMemberInfoAsync(String id, int w,
            int h, HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_GET_NEW_MEMBER_INFO, httpResponeCallBack);
        // w and h are autoboxed and follow the id at positions 1 and 2.
        task.executeOnExecutor(executor, id, w, h);
        return task;
    }

    @Override
    public boolean delUserPhoto(String userId, String imageId,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        return mApiDataMode.delUserPhoto(userId, imageId, entityCallBack);
    }

    @Override
    public APIAsyncTask delUserPhotoAsync(String userId, String imageId,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_DEL_USERPHOTO, httpResponeCallBack);
        task.executeOnExecutor(executor, userId, imageId);
        return task;
    }

    @Override
    public APICheckVersion checkVersion(EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        // No request data is taken; only the callback is forwarded.
        return mApiDataMode.checkVersion(entityCallBack);
    }

    @Override
    public APIAsyncTask checkVersionAsync(HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_CHECKVERSION, httpResponeCallBack);
        // Nothing follows the executor, so the task gets an empty argument array and the tag alone
        // identifies the request.
        task.executeOnExecutor(executor);
        return task;
    }

    @Override
    public boolean artificialAudit(String receiveId, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        return mApiDataMode.artificialAudit(receiveId, entityCallBack);
    }

    @Override
    public APIAsyncTask artificialAuditAsync(String receiveId,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_ARTIFICIAL_AUDIT, httpResponeCallBack);
        task.executeOnExecutor(executor, receiveId);
        return task;
    }

    @Override
    public boolean verifyIdCard(String name, String idcard,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {

        return mApiDataMode.verifyIdCard(name, idcard, entityCallBack);

    }

    @Override
    public APIAsyncTask verifyIdCardAsync(String name, String idCard,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_VERIFY_IDCARD, httpResponeCallBack);
        task.executeOnExecutor(executor, name, idCard);
        return task;
    }

    @Override
    public MMOrders mmSDKPlaceOrder(String amount, String useType,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // amount is a String here, unlike the int amount of preBankCard, and is forwarded without
        // parsing.
        return mApiDataMode.mmSDKPlaceOrder(amount, useType, entityCallBack);
    }

    @Override
    public APIAsyncTask mmSDKPlaceOrderAsync(String amount, String useType,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_MMSDK_PLACE_ORDER, httpResponeCallBack);
        task.executeOnExecutor(executor, amount, useType);
        return task;
    }

    @Override
    public APIAsyncTask pollingPayStateAsync(String userId, int payType,
            HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_POllPAYSTATE, httpResponeCallBack);
        // payType is autoboxed to Integer after userId.
        task.executeOnExecutor(executor, userId, payType);
        return task;
    }

    @Override
    public boolean pollingPayState(String userId, int payType,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // Makes one delegated call on the calling thread and returns its boolean; any repeated
        // polling has to be driven by the caller.
        return mApiDataMode.pollingPayState(userId, payType, entityCallBack);
    }

    @Override
    public APIAsyncTask prePhoneCardAsync(String id, String cardNO,
            String password, String amout, HttpResponeCallBack httpResponeCallBack) {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_PREPHONECARD, httpResponeCallBack);
        // Order is id, cardNO, password, amout, all Strings, so the compiler will not catch two of
        // them swapped.
        task.executeOnExecutor(executor, id, cardNO, password, amout);
        return task;
    }

    @Override
    public boolean prePhoneCard(String id, String cardNO, String password,
            String amout, EntityCallBack entityCallBack)
            throws HttpResponseFailureException {
        return mApiDataMode.prePhoneCard(id, cardNO, password, amout, entityCallBack);
    }

    @Override
    public boolean preBankCard(String userId, int amount, String bankcardNo,
            String mobilePhone, String identityNo, String nameOpen, String bankId,
            EntityCallBack entityCallBack) throws HttpResponseFailureException {
        // amount stays an int; the five string fields and bankId are forwarded in declaration
        // order.
        return mApiDataMode.preBankCard(userId, amount, bankcardNo, mobilePhone, identityNo,
                nameOpen, bankId, entityCallBack);
    }

    @Override
    public APIAsyncTask preBankCardAsync(String userId, int amount,
            String bankcardNo, String mobilePhone, String identityNo, String nameOpen,
            String bankId, HttpResponeCallBack httpResponeCallBack)
            throws HttpResponseFailureException {
        APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_PREPBANKCARD, httpResponeCallBack);
        // amount is autoboxed at position 1, with the remaining strings following in parameter
        // order.
        task.executeOnExecutor(executor, userId, amount, bankcardNo, mobilePhone, identityNo,
                nameOpen, bankId);
        return task;
    }
    @Override
    public List<PredListMemeber> getPredListMemeber(Condition condition, int pageNum, int pageSize,
    		EntityCallBack entityCallBack) throws HttpResponseFailureException {
		// pageNum and pageSize are forwarded unchanged; this layer applies no bounds or defaults.
		return mApiDataMode.getPredListMemeber(condition, pageNum, pageSize, entityCallBack);
	}

	@Override
	public APIAsyncTask getPredListMemeberAsync(Condition condition, int pageNum,
			int pageSize, HttpResponeCallBack httpResponeCallBack) {
		APIAsyncTask task = new APIAsyncTask(NetWorkTagConstants.TAG_PREDLISTMEMBER, httpResponeCallBack);
        // The task gets the Condition followed by two autoboxed ints.
        task.executeOnExecutor(executor, condition, pageNum, pageSize);
        return task;
	}

}
