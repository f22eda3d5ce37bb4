/*
 * A singleton booth-search service. Each method builds a GET URL from a token, a search or area
 * code, and the page and size it is given, then turns the "data" array into ExhibitPositionInfo
 * items of name, price and status. All three methods share the same read-and-parse steps. The
 * search and direct methods call the same endpoint and differ only in where the token comes from.
 */
package com.lordanix.exhibition.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import com.lordanix.exhibition.domain.ExhibitPositionInfo;
import com.lordanix.exhibition.domain.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title: SubregionPlaceService.java
 * 
 * 
 *         Description: 分区展位服务类
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SubregionPlaceService {

	private final String TAG = "SubregionPlaceService";

	private SubregionPlaceService() {
		// 构造
	}

	public static SubregionPlaceService getInstance() {
		// The holder idiom: the instance is built once, the first time this method is called.
		return SubregionPlaceInstance.instance;
	}

	/**
	 * 单态处理类
	 * 
	 * 
	 */
	private static class SubregionPlaceInstance {
		private static final SubregionPlaceService instance = new SubregionPlaceService();
	}

	Integer page = 1; // 每页数据的页数
	Integer size = 50; // 每页数据的条数

	/**
	 * 展位搜索列表
	 * 
	 * @param token
	 * @param queryKey
	 * @param encode
	 * @return
	 */
	@SuppressLint("NewApi")
	public List<ExhibitPositionInfo> exhibitPositionQuery(String token,
			String queryKey, String encode, int page, int size) {
		// 结构Boothlist
		List<ExhibitPositionInfo> infoList = new ArrayList<ExhibitPositionInfo>();
		HttpClient myClient = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		// 定义网址
		String gUrl = "http://api.example/AndCategory/searchAreaMix/token/"
				+ token + "/search/" + queryKey + "/page/" + page
				+ "/size/" + size;
		// 定义get方式，通过此g访问服务器
		HttpGet myget = new HttpGet(gUrl);
		// A non-1000 status gives an empty list. If one element lacks a field, the exception is
		// caught and the items parsed so far are still returned.
		try {
			// 执行
			HttpResponse myResponse = myClient.execute(myget);
			// 取数据
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(myResponse.getEntity().getContent()));
			String temp = reader.readLine();
			while (temp != null) {
				builder.append(temp);
				temp = reader.readLine();
			}
			JSONObject jsonObject = new JSONObject(builder.toString());
			String status = jsonObject.getString("status");
			String data = jsonObject.getString("data");
			if (status.equals("1000")) { // 查询成功状态返回
				// String.isEmpty needs API level 9, which matches the class-level GINGERBREAD
				// target.
				if (!data.isEmpty()) {// 分页查询参数
					JSONArray jsonArraydata = new JSONArray(data);
					for (int i = 0; i < jsonArraydata.length(); i++) {
						JSONObject info = jsonArraydata.getJSONObject(i);
						String name = info.getString("name");
						String price = info.getString("price");
						String status2 = info.getString("status");
						ExhibitPositionInfo positionInfo = new ExhibitPositionInfo(
								name, price, status2);
						infoList.add(positionInfo);
					}
				} else {// 查询状态为1001 时返回null
					if (status.equals("1001")) {
						infoList = null;
					}
				}
				// The reader is closed only when the status is 1000 and no exception occurs.
				reader.close();
			}
		} catch (Exception e) {
			// 抓住异常
			e.printStackTrace();
		}
		return infoList;
	}

	/**
	 * 分区号码查询
	 * 
	 * @param user
	 * @param code
	 * @param encode
	 */
	public List<ExhibitPositionInfo> subregionPlaceQuery(User user, String code,
			String encode, int page, int size) {
		List<ExhibitPositionInfo> infoList = new ArrayList<ExhibitPositionInfo>();
		HttpClient myClient = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		// 定义网址
		String gUrl = "http://api.example/AndCategory/getAreaNumber/token/"
				+ user.getMd5() + "/code/" + code + "/page/" + page + "/size/"
				+ size;
		// 定义get方式，通过此g访问服务器
		HttpGet myget = new HttpGet(gUrl);
		try {
			// 执行
			HttpResponse myResponse = myClient.execute(myget);
			// 取数据
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(myResponse.getEntity().getContent()));
			String temp = reader.readLine();

			while (temp != null) {
				builder.append(temp);
				// 下一行
				temp = reader.readLine();
			}

			JSONObject jsonObject = new JSONObject(builder.toString());
			String status = jsonObject.getString("status");
			String data = jsonObject.getString("data");
			// As in the search method, an exception partway through the array leaves the
			// already-added items in the returned list.
			if (status.equals("1000")) { // 查询成功状态返回
				if (!data.isEmpty()) {
					JSONArray jsonArraydata = new JSONArray(data);
					for (int i = 0; i < jsonArraydata.length(); i++) {
						JSONObject info = jsonArraydata.getJSONObject(i);
						String name = info.getString("name");
						String price = info.getString("price");
						String status2 = info.getString("status");
						ExhibitPositionInfo positionInfo = new ExhibitPositionInfo(
								name, price, status2);
						infoList.add(positionInfo);
					}

				} else {
					if (status.equals("1001")) {
						infoList = null;
					}
				}
				reader.close();
			}
		} catch (Exception e) {
			// 抓住异常
			e.printStackTrace();
		}
		return infoList;
	}

	/**
	 * 展位直接查询
	 * 
	 * @param queryKey
	 * @param encode
	 */
	@SuppressLint("NewApi")
	public List<ExhibitPositionInfo> boothDirectQuery(User user,
			String queryKey, String encode, int page, int size) {
		// 结构Boothlist
		List<ExhibitPositionInfo> infoList = new ArrayList<ExhibitPositionInfo>();
		HttpClient myClient = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		// 定义网址
		String gUrl = "http://api.example/AndCategory/searchAreaMix/token/"
				+ user.getMd5() + "/search/" + queryKey + "/page/" + page
				+ "/size/" + size;
		// 定义get方式，通过此g访问服务器
		HttpGet myget = new HttpGet(gUrl);
		try {
			// 执行
			HttpResponse myResponse = myClient.execute(myget);
			// 取数据
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(myResponse.getEntity().getContent()));
			String temp = reader.readLine();
			while (temp != null) {
				builder.append(temp);
				temp = reader.readLine();
			}
			JSONObject jsonObject = new JSONObject(builder.toString());
			String status = jsonObject.getString("status");
			String data = jsonObject.getString("data");
			if (status.equals("1000")) { // 查询成功状态返回
				if (!data.isEmpty()) {// 分页查询参数
					JSONArray jsonArraydata = new JSONArray(data);
					for (int i = 0; i < jsonArraydata.length(); i++) {
						JSONObject info = jsonArraydata.getJSONObject(i);
						String name = info.getString("name");
						String price = info.getString("price");
						String status2 = info.getString("status");
						ExhibitPositionInfo positionInfo = new ExhibitPositionInfo(
								name, price, status2);
						infoList.add(positionInfo);
					}
				} else {// 查询状态为1001 时返回null
					if (status.equals("1001")) {
						infoList = null;
					}
				}
				reader.close();
			}
		} catch (Exception e) {
			// 抓住异常
			e.printStackTrace();
		}
		return infoList;
	}
}
