/*
 * Client for the exhibition HTTP API. Each call opens its own DefaultHttpClient, reads the whole
 * body into one string and parses it as JSON with a "status" code. Login stores the user id, token
 * and name in AppConstant and the Dao and may start an avatar download. queryList pages through
 * results with a page counter shared across calls on the same instance.
 */
package com.lordanix.exhibition.service;

import android.content.Context;
import android.net.Uri;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.domain.LordanixInfo;
import com.lordanix.exhibition.domain.User;
import com.lordanix.exhibition.ui.ontheway.service.GetPhoto;
import com.lordanix.exhibitionDBUtis.Dao;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title: ExhibitionService.java
 * 
 * 
 *         Description: 网展业务类
 */
public class ExhibitionService {

	/**
	 * Starts at 1 and is raised by assembleUrl on every queryList call, so successive calls fetch
	 * pages 1, 2, 3 and so on.
	 */
	Integer page = 1; // 每页数据的页数
	Integer size = 100; // 每页数据的条数

	/***
	 * 登录验证
	 */
	public String loginUrlCheck(String username, String password, String encode,
	                            Context context) {
		// Returns the token for status 1000 and the server's info text for 1001 to 1004. Any other
		// status returns null, and any exception returns "time out".
		String info = null;
		HttpClient myClient = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		// 定义网址
		String gUrl = "http://api.example/AndLogin/login/email/" + Uri.encode(username)
				+ "/password/" + Uri.encode(password);
		// 定义get方式，通过此g访问服务器
		HttpGet myget = new HttpGet(gUrl);

		try {
			// 执行
			HttpResponse myResponse = myClient.execute(myget);

			// 取数据
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					myResponse.getEntity().getContent()));
			String temp = reader.readLine();
			while (temp != null) {
				builder.append(temp);
				temp = reader.readLine();
			}
			JSONObject jsonObject = new JSONObject(builder.toString());
			String status = jsonObject.getString("status");

			System.out
					.println("用户名 : " + username);
			// On success this sets static AppConstant fields and adds the user to the Dao. If a
			// later step throws, info is replaced by "time out", even though the token was already
			// stored.
			if (status.equals("1000")) { // 登录成功状态返回
				String userdata = jsonObject.getString("data");
				JSONObject jsondata = new JSONObject(userdata);
				// 解析Json，获取到用户对应的md5
				info = jsondata.getString("token");

				Dao dao = Dao.getInstance(context);
				AppConstant.USER_ID = jsondata.getString("user_id");
				System.out.println("用户Id : "+AppConstant.USER_ID);
				AppConstant.TOKEN = info;

				// 将用户信息加入数据库
				dao.addUser(AppConstant.USER_ID, username, info);

				// 保存用户名称
				AppConstant.USER_NAME = username;
				// 判断是否已经本地保存有头像。如果没有需要从网络上下载
				File image = new File(context.getFilesDir() + "/"
						+ AppConstant.USER_NAME + ".jpg");
				// The avatar file is the user name plus .jpg in the app files dir; GetPhoto is
				// started only when that file is missing.
				if (!image.exists()) {

					if (AppConstant.USER_ID != null) {
						GetPhoto getPhoto = new GetPhoto(context);
						getPhoto.start();
					}
				} else {
					// 本地存在头像
					// 改变静态常量中isPhoto标识;
					AppConstant.isPhoto = true;
				}
			} else if (status.equals("1001") || status.equals("1002")
					|| status.equals("1003") || status.equals("1004")) {
				info = jsonObject.getString("info");
			}
			// The reader is closed only on the normal path, not after an exception.
			reader.close();
		} catch (Exception e) {
			// 抓住异常
			info = "time out";
		}
		return info;
	}

	/*
	 * ==================================查询操作=================================
	 */

	/**
	 * 查询列表
	 * 
	 * @param queryKey
	 * @param encode
	 */
	public List<LordanixInfo> queryList(User user, String queryKey, String encode) {

		// 结构infolist
		List<LordanixInfo> infoList = new ArrayList<LordanixInfo>();
		// Returns an empty list when the status is not 1000 or data is empty, and null on any
		// network or parse failure.
		HttpClient myClient = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		// 定义网址
		String gUrl = assembleUrl(user.getMd5(), queryKey, page, size);
		// 定义get方式，通过此g访问服务器
		HttpGet myget = new HttpGet(gUrl);
		try {
			// 执行
			HttpResponse myResponse = myClient.execute(myget);
			// 取数据
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					myResponse.getEntity().getContent()));
			String temp = reader.readLine();
			while (temp != null) {
				builder.append(temp);
				temp = reader.readLine();
			}
			JSONObject jsonObject = new JSONObject(builder.toString());
			String status = jsonObject.getString("status");
			String info = jsonObject.getString("info");
			String data = jsonObject.getString("data");

			if (status.equals("1000")) { // 查询成功
				if (data != null && data != "" && !data.equals("null")) {
					// Each element must have name, type, price and status, or getString throws and
					// the whole call returns null.
					JSONArray jsonArraydata = new JSONArray(data);
					for (int i = 0; i < jsonArraydata.length(); i++) {
						JSONObject info2 = jsonArraydata.getJSONObject(i);
						String name = info2.getString("name");
						String type = info2.getString("type");
						String price = info2.getString("price");
						String status2 = info2.getString("status");
						LordanixInfo lordanixInfo = new LordanixInfo(name, type,
								price, status2);
						infoList.add(lordanixInfo);
					}
				}
			} else if (status.equals("1001")) {
				data = jsonObject.getString("info");
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			// 网络或数据出错时返回null, 与没有结果区分开
			infoList = null;
		}
		return infoList;
	}

	/**
	 * 组装url
	 * 
	 * @param token
	 * @param search
	 * @param page
	 * @param size
	 * @return
	 */
	private String assembleUrl(String token, String search, int page, int size) {
		// 定义网址
		String gUrl = "http://api.example/AndCategory/search/" + "search/"
				+ Uri.encode(search) + "/token/" + token + "/" + "page/" + page + "/size/"
				+ size;
		// Raised after the URL is built, so this request uses the page passed in and the next call
		// gets the following page.
		this.page++;
		return gUrl;
	}

	/**
	 * 提交吐槽信息
	 * 
	 * @param hashMaps
	 * @return
	 */
	public String submitTalk(HashMap<String, String> hashMaps) {
		// Each map entry becomes one UTF-8 form field of the POST. The status string is returned,
		// or an empty string if anything fails.
		String status = "";
	
		List<BasicNameValuePair> nameValuePairs = new LinkedList<BasicNameValuePair>();
		if (hashMaps != null && !hashMaps.isEmpty()) {
			for (Map.Entry<String, String> theSet : hashMaps.entrySet()) {
				nameValuePairs.add(new BasicNameValuePair(theSet.getKey(),
						theSet.getValue()));
			}
		}
		HttpClient myClient = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		// 定义网址
		String gUrl = "http://api.example/AndLogin/setFeedback";
		// 定义post方式，通过此post访问服务器
		HttpPost mypost = new HttpPost(gUrl);
		try {
			// 设置请求参数
			UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(
					nameValuePairs, "utf-8");
			// 提交数据
			mypost.setEntity(encodedFormEntity);
			// 执行
			HttpResponse myResponse = myClient.execute(mypost);

			// 取数据
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(myResponse.getEntity().getContent()));
			String temp = reader.readLine();
			while (temp != null) {
				builder.append(temp);
				// 下一行
				temp = reader.readLine();
			}
			reader.close();
			JSONObject jsonObject = new JSONObject(builder.toString());
			status = jsonObject.getString("status");
			String info = jsonObject.getString("info");
			String data = jsonObject.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Sends a GET to the given url. It returns data for status 1000 and info for any other status,
	 * or null if the request or parse throws.
	 */
	public static String isfrom(String url) {
		String isfrom = null;
		HttpClient myClient = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		// 定义get方式，通过此g访问服务器
		HttpGet myget = new HttpGet(url);

		try {
			// 执行
			HttpResponse myResponse = myClient.execute(myget);

			// 取数据
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					myResponse.getEntity().getContent()));
			String temp = reader.readLine();
			while (temp != null) {
				builder.append(temp);
				temp = reader.readLine();
			}
			reader.close();
			JSONObject jsonObject = new JSONObject(builder.toString());
			String status = jsonObject.getString("status");

				System.out.println(builder.toString());
			if (status.equals("1000")) { // 请求成功状态返回
				String userdata = jsonObject.getString("data");
				isfrom = userdata;
			} else {
				isfrom = jsonObject.getString("info");
			}
		} catch (Exception e) {
			// 抓住异常
			System.out.println(e.toString());
		}
		return isfrom;
	}

}
