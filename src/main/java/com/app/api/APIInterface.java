/*
 * Declares the network API as pairs of methods. The Async form takes an HttpResponeCallBack and
 * returns the APIAsyncTask running the request. The blocking form takes an EntityCallBack, returns
 * the parsed result and may throw HttpResponseFailureException. The blocking forms carry the
 * argument lists of the calls APIAsyncTask makes on APIDataMode, and its params arrays follow
 * their argument order. File download is declared only in its Async form.
 */
package com.app.api;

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
import com.app.util.net.EntityCallBack;
import com.app.util.net.HttpRequestParams;
import com.app.util.net.HttpResponeCallBack;

import java.io.InputStream;
import java.util.List;

public interface APIInterface {
	
	
		/**
		 * dataType and identity are ints; register gives back a RespRegister.
		 */
		public APIAsyncTask registerAsync(int dataType,int identity,String regReferrer,String regIntroducer,HttpResponeCallBack httpcallback);
    	public   RespRegister register(int dataType,int identity,String regReferrer,String regIntroducer,EntityCallBack callback) throws HttpResponseFailureException;
    	
        //登录
        public APIAsyncTask loginAsync(String UserId,String Pwd,HttpResponeCallBack httpcallback);
        /**
         * Reports the login outcome as a boolean.
         */
        public   boolean login (String UserId,String Pwd,EntityCallBack callback)  throws HttpResponseFailureException;
        
        //获取会员列表
        public APIAsyncTask downloadMembersAsync(DownloadMembers downloadMembers,HttpResponeCallBack httpcallback);
        /**
         * Returns the member list for the query held in DownloadMembers.
         */
        public   List<Member> downloadMembers(DownloadMembers downloadMembers,EntityCallBack callback)  throws HttpResponseFailureException;
        
        //打招呼
        public APIAsyncTask sayHellosAsync(String sourceMemberId,List<String> targetMemberIds,HttpResponeCallBack httpcallback);
        /**
         * Greets several members at once; the single-target sayHello at the end returns a String
         * instead.
         */
        public   boolean sayHellos(String sourceMemberId,List<String> targetMemberIds,EntityCallBack callback)  throws HttpResponseFailureException;
        
        //上传图片文件
        public APIAsyncTask uploadImageAsync(boolean useMainTempFolder,String imageId,String fileName,int fileLen,InputStream imageStream,HttpResponeCallBack httpcallback);
		/**
		 * fileLen is passed along with the stream of the image named by fileName and imageId.
		 */
		public   boolean uploadImage(boolean useMainTempFolder,String imageId,String fileName,int fileLen,InputStream imageStream,EntityCallBack callback)  throws HttpResponseFailureException;
		
        //获取收件箱
        public APIAsyncTask getMessageBoxListAsync(String fromMsgId,String maxfetch,String keyword,HttpResponeCallBack httpcallback);
        /**
         * All three inputs are Strings, including maxfetch.
         */
        public   Mail getMessageBoxList(String fromMsgId,String maxfetch,String keyword,EntityCallBack callback)  throws HttpResponseFailureException;
        
        //根据ID获取收件箱邮件
        public APIAsyncTask getMessageBoxInfoAsync(String pId,String sId,String sType,String pType,HttpResponeCallBack httpcallback);
		/**
		 * Identifies one message by four String values and returns it as a Mail.
		 */
		public   Mail getMessageBoxInfo(String pId,String sId,String sType,String pType,EntityCallBack callback)  throws HttpResponseFailureException;

		//用戶发消息
        public APIAsyncTask sendMessagesAsync(List<MessageOut> messageOutList,String strJsonMsg,HttpResponeCallBack httpcallback);
		/**
		 * Takes both a list of MessageOut and a JSON string; APIAsyncTask passes them as params[0]
		 * and params[1].
		 */
		public   boolean sendMessages(List<MessageOut> messageOutList,String strJsonMsg,EntityCallBack callback)  throws HttpResponseFailureException;
	
		//设置邮件已读
        public APIAsyncTask readMessageAsync(String messageIds,String folderId,HttpResponeCallBack httpcallback);
		/**
		 * Marks messages read; the ids and the folder are passed as Strings.
		 */
		public   boolean readMessage(String messageIds,String folderId,EntityCallBack callback)  throws HttpResponseFailureException;
		
		//填写用戶資料
        public APIAsyncTask uploadMyInfoAsync(String userId,String nickName,int age,String height,String weight,
        		String job,String theInnerWorld,String provinceId,String city,HttpResponeCallBack httpcallback);
		/**
		 * Nine profile values in a fixed order, which params[0] to params[8] in APIAsyncTask
		 * follow; only age is an int.
		 */
		public   boolean uploadMyInfo(String userId,String nickName,int age,String height,String weight,
				String job,String theInnerWorld,String provinceId,String city,EntityCallBack callback)  throws HttpResponseFailureException;

		/**
		 * 下载文件方法
		 * @param fileUrlJson 服务器端文件地址
		 * @param fileLocal 本地存放完整文件目录路径和文件名称
		 * @param weatherDownloadSucNoRestart 断点续传,true为接续上次下载,false为重新下载
		 * @param uploadInterval 更新频率
		 * **/
		public APIAsyncTask download(String fileUrlJson,HttpRequestParams requestParams,final String fileLocal,final boolean weatherDownloadSucNoRestart,final int uploadInterval,HttpResponeCallBack httpcallback);
		
		//取得喜歡過的會員列表
        public APIAsyncTask downloadGreetingMembersAsync(DownloadMembers downloadMembers,HttpResponeCallBack httpcallback);
        /**
         * Uses the same query type as downloadMembers and returns a member list.
         */
        public   List<Member> downloadGreetingMembers(DownloadMembers downloadMembers,EntityCallBack callback)  throws HttpResponseFailureException;
		
		
		//取出該用戶的相冊
        public APIAsyncTask getPhotoByUserIdAsync(String userId,HttpResponeCallBack httpcallback);
        /**
         * Returns the photo list of the given user.
         */
        public   List<UserPhoto> getPhotoByUserId(String userId,EntityCallBack callback)  throws HttpResponseFailureException;
		
		
		//删除用户相片
        public APIAsyncTask delUserPhotoAsync(String userId,String imageId,HttpResponeCallBack httpcallback);
		/**
		 * Deletes one photo, named by imageId, of the given user.
		 */
		public   boolean delUserPhoto(String userId,String imageId,EntityCallBack callback)  throws HttpResponseFailureException;
		
		//APP版本更新通知
        public APIAsyncTask checkVersionAsync(HttpResponeCallBack httpcallback);
		/**
		 * Takes no input besides the callback and returns an APICheckVersion.
		 */
		public   APICheckVersion checkVersion(EntityCallBack callback)  throws HttpResponseFailureException;
        
		//人工验证结果通知
        public APIAsyncTask artificialAuditAsync(String userId,HttpResponeCallBack httpcallback);
		/**
		 * APIAsyncTask passes a login name into the parameter named userId here.
		 */
		public   boolean artificialAudit(String userId,EntityCallBack callback)  throws HttpResponseFailureException;
        
		//验证身份证二要素
        public APIAsyncTask verifyIdCardAsync(String name,String idCard,HttpResponeCallBack httpcallback);
		/**
		 * APIAsyncTask passes a user id into the parameter named name.
		 */
		public   boolean verifyIdCard(String name,String idCard,EntityCallBack callback)  throws HttpResponseFailureException;
		
		//MM SDK 下单
        public APIAsyncTask mmSDKPlaceOrderAsync(String amount,String useType,HttpResponeCallBack httpcallback);
		/**
		 * APIAsyncTask fills useType with a user id; the amount is a String.
		 */
		public   MMOrders mmSDKPlaceOrder(String amount,String useType,EntityCallBack callback)  throws HttpResponseFailureException;
		
		//用户支付成功状态查询（轮询）
        public APIAsyncTask pollingPayStateAsync(String userId,int payType,HttpResponeCallBack httpcallback);
		/**
		 * APIAsyncTask passes an order id as userId and its isPay value as payType.
		 */
		public   boolean pollingPayState(String userId,int payType,EntityCallBack callback)  throws HttpResponseFailureException;
		
		//分步注册 .银行卡支付调用通知
        public APIAsyncTask preBankCardAsync(String userId,int payType,String creditCardAccount,String creditCardBank,
        		String creditCardName,String certificateName,
        		String certificateId,
        		HttpResponeCallBack httpcallback) throws HttpResponseFailureException;
		/**
		 * Among the card details only payType is an int. The async form above is the only Async
		 * method that also declares HttpResponseFailureException.
		 */
		public   boolean preBankCard(String userId,int payType,String creditCardAccount,String creditCardBank,
				String creditCardName,String certificateName,
        		String certificateId,	
        		EntityCallBack callback)  throws HttpResponseFailureException;
		
		//分步注册 ， 移动手机钱包支付调用通知
        public APIAsyncTask prePhoneCardAsync(String userId,String payMobile,String recNo,
        		String Mobile,
        		HttpResponeCallBack httpcallback);
		/**
		 * Takes four Strings; their order matters because APIAsyncTask maps params[0] to params[3]
		 * onto them directly.
		 */
		public   boolean prePhoneCard(String userId,String payMobile,String recNo,
				String Mobile,
				EntityCallBack callback)  throws HttpResponseFailureException;
	  
        //获取 用户可打招呼列表
        public APIAsyncTask getPredListMemeberAsync(Condition condition,int startNum,int pageSize,HttpResponeCallBack httpcallback);
		/**
		 * Returns one page of members matching condition, with startNum and pageSize as ints.
		 */
		public   List<PredListMemeber> getPredListMemeber(Condition condition,int startNum,int pageSize,EntityCallBack callback)  throws HttpResponseFailureException;
        
        //获取新会员信息
        public APIAsyncTask getNewMemberInfoAsync(String userId,int dataType,int sex,HttpResponeCallBack httpcallback);
		/**
		 * dataType and sex are ints passed along with the user id.
		 */
		public   Member getNewMemberInfo(String userId,int dataType,int sex,EntityCallBack callback)  throws HttpResponseFailureException;

        //用户与某个会员打招呼
        public APIAsyncTask sayHelloAsync(String sourceMemberId,String targetMemberId,HttpResponeCallBack httpcallback);
        /**
         * Greets one member and, unlike sayHellos, returns a String.
         */
        public   String sayHello(String sourceMemberId,String targetMemberId,EntityCallBack callback)  throws HttpResponseFailureException;
}
