package com.app.util.net;

import android.content.Context;

import com.app.YYApplication;
import com.app.api.RequestUtils;
import com.app.constants.CodeConstants;
import com.app.constants.Constants;
import com.app.constants.KeyConstants;
import com.app.model.HttpResponseFailureException;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.string.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * 与服务器的HTTP通讯：POST json、上传文件、断点续传下载。
 * 服务器地址取自manifest的meta-data "api_host"（Constants.API_HOST），接口路径为相对路径，如"register.jwml"。
 * 每个请求带上客户端信息clientData和会话cookie（sessionId）。
 * 成功返回应答内容String（下载返回File）；失败不抛出，而是返回HttpResponseFailureException。
 */
public class YouYuanHttp {

	private static YouYuanHttp instance;

	private final Context mContext;
	private final String host;
	private int timeout = 30 * 1000;

	private YouYuanHttp(Context context) {
		mContext = context.getApplicationContext();
		host = Tools.getMeta(mContext, Constants.API_HOST);
	}

	public static synchronized YouYuanHttp getInstance(Context context) {
		if (instance == null) {
			instance = new YouYuanHttp(context);
		}
		return instance;
	}

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public Object postJson(String path, JSONObject json, EntityCallBack callBack) {
		HttpURLConnection conn = null;
		try {
			json.put(KeyConstants.KEY_CLIENTDATA, clientData());
			conn = openPost(path, "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			return readString(conn);
		} catch (Exception e) {
			return failure(e);
		} finally {
			close(conn);
		}
	}

	/** multipart/form-data：先写表单字段，再写文件流 **/
	public Object postFile(String path, HttpRequestParams params, EntityCallBack callBack) {
		HttpURLConnection conn = null;
		String boundary = "----YouYuan" + System.currentTimeMillis();
		try {
			params.put(KeyConstants.KEY_CLIENTDATA, clientData().toString());
			conn = openPost(path, "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			for (Map.Entry<String, String> field : params.strings.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
						+ "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			for (Map.Entry<String, InputStream> file : params.streams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + file.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				copy(file.getValue(), out, 0, 0, 0, null);
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			out.close();
			return readString(conn);
		} catch (Exception e) {
			return failure(e);
		} finally {
			close(conn);
		}
	}

	/**
	 * GET下载到target；isResume时从已有长度处续传（Range），416表示文件已下载完整。
	 * 约每rate毫秒回调一次进度。
	 */
	public Object download(String url, HttpRequestParams params, String target, boolean isResume, int rate,
			EntityCallBack callBack) {
		HttpURLConnection conn = null;
		File file = new File(target);
		try {
			if (params != null) {
				StringBuilder query = new StringBuilder(url.contains("?") ? "&" : "?");
				for (Map.Entry<String, String> field : params.strings.entrySet()) {
					query.append(field.getKey()).append('=').append(StringUtils.getURLEncode(field.getValue())).append('&');
				}
				url += query;
			}
			long start = isResume && file.exists() ? file.length() : 0;
			conn = open(url);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code == CodeConstants.HTTP_CODE_DOWNLOAD_COMPLETE) {
				return file;
			}
			if (code / 100 != 2) {
				return new HttpResponseFailureException(code, conn.getResponseMessage());
			}
			if (code != 206) {
				start = 0; // 不是续传应答，从头写
			}
			OutputStream out = new FileOutputStream(file, start > 0);
			try {
				copy(conn.getInputStream(), out, start + conn.getContentLengthLong(), start, rate, callBack);
			} finally {
				out.close();
			}
			return file;
		} catch (Exception e) {
			return failure(e);
		} finally {
			close(conn);
		}
	}

	/**
	 * APIAsyncTask.cancel calls this before cancel(true), also for a task that has ended (removeAsyncTask after each
	 * reply). Every screen shares this client, so no request is broken off here: the cancelled task's reply is
	 * dropped by AsyncTask, and the other screens' requests go on.
	 */
	public void stop() {
	}

	private JSONObject clientData() {
		YYApplication app = YYApplication.getInstance();
		return RequestUtils.clientDataRequest(app == null ? null : app.getClientData());
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	private HttpURLConnection openPost(String path, String contentType) throws Exception {
		HttpURLConnection conn = open(host + path);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		String sessionId = YYPreferences.getInstance(mContext).getSessionId();
		if (!StringUtils.isEmpty(sessionId)) {
			conn.setRequestProperty("Cookie", KeyConstants.KEY_SESSIONID + "=" + sessionId);
		}
		return conn;
	}

	private Object readString(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		if (code / 100 != 2) {
			return new HttpResponseFailureException(code, conn.getResponseMessage());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(conn.getInputStream(), out, 0, 0, 0, null);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private void copy(InputStream in, OutputStream out, long count, long current, int rate, EntityCallBack callBack)
			throws Exception {
		byte[] buffer = new byte[8192];
		long last = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			if (callBack != null && System.currentTimeMillis() - last >= rate) {
				last = System.currentTimeMillis();
				callBack.callBack(count, current, false);
			}
		}
		if (callBack != null) {
			callBack.callBack(count, current, true);
		}
	}

	private HttpResponseFailureException failure(Exception e) {
		LogUtils.e(e);
		return new HttpResponseFailureException(0, e.toString());
	}

	private void close(HttpURLConnection conn) {
		if (conn != null) {
			conn.disconnect();
		}
	}
}
