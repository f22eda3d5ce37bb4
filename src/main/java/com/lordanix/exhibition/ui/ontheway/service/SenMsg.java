/*
 * Background thread that posts one chat message to the server and reports the outcome through a
 * Handler. For a picture message the MsgMode holds a file path. The image is decoded at reduced
 * scale, rotated by the degree read for that path, and turned into a string by
 * OnTheWayUtils.bitmaptoString. That string then replaces the path in the MsgMode, together with a
 * fresh send time in seconds. The form carries user_id, d (text or encoded image), time and t
 * (message type). JSON status 1 yields SENDMSG_SUCCESS with no obj; other caught outcomes yield
 * AppConstant.ERROR with a user-facing text.
 */
package com.lordanix.exhibition.ui.ontheway.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.mode.MsgMode;
import com.lordanix.exhibition.utils.OnTheWayUtils;

import java.io.FileNotFoundException;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SenMsg extends Thread implements Runnable {

	private Message msg = new Message();

	private String SERVER_URL = "http://api.server.example/index.php/AppOnTheWay/setMessage";

	private Context context;

	/**
	 * run changes this object for picture messages, so the caller's MsgMode ends up holding the
	 * encoded image instead of the path.
	 */
	private MsgMode msgMode;


	private Handler handler;

	public SenMsg(MsgMode msgMode, Handler handler) {
		this.msgMode = msgMode;
		// Left null when none is given; run then does the upload but reports nothing.
		if (handler != null) {
			this.handler = handler;
		}
	}

	public void run() {
		try {
			HttpPost httpRequest = new HttpPost(SERVER_URL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", AppConstant.USER_ID));
			if (msgMode.getMsgType() == MsgMode.PICTURE_MSG_TYPE) {// 图片消息将其转化为字符串
				// The degree is read from the file path before decoding, while msg still holds the
				// path rather than the encoded string.
				int degree = OnTheWayUtils.readPictureDegree(msgMode.getMsg());
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// A sample size of 8 decodes at one eighth of each dimension, e.g. 4000x3000
				// becomes 500x375, about 1/64 of the pixels.
				bitmapOptions.inSampleSize = 8;
				Bitmap bitmap = BitmapFactory.decodeFile(msgMode.getMsg(),
						bitmapOptions);
				if (bitmap == null) {// 图片不存在或无法解码
					// FileNotFoundException is an IOException that is neither UnknownHostException
					// nor ConnectTimeoutException, so it is reported with the generic send-failed
					// text.
					throw new FileNotFoundException(msgMode.getMsg());
				}
				bitmap = OnTheWayUtils.rotaingImageView(degree, bitmap);
				String d = OnTheWayUtils.bitmaptoString(bitmap, 100);
				bitmap.recycle();
				// Must happen before the form is built, because d below is read back from
				// msgMode.getMsg().
				msgMode.setMsg(d);
				msgMode.setMsgTime(System.currentTimeMillis() / 1000);// 更新一遍发送时间
				bitmap.recycle();
			}
			params.add(new BasicNameValuePair("d", msgMode.getMsg()));
			params.add(new BasicNameValuePair("time", msgMode.getMsgTime() + ""));
			params.add(new BasicNameValuePair("t", msgMode.getMsgType() + ""));
			httpRequest.setEntity(new UrlEncodedFormEntity(params,
					HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				JSONObject jsonObject = new JSONObject(strResult);
				// The server signals acceptance in the body; an HTTP 200 with any status other
				// than 1 is still a failure.
				if (Integer.parseInt(jsonObject.getString("status")) == 1) {
					msg.what = AppConstant.SENDMSG_SUCCESS;

				} else {
					System.out.println(strResult);
					msg.what = AppConstant.ERROR;
					msg.obj = "发送消息失败!请稍后尝试!";
				}
			} else {
				msg.what = AppConstant.ERROR;
				msg.obj = "发送消息失败!请稍后尝试!";
			}
		} catch (IOException e) {
			if (e instanceof UnknownHostException) {
				msg.what = AppConstant.ERROR;
				msg.obj = "发送失败!无网络连接!";
			} else if (e instanceof ConnectTimeoutException) {
				msg.what = AppConstant.ERROR;
				msg.obj = "发送失败!网络不给力,请求超时!";
			} else {
				msg.what = AppConstant.ERROR;
				msg.obj = "发送失败!请稍后重试!!";
				System.out.println("IO " + e.toString());
			}

		} catch (JSONException e) {
			msg.what = AppConstant.ERROR;
			msg.obj = "解析失败!请稍后重试!!";
			System.out.println("json 错误");
		}

		// One send point covers success, server rejection and both caught exception kinds.
		if (handler != null) {
			handler.sendMessage(msg);
		}

	}

}
