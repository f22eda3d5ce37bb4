/*
 * Background thread that fetches messages from the server with one form POST and hands the raw
 * response body back through a Handler. The constructor's t selects the query window: 1 asks for
 * the span from AppConstant.Last_Msg_Time up to now, and 2 for the span from a value
 * UIHelper.getZDay derives from First_Msg_Time up to First_Msg_Time. On HTTP 200 the body is sent
 * with what set to t, so the receiver can tell which query answered. Every other outcome sends
 * AppConstant.ERROR with a user-facing text.
 */
package com.lordanix.exhibition.ui.ontheway.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.utils.UIHelper;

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

public class GetMsg extends Thread implements Runnable {

	private Message msg = new Message();

	private String SERVER_URL = "http://api.server.example/index.php/AppOnTheWay/getMessage";

	private Context context;

	/**
	 * Kept as a string because it is posted as-is and also parsed with Integer.parseInt; a
	 * non-numeric value throws inside run and ends in the catch-all branch with the generic error
	 * text.
	 */
	private String t;

	private Handler handler;

	public GetMsg(Handler handler, String t) {
		this.handler = handler;
		this.t = t;
	}

	public void run() {
		try {
			System.out.println("获取消息中..........");
			HttpPost httpRequest = new HttpPost(SERVER_URL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("t", t));
			// Times go out in seconds, e.g. a clock of 12,345 ms gives t2 = 12; a t other than 1
			// or 2 sends no t1 or t2 at all.
			if (Integer.parseInt(t) == 1) {
				params.add(new BasicNameValuePair("t1", AppConstant.Last_Msg_Time + ""));
				params.add(new BasicNameValuePair("t2", (System.currentTimeMillis() / 1000L) + ""));
			} else if (Integer.parseInt(t) == 2) {
				// First_Msg_Time is in seconds, so it is scaled to milliseconds for getZDay and
				// the result is divided back to seconds.
				params.add(new BasicNameValuePair("t1", UIHelper.getZDay(AppConstant.First_Msg_Time * 1000L) / 1000L
						+ ""));
				params.add(new BasicNameValuePair("t2", AppConstant.First_Msg_Time + ""));
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(params,
					HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			System.out.println("网络状态码  " + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				// Reusing t as the message code lets one handler tell the answer to query 1 from
				// the answer to query 2.
				msg.what = Integer.parseInt(t);
				msg.obj = strResult;
				handler.sendMessage(msg);
			} else {
				msg.what = AppConstant.ERROR;
				msg.obj = "获取消息失败!请稍后重试!";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			if (e instanceof UnknownHostException) {
				msg.what = AppConstant.ERROR;
				msg.obj = "获取消息失败!无网络连接!";
			} else if (e instanceof ConnectTimeoutException) {
				msg.what = AppConstant.ERROR;
				msg.obj = "获取消息失败!网络不给力,请求超时!";
			} else {
				msg.what = AppConstant.ERROR;
				msg.obj = "获取消息失败!请稍后重试!!";
				System.out.println("e " + e.toString());
			}
			if (handler != null) {
				handler.sendMessage(msg);
			}

		}

	}

}
