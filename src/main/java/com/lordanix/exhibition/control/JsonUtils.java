/*
 * Static helpers: fromJSON maps a JSON string to an object of a given class with Gson.
 * getJsonString performs a GET and returns the body, throwing on any non-200 status. Both create a
 * new Gson or HTTP client on every call.
 */
package com.lordanix.exhibition.control;

import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * json 工具: Gson 解析和 GET 取数据
 */
public class JsonUtils {

	/**
	 * 用Gson把json转成cls的对象; json为null或不能解析时返回null
	 */
	public static Object fromJSON(String json, Class<?> cls) {
		if (json == null) {
			return null;
		}
		try {
			// Parse errors are swallowed, so the caller cannot tell bad JSON from a null input.
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * GET 请求, 返回内容; 请求失败时抛出异常(不是JSONException)
	 */
	public static String getJsonString(String url) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
		int code = httpResponse.getStatusLine().getStatusCode();
		// Any status other than 200 throws, with the code in the message; a 404, for example,
		// gives "请求失败: 404".
		if (code != 200) {
			throw new Exception("请求失败: " + code);
		}
		// UTF-8 applies only when the response names no charset.
		return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
	}
}
