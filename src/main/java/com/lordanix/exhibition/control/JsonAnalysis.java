package com.lordanix.exhibition.control;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 获取服务器的json数据
 */
public class JsonAnalysis {

	private static JsonAnalysis instance;

	private JsonAnalysis() {
	}

	public static synchronized JsonAnalysis getInstance() {
		if (instance == null) {
			instance = new JsonAnalysis();
		}
		return instance;
	}

	/**
	 * GET 请求, 返回内容; 请求失败或状态码不是200时返回null
	 */
	public String getHttpJsonData(String url) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
