/*
 * Holds app-wide constant values: a sentinel, status and operator codes, sex values, message and
 * notification types, dialog and action types, payment parameters, and broadcast action and extra
 * keys. UNDEFINED_INTERGER is the -9999 sentinel that YYMyInfo uses to mark a cached number as not
 * yet loaded, so a stored value of -9999 would look unloaded and be reread on every call.
 */
package com.app.constants;

/**
 * 全局常量
 */
public class Constants {
    /** 初始化没有的值 */
    public static final int UNDEFINED_INTERGER = -9999;

    /** 管理员Id */
    public static final String ADMIN_ID = "1";

    /** 错误状态 : 成功 */
    public static final int STATUS_OK = 0;

    /** 错误状态 : 失败 */
    public static final int STATUS_FAIL = 1;
    /** 错误状态 : 校验 */
    public static final int STATUS_CHECKING = 2;
    /** 错误状态 : 支付中 */
    public static final int STATUS_PAYING = 3;

    /** 手机厂商运营商0：未订购、1：移动、2：联通、3：电信 */
    public static final String OPERATOR_DEFAULT = "0";
    /**
     * Operator codes are strings, not ints, so comparisons against them must use equals.
     */
    public static final String OPERATOR_MOBILE = "1";
    public static final String OPERATOR_UNICOM = "2";
    public static final String OPERATOR_TELECOM = "3";

    /** 快捷方式创建时如果没有明确日期，则使用此默认日期 */
    public static final String SHORTCUT_CREATED_DEFAULT_DATE = "2012-03-14T00:00:00+08:00";

    /** 性别 */
    public static final int SEX_BOY = 0;
    /**
     * Sex values are plain ints; YYMyInfo stores them with Integer.toString and parses them back
     * on read.
     */
    public static final int SEX_GIRL = 1;

    /** 消息类型 */
    //纯文本
    public static final String MAIL_TYPE_TEXT  = "TEXT";
    //音频
    public static final String MAIL_TYPE_VOICE = "VOICE";
    // 信箱没有内容
    public static final String MAIL_TYPE_EMPTY = "EMPTY";

    /** 通知中提醒类型 */
    public static final int FROM_PRE_TITLE_TYPE = 1;
    /**
     * These type ids run from 1 to 6 together with FROM_PRE_TITLE_TYPE, so a new type needs a
     * value not already used here.
     */
    public static final int FROM_PRE_VISIBLE_LIMIT_TYPE = 2;
    public static final int FROM_OPPOSITE_VISIBLE_LIMIT_TYPE = 3;
    public static final int FROM_DIALOGUE_TYPE = 4;
    public static final int FROM_MYSELF_INFO_TYPE = 5;
    public static final int FROM_SP_FAILURE_TYPE = 6;
    
    /** 写信,打招呼，修改偏好时, logFlag的值*/
    public static final String LOGFLAG = "logFlag";
    /**修改偏好后, predType的键*/
    public static final String UPDATE_PRED_TYPE = "updatePredType";
    /**
     * Dialog types and action types are separate groups that reuse the same small numbers, so a
     * value has meaning only within the group it is checked against.
     */
    public static final int ACTION_TYPE_UPGRADE = 1;
	public static final String CLOSEACTIVITY = "closeActivity";
	public static final int DIALOG_TYPE_REG = 1;
    public static final String UN_UPDATE_PRED = "unUpdatePredType";
	public static final int DIALOG_TYPE_MODIFY = 2;
	public static final int DIALOG_TYPE_UPDATEAPP = 3;
	public static final int DIALOG_TYPE_DEL_PHOTO = 4;
	/**
	 * The HANDLER_ values are bytes rather than ints; they widen to int when compared with int
	 * values.
	 */
	public static final byte HANDLER_SHOW_NOTIFICATION = 1;
	public static final int ACTION_TYPE_CLOSE = 2;
	public static final int ACTION_TYPE_DISMISS = 3;
	public static final int ACTION_TYPE_JUMP = 5;
	public static final int ACTION_TYPE_VERIFYID = 6;
	public static final byte HANDLER_SHOW_MESSAGE = 2;
	
	//MM支付时的扩展参数
	public static final String MM_AMOUNT = "30";
	public static final String MM_USE_TYPE = "20";
	public static final String API_OFFICIAL = "official";
	public static final String API_TEST = "test";
	public static final String API_PREP = "prep";
	public static final String API_HOST = "api_host";
	// 支付方式：储值卡、钱脉
	public static final int PAY_TYPE_CARD = 3;
	/**
	 * YYMyInfo.isCanSendMail compares the stored pay type with these two values; any other pay
	 * type makes it return false.
	 */
	public static final int PAY_TYPE_MM = 4;
	public static final String PAY_RETURN_TYPE = "payReturnType";
	//是否使用了钱脉或SP
	public static final String USE_MMORSP_NONE = "0";
	/**
	 * These flags are the strings "0" and "1", the same strings YYMyInfo writes for its own flags.
	 */
	public static final String USE_MMORSP_ED = "1";
	
	public static final String SP_UNEXIT_SUB = "sp_unexit_sub";
	public static final String UPDATE_PREVIOUS_MSGID = "updatelookPreviousMsgId";
    
    /** 写信界面，第三方支付，本地支付状态回传给服务器，状态为：第三方支付，回传服务器 */
    public static final String PAY_SUCCESS = "pay_success";
    /** 写信界面，第三方支付，本地支付状态回传给服务器，状态为：第三方退订回传服务器 */
    public static final String PAY_EXIT_SUB = "pay_exit_sub";
    /** 写信界面，第三方支付，本地支付状态回传给服务器，状态为：本地支付回传服务器支付失败 */
    public static final String PAY_FAIL = "pay_fail";
    /** 写信界面，第三方支付，本地支付状态回传给服务器，状态为：本地支付回传服务器支付成功 */
    public static final String PAY_SUCCESS_ED = "1";
    /** 写信界面，第三方支付，本地支付状态回传给服务器，状态为：本地支付回传服务器未支付 */
    public static final String PAY_SUCCESS_NO = "0";

	/**
	 * The sender's Intent action and the receiver's filter must use the same constant, because
	 * Android matches actions as exact strings.
	 */
	public static final String RECEIVER_MAIL_UNREAD_NUMBER_ACTION = "com.example.chat.MAIL_UNREAD_NUMBER";
	/** 写信界面，钱脉通知关闭界面的Intent标识*/
    public static final String RECEIVER_CLOSE_ACTIVITY_ACTION="com.example.chat.CLOSE_ACTIVITY";
    /** 写信界面，打招呼或回复的广播标识*/
    public static final String RECEIVER_SAY_HELLO_OR_REPLY_ACTION="com.example.chat.SAY_HELLO_OR_REPLY";
    
    /** 更新偏好的广播标识*/
    public static final String RECEIVER_UPDATE_PRED_ACTION="com.example.chat.pred";
    
	/**广播接收改变头像状态*/
    public static final String RECEIVER_UPDATE_HEAD_IMAGE = "com.example.chat.UPDATE_HEAD_IMAGE";

    /** 写信界面，第三方支付写信卡支付*/
    public static final String RECEIVER_PAY_ACTION="com.example.chat.PAY";
    
    /** 写信界面，第三方支付钱脉支付*/
    public static final String RECEIVER_MMPAY_ACTION="com.example.chat.MMPAY";
    
    /**广播接收重新换图片*/
    public static final String UPDATE_PHOTO = "updatePhoto";
    /**广播接收修改偏好，状态码*/
    public static final String UPDATE_PRED = "updatePred";
    /**广播接收上传图片*/
    public static final String UPDATE_HEAD = "updateHead";
    /**广播接收上传图片对应返回码*/
    public static final String UPDATE_HEAD_RETURN_TYPE = "updateHeadReturnType";
    /**短信类型*/
	public static final String SMS_CONTENT = "smsContent";
	/**修改偏好返回的错误代码*/
	public static final String UPDATE_ERROR = "updateError";
	//发送短信的ServiceId
	public static final String SERVICEID = "YOUR_SERVICE_ID";
	//关闭首页界面的广播标识
	public static final String RECEIVER_CLOSE_HOME_ACTIVITY_ACTION = "com.example.chat.CLOSE_HOME_ACTIVITY";
	
}
