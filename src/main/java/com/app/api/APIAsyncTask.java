/*
 * Runs one blocking API call inside a task and reports its stages to an HttpResponeCallBack; the
 * integer tag given at construction chooses the call. doInBackground unpacks the untyped params
 * array by position according to the tag and calls the matching APIDataMode method. It passes
 * itself as the EntityCallBack, so transfer progress comes back through callBack. Start, progress
 * and failure are all sent with publishProgress, using the first value as a code that
 * onProgressUpdate switches on, and the returned object goes to onSuccess in onPostExecute. A
 * request failure is reported through onFailure and is still followed by onSuccess with a null
 * result.
 */
package com.app.api;

import com.app.constants.NetWorkTagConstants;
import com.app.core.AsyncTask;
import com.app.model.Condition;
import com.app.model.DownloadMembers;
import com.app.model.HttpResponseFailureException;
import com.app.model.MessageOut;
import com.app.util.LogUtils;
import com.app.util.net.EntityCallBack;
import com.app.util.net.HttpRequestParams;
import com.app.util.net.HttpResponeCallBack;

import java.io.InputStream;
import java.util.ArrayList;

public class APIAsyncTask extends AsyncTask<Object, Object, Object> implements
		EntityCallBack {

	/**
	 * Codes placed in the first published value; onProgressUpdate picks the callback from them.
	 */
	private static final int UPDATE_LOADING = 0x2;
	private static final int UPDATE_START = 0x1;
	private static final int UPDATE_FAILURE = 0x3;

	private final APIDataMode mApiDataMode;
	/**
	 * Selects the call in doInBackground and is echoed as the first argument of every callback, so
	 * one callback can serve several tasks.
	 */
	private int mTag = -1;

	private HttpResponeCallBack callback = null;

	public APIAsyncTask(int tag, HttpResponeCallBack callback) {
		mApiDataMode = APIDataMode.getInstance();
		this.mTag = tag;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Published before any work, so onResponeStart is the first callback a caller sees, even
		// for a tag that matches no case.
		publishProgress(UPDATE_START, mTag);
		try {

			// Each case expects params in a fixed order and type; for example, TAG_LOGIN needs
			// params[0] user id and params[1] password as Strings. A wrong type or a short array
			// throws ClassCastException or ArrayIndexOutOfBoundsException, which the catch below
			// does not handle. Unboxing casts such as (Boolean) or (Integer) also throw on null.
			switch (mTag) {
			case NetWorkTagConstants.TAG_DOWNLOAD: { // 下载
				String jsonData = (String) params[0];
				HttpRequestParams downloadParams = (HttpRequestParams) params[1];
				String harfPath = (String) params[2];
				boolean checkCache = (Boolean) params[3];
				int timeOut = (Integer) params[4];
				// Takes five params: JSON, request params, local path, the cache-check flag and a
				// timeout. Passing this lets byte progress reach callBack.
				return mApiDataMode.download(jsonData, downloadParams,harfPath, checkCache,timeOut, this);
			}
			case NetWorkTagConstants.TAG_REGISTER: { // 注册

				int dataType = (Integer) params[0];
				int identity = (Integer) params[1];
				String regReferrer = (String) params[2];
				String regIntroducer = (String) params[3];
				return mApiDataMode.register(dataType, identity, regReferrer,
						regIntroducer, this);
			}

			case NetWorkTagConstants.TAG_LOGIN: { // 登陆
				String UserId = (String) params[0];
				String Pwd = (String) params[1];

				return mApiDataMode.login(UserId, Pwd, this);
			}
			case NetWorkTagConstants.TAG_DOWNLOADMEMBERS: // 获取会员列表
				DownloadMembers downloadMembers = (DownloadMembers) params[0];
				return mApiDataMode.downloadMembers(downloadMembers, this);
			case NetWorkTagConstants.TAG_SAYHELLOS: { // 打招呼
				String sourceMemberId = (String) params[0];
				ArrayList<String> targetMemberIds = null;
				// Only a value that is not an ArrayList is caught here; the list then stays null
				// and is passed on as null. The cast does not check the element type.
				try {
					targetMemberIds = (ArrayList<String>) params[1];
				}catch(Exception e) {
					e.printStackTrace();
				}
				return mApiDataMode.sayHellos(sourceMemberId, targetMemberIds, this);
			}
			case NetWorkTagConstants.TAG_UPLOADIMAGE: { // 上传图片文件
				boolean useMainTempFolder = (Boolean) params[0];
				String imageId = (String) params[1];
				String fileName = (String) params[2];
				int fileLen = (Integer) params[3];
				InputStream imageStream = (InputStream) params[4];
				return mApiDataMode.uploadImage(useMainTempFolder, imageId,
						fileName, fileLen, imageStream, this);
			}

			case NetWorkTagConstants.TAG_GETMESSAGEBOXLIST: // 收件箱列表
				String fromMsgId = (String) params[0];
				String maxfetch = (String) params[1];
				String keyword = (String) params[2];
				return mApiDataMode.getMessageBoxList(fromMsgId, maxfetch,
						keyword, this);
			case NetWorkTagConstants.TAG_GETMESSAGEBOXINFO: { // 收件箱消息
				String pId = (String) params[0];
				String sId = (String) params[1];
				String sType = (String) params[2];
				String pType = (String) params[3];
				return mApiDataMode.getMessageBoxInfo(pId, sId, sType, pType,
						this);
			}
			case NetWorkTagConstants.TAG_SENDMESSAGES: { // 发送消息
				ArrayList<MessageOut> messageOutList = null;
				try {
					// As with the greeting list above, a failed cast leaves the message list null
					// and the call still goes ahead.
					messageOutList = (ArrayList<MessageOut>) params[0];
				}catch(Exception e) {
					e.printStackTrace();
				}
				String strJsonMsg = (String) params[1];
				return mApiDataMode.sendMessages(messageOutList, strJsonMsg,
						this);
			}
			case NetWorkTagConstants.TAG_READMESSAGE: { // 读信
				String messageIds = (String) params[0];
				String folderId = (String) params[1];
				return mApiDataMode
						.readMessage(messageIds, folderId, this);
			}
			case NetWorkTagConstants.TAG_UPLOADMYINFO: { // 上传用户资料
				String userId = (String) params[0];
				String nickName = (String) params[1];
				int age = (Integer) params[2];
				String height = (String) params[3];
				String weight = (String) params[4];
				String job = (String) params[5];
				String theInnerWorld = (String) params[6];
				String provinceId = (String) params[7];
				String city = (String) params[8];
				return mApiDataMode.uploadMyInfo(userId, nickName, age,
						height, weight, job, theInnerWorld, provinceId, city,
						this);
			}
			case NetWorkTagConstants.TAG_DOWNLOAD_GREETING_MEMBERS: // 获取打招呼会员列表
				DownloadMembers downloadGreetedMembers = (DownloadMembers) params[0];
				return mApiDataMode.downloadGreetingMembers(
						downloadGreetedMembers, this);
			case NetWorkTagConstants.TAG_GETUSER_PHOTO: { // 根据用户编号取该用户的相册列表
				String userId = (String) params[0];
				LogUtils.log("userId:" + userId);
				return mApiDataMode.getPhotoByUserId(userId, this);
			}
			case NetWorkTagConstants.TAG_GET_NEW_MEMBER_INFO: { // 获取新会员信息
				String userId = (String) params[0];
				int dataType = (Integer) params[1];
				int sex = (Integer) params[2];
				return mApiDataMode.getNewMemberInfo(userId, dataType, sex,
						this);
			}
			case NetWorkTagConstants.TAG_DEL_USERPHOTO: { // 根据相片编号删除照片
				String userId = (String) params[0];
				String imageId = (String) params[1];
				LogUtils.log("userId:" + userId);
				LogUtils.log("imageId:" + imageId);
				return mApiDataMode.delUserPhoto(userId, imageId, this);
			}
			case NetWorkTagConstants.TAG_CHECKVERSION: { // APP版本更新通知
				return mApiDataMode.checkVersion(this);
			}
			case NetWorkTagConstants.TAG_ARTIFICIAL_AUDIT: { // 人工审核完成后的通知
				String loginName = (String) params[0];
				return mApiDataMode.artificialAudit(loginName, this);
			}
			case NetWorkTagConstants.TAG_VERIFY_IDCARD: { // 验证身份证二要素
				String userId = (String) params[0];
				String idCard = (String) params[1];
				return mApiDataMode.verifyIdCard(userId, idCard, this);
			}
			case NetWorkTagConstants.TAG_MMSDK_PLACE_ORDER: { // MM SDK 下单接口
				String amount = (String) params[0];
				String userId = (String) params[1];

				return mApiDataMode.mmSDKPlaceOrder(amount, userId, this);
			}
			case NetWorkTagConstants.TAG_POllPAYSTATE: { // 支付成功状态查询（轮询）
				String orderId = (String) params[0];
				int isPay = (Integer) params[1];
				LogUtils.log("userId:" + orderId);
				LogUtils.log("payType:" + isPay);
				return mApiDataMode.pollingPayState(orderId, isPay, this);
			}
			case NetWorkTagConstants.TAG_PREPHONECARD: // 充值卡预支付
				// Takes four Strings, in the order the interface names userId, payMobile, recNo
				// and Mobile.
				return mApiDataMode.prePhoneCard((String) params[0], (String) params[1], (String) params[2], (String) params[3], this);
			case NetWorkTagConstants.TAG_PREPBANKCARD: // 银行卡预支付
				// Takes seven values, of which only params[1], the pay type, is an Integer.
				return mApiDataMode.preBankCard((String) params[0], (Integer) params[1], (String) params[2], (String) params[3],
						(String) params[4], (String) params[5], (String) params[6], this);
			case NetWorkTagConstants.TAG_PREDLISTMEMBER: { // 获取 用户预匹配会员列表
				Condition condition = (Condition) params[0];
				int pageNum = (Integer) params[1];
				int pageSize = (Integer) params[2];
				// params[1] goes into the parameter the interface names startNum.
				return mApiDataMode.getPredListMemeber(condition, pageNum,pageSize, this);
			}
			case NetWorkTagConstants.TAG_SAYHELLO: { // 用户与某个会员打招呼
				String sourceMemberId = (String) params[0];
				String targetMemberId = (String) params[1];
				return mApiDataMode.sayHello(sourceMemberId, targetMemberId, this);
			}
			}
		}catch(HttpResponseFailureException exp) {
			LogUtils.e(exp);
			if(mTag == NetWorkTagConstants.TAG_POllPAYSTATE)
				LogUtils.log("轮询HttpResponseFailureException："+exp);
			// Failure values are laid out as code, tag, exception, error code and message,
			// matching the reads in onProgressUpdate. Execution then falls through to return null.
			publishProgress(UPDATE_FAILURE, mTag,exp, exp.getErrorCode(), exp.getErrorMsg());
		}
		// Reached after a failure or for a tag that no case handles.
		return null;
	}

	@Override
	protected void onPostExecute(Object obj) {
		// Runs for every finished task, so onSuccess also receives the null left by a failure or
		// an unknown tag.
		if (callback != null) {
			callback.onSuccess(mTag, obj);
		}
	}

	public int getTag() {
		return mTag;
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Calls stop on the HTTP client that the shared APIDataMode holds, which breaks off no request,
	 * then asks the task to cancel with interruption, so that its reply is dropped.
	 */
	public void cancel() {
		if(mApiDataMode != null)
			mApiDataMode.getFinalHttp().stop();
		cancel(true);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Going through String accepts the code whatever boxed number type it arrived as; the tag
		// and byte counts below are read the same way.
		int num = Integer.valueOf(String.valueOf(values[0]));
		switch (num) {
		case UPDATE_START:
			if (callback != null) {
				callback.onResponeStart(Integer.valueOf(String.valueOf(values[1])));
			}
			break;
		case UPDATE_LOADING:
			if (callback != null) {
				callback.onLoading(Integer.valueOf(String
						.valueOf(values[1])),
						Long.valueOf(String.valueOf(values[2])),
						Long.valueOf(String.valueOf(values[3])));
			}
			break;
		case UPDATE_FAILURE:
			if (callback != null) {
				// values[3] is cast straight to Integer, so the error code must have been
				// published as an Integer.
				callback.onFailure(Integer.valueOf(String.valueOf(values[1])), (Throwable) values[2], (Integer) values[3], (String) values[4]);

			}
			break;
		}
		super.onProgressUpdate(values);
	}
	
	@Override
	public void callBack(long count, long current, boolean mustNoticeUI) {
		if (callback != null) {
			publishProgress(UPDATE_LOADING, mTag, count, current);
		}
	}

}
