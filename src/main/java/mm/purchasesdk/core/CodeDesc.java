/*
 * Holds the description and reason strings for one error code.
 */
package mm.purchasesdk.core;

/**
 * 错误码描述
 * 
 */
public class CodeDesc {
	public String mDescription = null;
	public String mReason = null;

	public CodeDesc(String description, String reason) {
		mDescription = description;
		mReason = reason;
		
	}
}
