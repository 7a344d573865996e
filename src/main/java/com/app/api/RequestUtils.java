/*
 * Builds the request payloads for the app's server calls. Each static method copies its arguments,
 * or the getters of a model object, into a new org.json JSONObject under fixed key names and
 * returns it. uploadImageRequest is the exception: it fills an HttpRequestParams with string
 * fields and an InputStream. The methods share no state, and registerRequest is the only one that
 * reads stored preferences, through a Context. On a JSONException most methods print the stack
 * trace and return the partly filled object, while sendFeedbackRequest returns null.
 */
package com.app.api;

import android.content.Context;

import com.app.model.ClientData;
import com.app.model.Condition;
import com.app.model.DownloadMembers;
import com.app.model.MessageOut;
import com.app.util.cache.YYPreferences;
import com.app.util.net.HttpRequestParams;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成每个接口的请求数据
 */
public class RequestUtils {

	/**
	 * A JSONException sets the result to null, so callers of this method, unlike the others here,
	 * must check for null before sending it.
	 */
	public static JSONObject sendFeedbackRequest(String feedbackType, String feedbackDescription,String placeID) {
		JSONObject json = new JSONObject();
		try {
			json.put("feedbackType", feedbackType);
			json.put("feedbackDescription", feedbackDescription);
			json.put("placeID",placeID);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
	/**
	 * A null clientData yields an empty object, not null. Each getter is stored under a short key,
	 * e.g. getOs_ver under "os_ver". org.json's put with a null value removes the key, so any null
	 * field is simply absent from the payload.
	 */
	public static JSONObject clientDataRequest(ClientData clientData){
		JSONObject json=new JSONObject();
		if (clientData!=null) {
			try {
				json.put("ua", clientData.getUa());
				json.put("platform",clientData.getPlatform());
				json.put("os_ver",clientData.getOs_ver());
				json.put("resolution",clientData.getResolution());
				json.put("net",clientData.getNet());
				json.put("version",clientData.getVersion());
				json.put("fid",clientData.getFid());
				json.put("imei",clientData.getImei());
				json.put("imsi",clientData.getImsi());
				json.put("userid",clientData.getUserid());
				json.put("product",clientData.getProduct());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
	/**
	 * regTime is not a parameter. It is read from YYPreferences through the context, so it holds
	 * whatever was stored there before this call.
	 */
	public static JSONObject registerRequest(Context context, int sex, int age,
			String phoneNum, String smsCenter) {
		JSONObject json = new JSONObject();
		try {
			json.put("sex", sex);
			json.put("age", age);
			json.put("phoneNum", phoneNum);
			json.put("smsCenter", smsCenter);
			json.put("regTime", YYPreferences.getInstance(context).getRegTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject loginRequest(String userId,String loginTimes) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("loginTimes", loginTimes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The memberIds list is copied into a JSONArray, so the payload holds one "id" string and a
	 * "memberIds" array in list order.
	 */
	public static JSONObject sayHellosRequest(String id,
			List<String> memberIds) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("memberIds", new JSONArray(memberIds));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject sayHelloRequest(String id, String memberId) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("memberId", memberId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * reqWrap must not be null: a null reqWrap throws NullPointerException at the first getter,
	 * which the JSONException catch does not handle. getIds is wrapped as a JSON array.
	 */
	public static JSONObject downloadMembers(DownloadMembers reqWrap) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", reqWrap.getId());
			json.put("sex", reqWrap.getSex());
			json.put("w", reqWrap.getW());
			json.put("h", reqWrap.getH());
			json.put("size", reqWrap.getSize());
			json.put("ids", new JSONArray(reqWrap.getIds()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Numbers and flags become strings here: imageSize 2048 is sent as "2048" and isAvatar true as
	 * "true". The stream is handed to params as is, and this method neither reads nor closes it.
	 */
	public static HttpRequestParams uploadImageRequest(boolean isAvatar,
			String memberId,String imageSuffix, int imageSize, InputStream image) {
		HttpRequestParams params = new HttpRequestParams();
		params.put("memberId", memberId);
		params.put("imageSuffix", imageSuffix);
		params.put("imageSize", "" + imageSize);
		params.put("image", image);
		params.put("isAvatar", String.valueOf(isAvatar));
		return params;
	}

	/**
	 * age is stored as a JSON number, while height and weight stay strings exactly as passed.
	 */
	public static JSONObject uploadMyInfo(String id, String nickName, int age,
			String height, String weight, String work, String monologue,
			String provinceId, String city) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("nickName", nickName);
			json.put("age", age);
			json.put("height", height);
			json.put("weight", weight);
			json.put("work", work);
			json.put("monologue", monologue);
			json.put("provinceId", provinceId);
			json.put("city", city);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject getMessageBoxListRequest(String msgId,
			String time, String id) {
		JSONObject json = new JSONObject();
		try {
			json.put("msgId", msgId);
			json.put("time", time);
			json.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Uses the same three keys as getMessageBoxListRequest and adds recevId.
	 */
	public static JSONObject getMessageBoxInfoRequest(String msgId,
			String time, String id, String recevId) {
		JSONObject json = new JSONObject();
		try {
			json.put("msgId", msgId);
			json.put("time", time);
			json.put("id", id);
			json.put("recevId", recevId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * A null messages list leaves the object empty, because "id" is written only inside the null
	 * check. An empty list gives "messages": [] plus id. Otherwise each MessageOut adds one object
	 * holding receiverId and content, in list order.
	 */
	public static JSONObject sendMessagesRequest(List<MessageOut> messages,
			String id) {
		JSONObject json = new JSONObject();
		try {
			if (messages != null) {
				JSONArray messageArray = new JSONArray();
				for (MessageOut messageOut : messages) {
					JSONObject messageObj = new JSONObject();
					messageObj.put("receiverId", messageOut.getReceiverId());
					messageObj.put("content", messageOut.getContent());
					messageArray.put(messageObj);
				}
				json.put("messages", messageArray);
				json.put("id", id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The parameters cross over: the receiverId argument is sent as "sendId", and id is sent as
	 * "recevId".
	 */
	public static JSONObject readMessageRequest(String id, String receiverId) {
		JSONObject json = new JSONObject();
		try {
			json.put("sendId", receiverId);
			json.put("recevId", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject getUserPhoto(String userId) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject getNewMemberInfoRequest(String id, int w, int h) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("w", w);
			json.put("h", h);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject delUserPhotoRequest(String userId, String imageId) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("imageId", imageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The single argument goes out under the key "recevId".
	 */
	public static JSONObject artificialAuditRequest(String receiverId) {
		JSONObject json = new JSONObject();
		try {
			json.put("recevId", receiverId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The idcard argument is sent under the key "code", not "idcard".
	 */
	public static JSONObject verifyIdCardRequest(String name, String idcard) {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("code", idcard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject mmPayOrderRequest(String amount, String useType) {
		JSONObject json = new JSONObject();
		try {
			json.put("amount", amount);
			json.put("useType", useType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 充值卡预支付
	 */
	public static JSONObject prePhoneCardRequest(String id, String cardNO,
			String password, String amout) {
		JSONObject json = new JSONObject();
		try {
			// serviceId is a fixed literal written into every phone-card request, not a value
			// taken from a parameter. The amount string is stored under "amout", as that key is
			// spelled here.
			json.put("serviceId", "YOUR_SERVICE_ID");
			json.put("id", id);
			json.put("cardNO", cardNO);
			json.put("password", password);
			json.put("amout", amout);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 银行卡预支付
	 */
	public static JSONObject preBankCardRequest(String userId, int amount,
			String bankcardNo, String mobilePhone, String identityNo,
			String nameOpen, String bankId) {
		JSONObject json = new JSONObject();
		try {
			// serviceId is the same fixed literal used by prePhoneCardRequest.
			json.put("serviceId", "YOUR_SERVICE_ID");
			json.put("userId", userId);
			// amount is an int here, so it goes out as a JSON number, unlike mmPayOrderRequest and
			// prePhoneCardRequest, which send their amount as a string.
			json.put("amount", amount);
			json.put("bankcardNo", bankcardNo);
			json.put("mobilePhone", mobilePhone);
			json.put("identityNo", identityNo);
			json.put("nameOpen", nameOpen);
			json.put("bankId", bankId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject pollingPayStateRequest(String userId, int payType) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			// payType is stored as a JSON number next to the userId string.
			json.put("payType", payType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取筛选集合列表
	 */
	public static JSONObject getPredListRequest(Condition condition,
			int pageNum, int pageSize) {
		JSONObject json = new JSONObject();
		try {
			// With a null condition only the paging keys are sent. For example, (null, 1, 20)
			// yields {"pageNum":1,"pageSize":20}, and a non-null condition adds its four filter
			// ids.
			if (condition != null) {
				json.put("ageId", condition.getAgeId());
				json.put("heightId", condition.getHeightId());
				json.put("provinceId", condition.getProvinceId());
				json.put("incomeId", condition.getIncomeId());
			}
			// Paging keys are written whether or not a condition is given, so every returned
			// object carries pageNum and pageSize unless a JSONException interrupts the method.
			json.put("pageNum", pageNum);
			json.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
