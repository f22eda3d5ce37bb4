/*
 * Searches exhibition areas by the "queryKey" extra and lists the matches; tapping one opens
 * BoothQueryListActivity with that area's id. onCreate loads the saved account into a User whose
 * token goes into the request. It starts the search only if the network check passes. queryPation
 * returns an empty list at once and fills it on a worker thread, then posts a code to handler. The
 * handler builds rows from that same list and closes the progress dialog.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.domain.SubregionPlaceInfo;
import com.lordanix.exhibition.domain.User;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.service.MyApplicationExit;
import com.lordanix.exhibition.ui.adapter.PartitionListAdapter;
import com.lordanix.exhibition.utils.UIHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class BoothDirectQueryListActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private PartitionListAdapter adapter;
	public ProgressDialog progress;
	/**
	 * The same object that queryPation fills in the background; the handler and onItemClick both
	 * read it.
	 */
	List<SubregionPlaceInfo> list;
	String queryKey;
	String name;
	String password;
	String tokenMd5;
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this,
				R.layout.partition_list, "分区列表", false);
		ImageView imageButton = (ImageView) BoothDirectQueryListActivity.this
				.findViewById(R.id.imageback);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BoothDirectQueryListActivity.this.finish();
			}
		});

		// 添加Activity到堆栈
		MyApplicationExit.getInstance().addActivity(this);

		Intent intent = getIntent();
		queryKey = intent.getStringExtra("queryKey");

		// 读取保存的账户信息
		SharedPreferences preferences = getSharedPreferences("user",
				MODE_PRIVATE);
		name = preferences.getString("name", "");
		password = preferences.getString("password", "");
		tokenMd5 = preferences.getString("token", "");
		user = new User();
		user.setUsername(name);
		user.setPassword(password);
		// Of these three values, only the token (md5) is read by the request below.
		user.setMd5(tokenMd5);

		listView = (ListView) this.findViewById(R.id.subregionplacelistview);
		boolean bool = CheckNetworkAndTitle.getInstance().getLocalIpAddress();
		// When the check fails, only a toast is shown: no search runs and list stays unset.
		if (!bool) {
			UIHelper.ToastMessage(this, "请检查网络....");
		} else {
			this.initAdapter();
		}
		listView.setOnItemClickListener(this);
	}

	private void initAdapter() {
		// Created once per activity; the handler dismisses it after any result code.
		if (progress == null) {
			progress = new ProgressDialog(BoothDirectQueryListActivity.this);
			progress.setMessage("正在加载请稍后....");
			progress.show();
		}
		list = new ArrayList<SubregionPlaceInfo>();
		// Receives the list the worker thread fills. The handler runs on the main looper, so case
		// 1 cannot run before onCreate returns, and by then list already holds this reference.
		list = queryPation(BoothDirectQueryListActivity.this, user, queryKey);
	}

	public List<SubregionPlaceInfo> queryPation(final Context context,
			final User user, final String queryKey) {
		final List<SubregionPlaceInfo> subregionPlaceList = new ArrayList<SubregionPlaceInfo>();
		// Sent at most once, on the code 1 or code 0 path; the failure paths use sendEmptyMessage
		// instead.
		final Message message = new Message();
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				StringBuilder builder = new StringBuilder();
				// Uri.encode escapes the query so that spaces and non-ASCII text survive as a
				// single path segment.
				String url = "http://api.fairhall.example/AndCategory/GetCategoryAreaListByname/token/"
						+ user.getMd5() + "/search/" + Uri.encode(queryKey);
				HttpGet myget = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(myget);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					for (String s = reader.readLine(); s != null; s = reader
							.readLine()) {
						builder.append(s);
					}
					JSONObject jsonObject;
					String status;
					String data;
					jsonObject = new JSONObject(builder.toString());
					status = jsonObject.getString("status");
					data = jsonObject.getString("data");
					// "1000" means success. A data value of "null" means no match (code 0), while
					// an empty array still gives code 1 and an empty list.
					if (status.equals("1000")) {
						if (!data.equals("null")) {
							JSONArray jsonArraydata = new JSONArray(data);
							for (int i = 0; i < jsonArraydata.length(); i++) {
								JSONObject item = jsonArraydata
										.getJSONObject(i);
								String name = item.getString("name");
								String areasn = item.getString("id");
								// The id comes first and the name second; the handler reads them
								// back with getId and getName.
								SubregionPlaceInfo subregionPlaceInfo = new SubregionPlaceInfo(
										areasn, name);
								subregionPlaceList.add(subregionPlaceInfo);
							}
							message.what = 1;
							handler.sendMessage(message);
						} else {
							message.what = 0;
							handler.sendMessage(message);
						}
						reader.close();
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
		return subregionPlaceList;
	}

	/**
	 * Created on the main thread during field setup, so it uses the main looper. Code 2 covers
	 * network, parse and status failures, 0 means no match, and 1 shows the results.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				UIHelper.ToastMessage(BoothDirectQueryListActivity.this,
						"获取数据失败,请稍后重试");
				break;
			case 0:
				UIHelper.ToastMessage(BoothDirectQueryListActivity.this,
						"没有相关分区...");
				break;
			case 1:
				ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
				// Rows are built in list order, so an adapter position maps straight to the same
				// index in list.
				for (SubregionPlaceInfo item : list) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("subregionPlaceName", item.getName());
					map.put("subregionPlaceId", item.getId());
					listItem.add(map);
				}
				adapter = new PartitionListAdapter(
						BoothDirectQueryListActivity.this, listItem);
				listView.setAdapter(adapter);
			}
			if (progress != null) {
				if (progress.isShowing()) {
					progress.dismiss();
				}
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked area's id is passed on as "code" for the booth query screen.
		String areasn = list.get(position).getId();
		Intent intent = new Intent(BoothDirectQueryListActivity.this,
				BoothQueryListActivity.class);
		intent.putExtra("code", areasn);
		startActivity(intent);
	}
}
