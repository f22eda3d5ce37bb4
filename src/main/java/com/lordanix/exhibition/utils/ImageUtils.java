/*
 * Downloads an image over HTTP and decodes it to a Bitmap. getNetBitmap does the GET, returns null
 * for a non-200 status and decodes the whole body in memory. getBitmap wraps it, skips null or
 * empty URLs and turns any exception into null, so callers need only a null check.
 */
package com.lordanix.exhibition.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络图片
 */
public class ImageUtils {

	/** 下载图片; 状态码不是200或不是图片时为null, 网络错误抛出 */
	public static Bitmap getNetBitmap(String url) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			return null;
		}
		// The full body is read into memory before decoding.
		byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
		// decodeByteArray returns null when the bytes are not an image it can decode.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 下载图片, 任何失败都返回null */
	public static Bitmap getBitmap(Context context, String url) {
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		try {
			return getNetBitmap(url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
