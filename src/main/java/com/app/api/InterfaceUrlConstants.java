/*
 * Relative endpoint paths for the server API, one constant per request and none with a host or
 * scheme. Most end in .jwml, while feedback and the card payment paths sit under subdirectories.
 */
package com.app.api;

/**
 * Only static constants live here; URL_DOWNLOADGREETING_MEMBERS holds the same path as
 * URL_DOWNLOADMEMBERS, so both searches reach one endpoint.
 */
public class InterfaceUrlConstants {

	// 注册

	public final static String URL_REGISTER = "register.jwml";

	// 反馈

	public final static String URL_FEEDBACK = "sys/feedback";
	// 登录

	public final static String URL_LOGIN = "login.jwml";

	// 搜索附近的人

	public final static String URL_DOWNLOADMEMBERS = "downloadMembers.jwml";

	// 喜欢搜索附近的人

	public final static String URL_DOWNLOADGREETING_MEMBERS = "downloadMembers.jwml";

	// 打招呼

	public final static String URL_SAYHELLO = "sayHello.jwml";

	/**
	 * Batch greeting path, separate from the single-member sayHello path above.
	 */
	public final static String URL_SAYHELLOS = "sayHellos.jwml";

	// 上传图片

	public final static String URL_UPLOADIMAGE = "uploadImage.jwml";

	// 获取消息列表

	public final static String URL_GETMESSAGEBOXLIST = "getMessageBoxList.jwml";

	// 获取消息详情

	public final static String URL_GETMESSAGEBOXINFO = "getMessageBoxInfo.jwml";

	// 发送信息

	public final static String URL_SENDMESSAGES = "sendMessages.jwml";

	// 信息已读

	public final static String URL_READMESSAGE = "readMessage.jwml";

	// 更改个人信息

	public final static String URL_UPLOADMYINFO = "uploadMyInfo.jwml";

	// 根据用户id获取个人相册

	public final static String URL_GETUSER_PHOTO = "getUserPhoto.jwml";

	// 根据id获取个人最新信息

	public final static String URL_GET_NEW_MEMBER_INFO = "findMember.jwml";

	// 删除相册 照片

	public final static String URL_DEL_USERPHOTO = "delUserPhoto.jwml";

	// 获取版本信息

	public final static String URL_CHECK_VERSION = "isUpdateApk.jwml";

	// 高速处理验证信息

	public final static String URL_ARTIFICIAL_AUDIT = "noCheat.jwml";

	public final static String URL_VERIFY_IDCARD = "idcardVerify.jwml";

	/********************* 支付 *********************/

	public final static String URL_FENG_HUANG_ORDERS = "netpay/fengHuangSpPlaceOrder.jwml";

	/**
	 * Sits at the root rather than under netpay/, unlike the card payment paths.
	 */
	public final static String URL_MMSDK_ORDERS = "payByMmsdk.jwml";

	/**
	 * Payment-state polling path, also at the root.
	 */
	public final static String URL_POLLING_SERVICE = "pollingService.jwml";

	public final static String URL_RECHARGECARD = "netpay/RechargeCard.jwml";

	/**
	 * Card payment paths share the netpay/ prefix, so changing that prefix means editing each of
	 * them.
	 */
	public final static String URL_BANKCARD = "netpay/BankCard.jwml";
	// 根据条件查询预览的用户信息列表
	public final static String URL_PREDLISTMEMBER = "getPredListMember.jwml";

}
