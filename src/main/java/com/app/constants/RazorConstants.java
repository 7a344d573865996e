/*
 * Defines string identifiers for user actions: uploads, navigation and payment choices, grouped by
 * screen in the comments beside them. All fields are static final String literals, so callers get
 * inlined copies and only ever see the values. Several values do not spell out their field names,
 * so matching should rely on the value text. Each payment-prompt group repeats one set of seven
 * suffixes, ClickPay, SurePay, MobilePay, a lower-case "pay" entry, PrepaidCardPay, BankCardPay
 * and CreditCardPay, behind a prefix of its own.
 */
package com.app.constants;

/**
 * Has only static members and no instance state. Identical literals would be interned to one
 * String, so two fields with the same value would be indistinguishable to callers.
 */
public class RazorConstants {

    //点击上传头像
    public static final String STAER_UPLOAD_HEAD_IMAHE = "startUploadHeadImage";

    //上传头像成功
    public static final String SUCCESS_UPLOAD_HEAD_IMAHE = "successUploadHeadImage";

    //点击上传照片
    public static final String STAER_UPLOAD_PHOTO_IMAHE = "startUploadPhotoImage";

    //上传照片成功
    public static final String SUCCESS_UPLOAD_PHOTO_IMAHE = "successUploadPhotoImage";

    /**
     * The field prefix RECR differs from its value, "receRealMail". Code matching these
     * identifiers uses the value.
     */
    public static final String RECR_REAL_MAIL = "receRealMail";

    public static final String SEND_REAL_MAIL = "sendRealMail";

    public static final String SEND_MAIL = "sendMail";

    public static final String LOOKED_PRE = "lookedPre";

    public static final String MATCHMAKER_MAIL = "matchmakerMail";

    /**
     * Uses an underscore, "basic_back", unlike the camel-case values elsewhere in this class.
     */
    public static final String BASIC_BACK = "basic_back";

    /**
     * The value is just "tab", shorter than the field name HOME_TAB.
     */
    public static final String HOME_TAB = "tab";

    /**
     * 查看预缘页面操作
     **/
    //点击上一个
    public static final String PRE_PREVIOUS_PRE = "prePreviousPre";
    //点击跳过
    public static final String PRE_NEXT_PRE = "preNextPre";
    //点击打招呼
    public static final String PRE_SAY_HELLO = "preSayHello";
    //点击个人空间
    public static final String PRE_ENTER_SPACE = "preEnterOppositeSpace";

    //查看预缘页面特权提示选择
    public static final String PRE_TITLE_CLICK_PAY = "preTitleClickPay";
    public static final String PRE_TITLE_SURE_PAY = "preTitleSurePay";
    public static final String PRE_TITLE_MOBILE_PAY = "preTitleMobilePay";
    /**
     * Ends in lower-case "pay", unlike "ClickPay" or "SurePay" above. The fourth entry of every
     * payment group keeps this casing, and matching is case-sensitive.
     */
    public static final String PRE_TITLE_UNICOM_PAY = "preTitleUnicompay";
    //点卡支付
    public static final String PRE_TITLE_PREPAID_CARD_PAY = "preTitlePrepaidCardPay";
    //银行卡支付
    public static final String PRE_TITLE_BANK_CARD_PAY = "preTitleBankCardPay";
    //信用卡支付
    public static final String PRE_TITLE_CREDIT_CARD_PAY = "preTitleCreditCardPay";

    //查看预缘页面支付方式选择
    public static final String PRE_VISIBLE_LIMIT_CLICK_PAY = "preVisibleLimitClickPay";
    /**
     * Same seven-suffix set as the title-prompt group above, with the prefix "preVisibleLimit".
     * Groups differ only in prefix, so a new payment choice needs one constant per prefix.
     */
    public static final String PRE_VISIBLE_LIMIT_SURE_PAY = "preVisibleLimitSurePay";
    public static final String PRE_VISIBLE_LIMIT_MOBILE_PAY = "preVisibleLimitMobilePay";
    public static final String PRE_VISIBLE_LIMIT_UNICOM_PAY = "preVisibleLimitUnicompay";
    //点卡支付
    public static final String PRE_VISIBLE_LIMIT_PREPAID_CARD_PAY = "preVisibleLimitPrepaidCardPay";
    //银行卡支付
    public static final String PRE_VISIBLE_LIMIT_BANK_CARD_PAY = "preVisibleLimitBankCardPay";
    //信用卡支付
    public static final String PRE_VISIBLE_LIMIT_CREDIT_CARD_PAY = "preVisibleLimitCreditCardPay";

    /**
     * 对方信息页面特权提示选择
     **/
    //点击返回
    public static final String OPPOSITE_INFO_BACK = "oppositeInfoBack";
    //点击打招呼
    public static final String OPPOSITE_SAY_HELLO = "oppositeSayHello";
    //点击上个预缘
    public static final String OPPOSITE_PREVIOUS_PRE = "oppositePreviousPre";
    //点击下个预缘
    public static final String OPPOSITE_NEXT_PRE = "oppositeNextPre";

    //点击头像
    public static final String ENTER_OPPOSITE_PHOTO = "enterOppositePhoto";
    //对方照片可见特权
    public static final String LOOKED_OPPOSITE_PHOTO = "lookedOppositePhoto";
    //信息可见特权
    public static final String INTERCEPT_INFO = "interceptInfo";
    //头像可见特权
    public static final String INTERCEPT_HEAD_IMAGE = "interceptHeadImage";

    /**
     * The third repetition of the payment set, here with the prefix "oppositeVisibleLimit". Each
     * value is that prefix plus the shared suffix.
     */
    public static final String OPPOSITE_VISIBLE_LIMIT_CLICK_PAY = "oppositeVisibleLimitClickPay";
    public static final String OPPOSITE_VISIBLE_LIMIT_SURE_PAY = "oppositeVisibleLimitSurePay";
    public static final String OPPOSITE_VISIBLE_LIMIT_MOBILE_PAY = "oppositeVisibleLimitMobilePay";
    public static final String OPPOSITE_VISIBLE_LIMIT_UNICOM_PAY = "oppositeVisibleLimitUnicompay";
    //点卡支付
    public static final String OPPOSITE_VISIBLE_LIMIT_PREPAID_CARD_PAY = "oppositeVisibleLimitPrepaidCardPay";
    //银行卡支付
    public static final String OPPOSITE_VISIBLE_LIMIT_BANK_CARD_PAY = "oppositeVisibleLimitBankCardPay";
    //信用卡支付
    public static final String OPPOSITE_VISIBLE_LIMIT_CREDIT_CARD_PAY = "oppositeVisibleLimitCreditCardPay";

    /**
     * 我的预缘页面操作
     **/
    //是否进入特权
    public static final String ALL_INFO_PERFECT = "allInfoPerfect";
    //点击设置
    public static final String ENTER_MODIFY_INFO = "enterModifyInfo";
    //修改信息界面返回
    public static final String MODIFY_INFO_BACk = "modifyInfoBack";
    //对方点进自己空间
    public static final String DAILOGUE_ENTER_SPACE = "dialogueEnterOppositeSpace";

    /**
     * The value prefix is "mySelfInfo" with a capital S, while the field names use MYSELF. Go by
     * the value when matching.
     */
    public static final String MYSELF_INFO_CLICK_PAY = "mySelfInfoClickPay";
    public static final String MYSELF_INFO_SURE_PAY = "mySelfInfoSurePay";
    public static final String MYSELF_INFO_MOBILE_PAY = "mySelfInfoMobilePay";
    public static final String MYSELF_INFO_UNICOM_PAY = "mySelfInfoUnicompay";
    //点卡支付
    public static final String MYSELF_INFO_PREPAID_CARD_PAY = "mySelfInfoPrepaidCardPay";
    //银行卡支付
    public static final String MYSELF_INFO_BANK_CARD_PAY = "mySelfInfoBankCardPay";
    //信用卡支付
    public static final String MYSELF_INFO_CREDIT_CARD_PAY = "mySelfInfoCreditCardPay";

    /**
     * "lookedMail" sits outside the payment groups and has no prefix tying it to a screen.
     */
    public static final String LOOKED_MAIL = "lookedMail";

    //点击关闭升级界面
    public static final String UPGRADE_BACK = "upgradeBack";
    //点立即激活
    public static final String YYBI_JI_HUO = "jihuo";

    /**
     * 待聊页面操作
     **/
    //点击返回
    public static final String DIALOGUE_BACK = "dialogueBack";
    //点击购买特权
    public static final String DIALOGUE_CLICK_PAY = "dialogueClickPay";
    /**
     * Continues the dialogue payment group begun by DIALOGUE_CLICK_PAY, with the prefix "dialogue"
     * and the same suffixes as the other pages.
     */
    public static final String DIALOGUE_SURE_PAY = "dialogueSurePay";
    public static final String DIALOGUE_MOBILE_PAY = "dialogueMobilePay";
    public static final String DIALOGUE_UNICOM_PAY = "dialogueUnicompay";
    //点卡支付
    public static final String DIALOGUE_PREPAID_CARD_PAY = "dialoguePrepaidCardPay";
    //银行卡支付
    public static final String DIALOGUE_BANK_CARD_PAY = "dialogueBankCardPay";
    //信用卡支付
    public static final String DIALOGUE_CREDIT_CARD_PAY = "dialogueCreditCardPay";

    /**
     * 支付页面操作
     **/
    //点击返回
    public static final String PAYMENT_BACK = "payMentBack";
    //充值结果
    public static final String SP_FAILURE_PREPAID_CARD_PAY = "spFailureToPrepaidCardPay";
    /**
     * Like the prepaid-card entry above, the values insert "To" after "spFailure"
     * ("spFailureToBankCardPay"), which the field names omit.
     */
    public static final String SP_FAILURE_BANK_CARD_PAY = "spFailureToBankCardPay";
    public static final String SP_FAILURE_CREDIT_CARD_PAY = "spFailureToCreditCardPay";

}
