package mm.purchasesdk.core.auth;

/**
 * OpenMM resp AuthCache file
 */
public class Auth {
	
	/**
	 * 手机Imei
	 */
	public String imei;
	
	/**
	 * 服务商Imsi
	 */
	public String imsi;

	/**
	 * 手机号码
	 */
	public String mobilePhone;
	
	/**
	 * 内容ID
	 */
	public String cotnentID;
	
	/**
	 * 计费点代码
	 */
	public String paycode;
	
	/**
	 * 游戏/软件ID
	 */
	public String appuid;
	
	/**
	 * 计费时间
	 */
	public String orderTime;
	
	/**
	 * 计费有效时间(从)<br>
	 * 单位为毫秒
	 */
	public long notBefore;
	
	/**
	 * 计费有效时间(至)<br>
	 * 单位为毫秒
	 */
	
	public long notAfter;
	
	/**
	 * 数字摘要算法名称
	 */
	public String digestAlg;
	
	/**
	 * 数字摘要
	 */
	public String digest;
	
	/**
	 * 数字签名时间戳
	 */
	public String timestamp;
	
	/**
	 * 签名值
	 */
	public String signatureValue;
	
	public long getNotBefore() {
		return notBefore;
	}
	
	public long getNotAfter() {
		return notAfter;
	}
	
}
