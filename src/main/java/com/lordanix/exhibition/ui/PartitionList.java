/*
 * Shows the sub-areas of one category and opens the booth query screen for the one tapped.
 * onCreate reads the category code from the Intent and the stored credentials, then, if the
 * network check passes, calls initAdapter. initAdapter shows a progress dialog and starts
 * queryPation, which downloads the list on a background thread. The thread fills the returned list
 * and posts a result code to handler, which builds the adapter on the UI thread or shows a toast.
 * handler dismisses the dialog in every case.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PartitionList extends Activity implements AdapterView.OnItemClickListener{

	private ListView listView;
	private PartitionListAdapter adapter;
	String name;
	String password;
	String tokenMd5;
	User user;
	String code;
	public ProgressDialog progress ;
	List<SubregionPlaceInfo> list;
	/**
	 * Created on the UI thread, so handleMessage runs there. 1 means data loaded, 0 means no
	 * areas, 2 means failure.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				//没有数据
				UIHelper.ToastMessage(PartitionList.this, "没有相关分区...");
				break;
			case 1:
				//获取数据成功
				ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
				// Reads the list field, which is the same object queryPation returned and its
				// thread filled. initAdapter assigns it on the UI thread before this message can
				// be handled.
				for (Iterator<SubregionPlaceInfo> iterator = list.iterator(); iterator.hasNext();) {
					SubregionPlaceInfo subregionPlaceInfo = iterator.next();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("subregionPlaceName", subregionPlaceInfo.getName());
					map.put("subregionPlaceId", subregionPlaceInfo.getId());
					listItem.add(map);
				}
				adapter = new PartitionListAdapter(PartitionList.this, listItem);
				listView.setAdapter(adapter);
				break;
			case 2:
				//获取数据失败
				UIHelper.ToastMessage(PartitionList.this, "获取数据失败,请稍后重试");
				break;
			default:
				break;
			}
			// Runs for every result code, so the dialog closes on success, empty data and failure
			// alike.
			if(progress != null && progress.isShowing())
			{
				progress.dismiss();
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.partition_list, "分区列表", false);
		ImageView imageButton = (ImageView)findViewById(R.id.imageback);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


		MyApplicationExit.getInstance().addActivity(this);
		// The category code passed in by the caller becomes the cid in the request URL.
		code = getIntent().getStringExtra("code");
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE); 
		// Credentials fall back to empty strings when none are stored. Only the token goes into
		// the request.
		name = preferences.getString("name", "");
		password = preferences.getString("password", "");
		tokenMd5 = preferences.getString("token", "");
		user = new User();
		user.setUsername(name);
		user.setPassword(password);
		user.setMd5(tokenMd5);

		listView = (ListView)findViewById(R.id.subregionplacelistview);
		boolean bool = CheckNetworkAndTitle.getInstance().getLocalIpAddress();
		if (!bool) {
			UIHelper.ToastMessage(this, "请检查网络....");
		}else {
			initAdapter();
		}
		listView.setOnItemClickListener(this);
	} 

	private void initAdapter() {
		// Creates and shows the dialog only the first time, so repeat calls do not stack dialogs.
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("正在加载请稍后....");
			progress.show();
		}
		list = queryPation(this, user,code);
	}

	/**
	 * Returns at once with an empty list that the background thread fills in. Callers must wait
	 * for handler message 1 before reading it.
	 */
	public List<SubregionPlaceInfo> queryPation(Context context,final User user,final String id){
		final String baseUrl = "http://api.fairguide.example/AndCategory/GetCategoryAreaListByid/token/"; //分区列表
		final List<SubregionPlaceInfo> subregionPlaceList = new ArrayList<SubregionPlaceInfo>();
		final Message message = new Message();
		new Thread(){
			public void run() {
				HttpClient client = new DefaultHttpClient();
				StringBuilder builder = new StringBuilder();
				// The URL is the base path plus the token, then "/cid/" and the category id; for
				// example, token abc and id 7 end in token/abc/cid/7.
				String url = baseUrl + user.getMd5() +"/cid/"+ id;
				HttpGet myget = new HttpGet(url);
				try {
					HttpResponse urlResponse = client.execute(myget);
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlResponse.getEntity().getContent()));
					for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
						builder.append(s);
					}
					JSONObject jsonObjectdata = new JSONObject(builder.toString());
					String status = jsonObjectdata.getString("status");
					String data = jsonObjectdata.getString("data");
					// Only status "1000" counts as success. Within it, a data value of the literal
					// "null" means no areas (code 0). Any other status, and any parse or network
					// exception, gives code 2.
					if (status.equals("1000")) {
						if (!data.equals("null")) {
							JSONArray jsonArraydata = new JSONArray(data);
							for(int i = 0;i<jsonArraydata.length();i++){
								JSONObject items = jsonArraydata.getJSONObject(i);
								String name = items.getString("name");
								String areasn = items.getString("id");
								// The constructor takes the id first and the name second.
								SubregionPlaceInfo subregionPlaceInfo = new SubregionPlaceInfo(areasn, name);
								subregionPlaceList.add(subregionPlaceInfo);
							}
							message.what = 1;
							handler.sendMessage(message);
						}else {
							message.what = 0;
							handler.sendMessage(message);
						}
						bufferedReader.close();
					}else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
		return subregionPlaceList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions match list indexes, since the adapter rows were built from list in the
		// same order.
		String areasn = list.get(position).getId();
		Intent intent = new Intent(PartitionList.this, BoothQueryListActivity.class);
		intent.putExtra("code",areasn);
		startActivity(intent);

	}

}
