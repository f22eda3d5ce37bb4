/*
 * Shows the sub-pavilions under one pavilion, whose code arrives as the "code" intent extra, using
 * the token kept in the "user" shared preferences. onCreate builds the User and, if the network
 * check passes, initAdapter shows a progress dialog and querySubpavilion fetches the list on a
 * worker thread. The worker fills the list it has already returned, then posts what=1, 0 or 2 to
 * handler. On the main thread, handler either builds the adapter rows or shows a toast, and then
 * dismisses the dialog. Tapping a row opens PartitionList with that row's id as "code".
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
import com.lordanix.exhibition.ui.adapter.SeeSubPavilionAdapter;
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

public class SeeSubPavilionActivity extends Activity  implements AdapterView.OnItemClickListener{
	private SeeSubPavilionAdapter adapter;
	 public ProgressDialog progress;
	 private ListView listView;
	  /**
	   * Holds the same list object that querySubpavilion returns: it is still empty when assigned
	   * and is filled by the worker thread, so it is read only in handler case 1.
	   */
	  List<SubregionPlaceInfo>list;
	  String tokenMd5;
      String password;
      String name;
      User user;
      String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the findViewById calls below, which look up views from the see_sub_pavilion
		// layout passed here.
		CheckNetworkAndTitle.getInstance().getTitle( this, R.layout.see_sub_pavilion, "子展馆",false);
		 ImageView imageButton=(ImageView)findViewById(R.id.imageback);
		   imageButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		   MyApplicationExit.getInstance().addActivity(this);
		   Intent intent= getIntent();
		   code= intent.getStringExtra("code");
		   SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
			
			// A missing key reads as an empty string, so the request is still built, just with an
			// empty token segment.
			name = sp.getString("name", "");
			password = sp.getString("password", "");
			tokenMd5 = sp.getString("token", "");
          user = new User();

			user.setUsername(name);
			user.setPassword(password);
			user.setMd5(tokenMd5);
			
			listView = (ListView) findViewById(R.id.subregionplacelistview);
		 boolean bool = CheckNetworkAndTitle.getInstance().getLocalIpAddress();

			// When the check fails, no request is sent and no progress dialog appears, so the list
			// stays empty and no rows can be tapped.
			if (bool == false) {
				UIHelper.ToastMessage(SeeSubPavilionActivity.this,
						"请检查网络....");
			} else {

				initAdapter();
			}
			 listView.setOnItemClickListener(this);
	}
	private void initAdapter() {
		// Creates the dialog only once; handler dismisses it whichever result comes back.
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("正在加载请稍后....");
			progress.show();
		}
	// handler runs on the main thread, which is busy in this call until it returns, so list is
	// always assigned before handler case 1 reads it.
	list=querySubpavilion(SeeSubPavilionActivity.this,user,code);
	}
	//查看子展馆
	public List<SubregionPlaceInfo> querySubpavilion(final Context context,final User user,final String id) {
		// Returned at once, still empty; the worker adds each parsed entry before posting what=1.
		final List<SubregionPlaceInfo>SubregionPlaceList=new ArrayList<SubregionPlaceInfo>();
		final Message message = new Message();
		new Thread() {
			@Override
			public void run() {
				HttpClient httpclient = new DefaultHttpClient();
				StringBuilder builder = new StringBuilder();
				//查看该展馆下的所有子展馆信息
                String url="http://api.exhibition.example/AndCategory/subCategoryListByid/token/"+user.getMd5()+"/cid/"+ id;
				HttpGet myget = new HttpGet(url);
				try {
					HttpResponse response = httpclient.execute(myget);
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent()));
					
					 // Lines are joined with no separator, which is harmless for a JSON body.
					 for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
						
					        	builder.append(s);
							}
					JSONObject js=new JSONObject(builder.toString());
					String status=js.getString("status");//返回状态

					// A JSON null in "data" comes back from getString as the text "null", which
					// the check below treats as "no sub-pavilions" (what=0).
					String data=js.getString("data");
					
					// Only status "1000" counts as success; any other status, or any exception
					// from the request, parsing or a missing key, posts 2.
					if(status.equals("1000")){
						if (!data.equals("null")){
							JSONArray jsonArraydata = new JSONArray(data);
							for (int i = 0; i <jsonArraydata.length(); i++) {
								JSONObject sub=jsonArraydata.getJSONObject(i);
								String name=sub.getString("name");
								String sub_id=sub.getString("id");
								SubregionPlaceInfo subregionPlaceInfo=new SubregionPlaceInfo(sub_id,name);
								SubregionPlaceList.add(subregionPlaceInfo);
							}
							 message.what=1;
					            handler.sendMessage(message);
						}else{
							 message.what=0;
					            handler.sendMessage(message);
						}
				       
						bufferedReader.close();
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
		return SubregionPlaceList;	
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 0 and 2 only show a toast and leave the list empty; 1 fills the list view. The
			// dialog is dismissed after the switch in every case.
			switch (msg.what) {
			case 0:
				UIHelper.ToastMessage(SeeSubPavilionActivity.this,"没有相关子展馆...");
				break;
			case 2:
				UIHelper.ToastMessage(SeeSubPavilionActivity.this,"获取数据失败,请稍后重试");
				break;
			

			case 1:
				// Each row is a map with the keys subregionPlaceName and subregionPlaceId, and
				// onItemClick reads the id back by that key.
				ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
					for (SubregionPlaceInfo subregionPlaceInfo: list) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("subregionPlaceName", subregionPlaceInfo.getName());
							map.put("subregionPlaceId", subregionPlaceInfo.getId());
							listItem.add(map);
				         }
					adapter = new SeeSubPavilionAdapter(
					SeeSubPavilionActivity.this,
						listItem);
                 listView.setAdapter(adapter);
           break;
			}
			if (progress!=null&&progress.isShowing()) {
				progress.dismiss();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	   // The cast assumes the adapter's items are the HashMaps built in handler case 1.
	   HashMap<String,String> map = (HashMap<String,String>)listView.getItemAtPosition(position);
	   String sub_id=map.get("subregionPlaceId");
	   
	   Intent intent = new Intent(this,PartitionList.class);
		intent.putExtra("code", sub_id);
	 startActivity(intent);
	}
}
