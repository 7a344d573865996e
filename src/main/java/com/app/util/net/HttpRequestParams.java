package com.app.util.net;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传文件的请求参数：表单字段与文件流（multipart/form-data）
 */
public class HttpRequestParams {

	final Map<String, String> strings = new LinkedHashMap<String, String>();
	final Map<String, InputStream> streams = new LinkedHashMap<String, InputStream>();

	public void put(String key, String value) {
		strings.put(key, value);
	}

	public void put(String key, InputStream stream) {
		streams.put(key, stream);
	}
}
