/*
 * Holds the outcome of one transaction exchange: a session ID, a DYQuestion string, an integer
 * result code and a map of extra result data. It is a plain holder with setters and getters and no
 * checks.
 */
package mm.purchasesdk.core.protocol;

import java.util.HashMap;

/**
 * 汇聚交易处理响应结果
 *
 */
public class MessengerResult {
	private String mSessionID;
	private String mDYQuestion;
	private int mResultCode;
	/**
	 * The setter stores the map reference it is given, and the getter returns that same map, so
	 * edits by either side are shared.
	 */
	private HashMap<String, Object> mResultInfo;

	public String getSessionID() {
		return mSessionID;
	}
	public void setSessionID(String mSessionID) {
		this.mSessionID = mSessionID;
	}
	
	public String getDYQuestion() {
		return mDYQuestion;
	}

	public void setDYQuestion(String mDYQuestion) {
		this.mDYQuestion = mDYQuestion;
	}
	
	public int getResultCode() {
		return mResultCode;
	}

	public void setResultCode(int resultCode) {
		this.mResultCode = resultCode;
	}

	public HashMap<String, Object> getResultInfo() {
		return mResultInfo;
	}

	public void setResultInfo(HashMap<String, Object> mResultInfo) {
		this.mResultInfo = mResultInfo;
	}
}
