/*
 * Sends a GET or a POST to the one address given at construction, each time with a new
 * DefaultHttpClient. The two methods report failure differently: PostCommit returns null, while
 * GetCommit returns the string "error", which callers such as Form_Serch compare against.
 */
package com.lordanix.exhibition.control;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 对一个地址的 GET/POST 提交
 */
public class HTTPCommit implements ICommit {

	private String url;

	public HTTPCommit(String url) {
		this.url = url;
	}

	/**
	 * POST data 到地址, 返回响应内容; 失败返回null. Action 不用, 地址已定.
	 */
	@Override
	public byte[] PostCommit(String data, int Action) {
		try {
			HttpPost httpPost = new HttpPost(url);
			// The body is sent as a UTF-8 string entity.
			httpPost.setEntity(new StringEntity(data, HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Any other status, like an exception, falls through to the null at the end.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GET 地址, timeout 为超时(毫秒); 返回内容, 失败或状态码不是200返回 "error"
	 */
	@Override
	public String GetCommit(int timeout) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The same value limits both connecting and waiting for data: GetCommit(10000) allows
			// 10 s for each.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, timeout);
			HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// UTF-8 is used only when the response declares no charset of its own.
				return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}
}
