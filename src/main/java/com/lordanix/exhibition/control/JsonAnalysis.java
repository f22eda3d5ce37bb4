/*
 * Lazily created singleton that wraps JsonUtils.getJsonString, turning its exceptions into a null
 * result.
 */
package com.lordanix.exhibition.control;

/**
 * 获取服务器的json数据
 */
public class JsonAnalysis {

	private static JsonAnalysis instance;

	private JsonAnalysis() {
	}

	/**
	 * synchronized, so two threads calling this at once still get the same instance.
	 */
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
			// getJsonString throws on a non-200 status, so that case also ends in null here.
			return JsonUtils.getJsonString(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
