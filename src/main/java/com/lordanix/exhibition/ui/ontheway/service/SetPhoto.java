/*
 * Background thread that uploads the profile photo held in AppConstant.Photo and, once the server
 * confirms, caches the same bitmap locally. The bitmap is turned into a string with
 * OnTheWayUtils.bitmaptoString and posted as d beside user_id. If Photo is null, only user_id is
 * sent. A 200 reply is passed to OnTheWayUtils.getPhoto, and a non-empty result counts as success.
 * On success Photo is written to USER_NAME + ".jpg" in private storage and SETPHOTO_SUCCESS goes
 * to the handler. Every other outcome sends AppConstant.ERROR with a user-facing text.
 */
package com.lordanix.exhibition.ui.ontheway.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.utils.OnTheWayUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class SetPhoto extends Thread implements Runnable {

	private Message msg = new Message();

	private String SERVER_URL = "http://api.server.example/index.php/AppOnTheWay/setHeadPortraits";

	private Context context;

	private Handler handler;

	public SetPhoto(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void run() {
		System.out.println("--上传头像--");
		HttpPost httpRequest = new HttpPost(SERVER_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", AppConstant.USER_ID));
		if (AppConstant.Photo != null) {
			// The conversion runs on this worker thread, before the request is built, so a large
			// bitmap does not hold up the caller.
			String d = OnTheWayUtils.bitmaptoString(AppConstant.Photo, 100);
			params.add(new BasicNameValuePair("d", d));
		}
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params,
					HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				String str = OnTheWayUtils.getPhoto(strResult);
				// Both null and empty count as failure, so a reply from which getPhoto extracts
				// nothing is treated as a rejected upload.
				if (str != null && !str.equals("")) {
					// These fields are set before the file write, so an IOException while saving
					// overwrites them with an error in the catch below.
					msg.what = AppConstant.SETPHOTO_SUCCESS;
					msg.obj = "上传头像成功!";
					// The local copy is written only after the server accepts the upload, so the
					// cached file matches what the server holds.
					FileOutputStream fos = context.openFileOutput(
							AppConstant.USER_NAME + ".jpg", Context.MODE_PRIVATE);
					AppConstant.Photo.compress(Bitmap.CompressFormat.PNG, 50,
							fos);
					fos.flush();
					fos.close();

				} else {
					msg.what = AppConstant.ERROR;
					msg.obj = "头像上传失败!请稍后尝试!";
				}

			} else {
				msg.what = AppConstant.ERROR;
				msg.obj = "头像上传失败!请稍后尝试!";
			}
		} catch (IOException e) {
			if (e instanceof UnknownHostException) {
				msg.what = AppConstant.ERROR;
				msg.obj = "头像上传失败!无网络连接!";
			} else if (e instanceof ConnectTimeoutException) {
				msg.what = AppConstant.ERROR;
				msg.obj = "头像上传失败!网络不给力,请求超时!";
			} else {
				msg.what = AppConstant.ERROR;
				msg.obj = "头像上传失败!请稍后重试!!";
				System.out.println("IO " + e.toString());
			}

		}

		// Sent without a null check, so this class needs a non-null handler.
		handler.sendMessage(msg);
	}

}
