/*
 * Searches pavilions by name: the "queryKey" intent extra is URL-encoded into a search request
 * carrying the stored token, which subregionQuery runs on a worker thread. Each result becomes a
 * SubregionPlaceInfo with an id, name and type, and the worker posts a what code to handler.
 * handler maps 0 to 4 to no results, re-login, parameter error, success or failure, and builds the
 * adapter rows only on success. The progress dialog opened in initAdapter is dismissed after any
 * message. Tapping a row routes by its type: "1" opens SeeSubPavilionActivity and "2" opens
 * PartitionList, each with the id as "code".
 */
package com.lordanix.exhibition.ui;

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
import com.lordanix.exhibition.ui.adapter.SubregionPlaceAdapter;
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

public class SubregionPlaceQueryListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private SubregionPlaceAdapter adapter;
	private ListView listView;
	String queryKey;
	 public ProgressDialog progress;
	 /**
	  * Holds the same list object that subregionQuery returns; the worker thread fills it, and
	  * handler reads it only in case 3.
	  */
	 List<SubregionPlaceInfo>list;
	 int size = 50;
	 String tokenMd5;
     String password;
     String name;
     User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle( this, R.layout.subregionplace_querylist, "展馆列表",false);
		 ImageView imageButton=(ImageView)findViewById(R.id.imageback);
		   imageButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		   MyApplicationExit.getInstance().addActivity(this);
		   Intent intent= getIntent();
		   queryKey= intent.getStringExtra("queryKey");
		   SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
			
			name = sp.getString("name", "");
			password = sp.getString("password", "");
			tokenMd5 = sp.getString("token", "");

			user = new User();

			user.setUsername(name);
			user.setPassword(password);
			user.setMd5(tokenMd5);
			
			listView = (ListView) findViewById(R.id.subregionplacelistview);
		 // When the network check fails, no search is made and the progress dialog is never
		 // created.
		 boolean bool = CheckNetworkAndTitle.getInstance().getLocalIpAddress();

			if (bool == false) {
				UIHelper.ToastMessage(SubregionPlaceQueryListActivity.this,
						"请检查网络....");
			} else {

				initAdapter();
			}
			 listView.setOnItemClickListener(this);
	}
	private void initAdapter() {
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("正在加载请稍后....");
			progress.show();
		}
       // handler runs on the main thread after this call returns, so list is assigned before case
       // 3 reads it.
       list=subregionQuery(SubregionPlaceQueryListActivity.this,user,queryKey);
		
	}
	//按名称从网络上搜索展馆
		public List<SubregionPlaceInfo> subregionQuery(final Context context,final User user,final String queryKey) {
			// Returned empty at once; the worker adds each parsed entry before posting what=3.
			final List<SubregionPlaceInfo>SubregionPlaceList=new ArrayList<SubregionPlaceInfo>();
			final Message message = new Message();
			new Thread() {
				@Override
				public void run() {
					
					StringBuilder builder = new StringBuilder();
					// Uri.encode percent-escapes the search text, so a query such as "a b" becomes
					// "a%20b" and cannot break the path.
					String url="http://api.exhibition.example/AndCategory/searchCategoryByName/token/"+user.getMd5()+"/search/"+Uri.encode(queryKey);
					try {
						
						HttpClient httpclient = new DefaultHttpClient();
						HttpGet myget = new HttpGet(url);
						HttpResponse response = httpclient.execute(myget);
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(response.getEntity()
										.getContent()));

						for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
							
				        	builder.append(s);
						}
						JSONObject js=new JSONObject(builder.toString());
						String status=js.getString("status");
						
						// A JSON null in "data" reads as the text "null", which leads to what=0
						// below.
						String data=js.getString("data");
						// Status mapping: "1000" is success (3, or 0 when data is null), "0001"
						// posts 1, "0002" posts 2, and "0003", any other status and any exception
						// all post 4.
						if(status.equals("1000")){
							if (!data.equals("null")){
								JSONArray jsonArraydata = new JSONArray(data);
								for (int i = 0; i <jsonArraydata.length(); i++) {
									JSONObject sub=jsonArraydata.getJSONObject(i);
									
									String name=sub.getString("name");
									String id=sub.getString("id");
									String type=sub.getString("type");
									SubregionPlaceInfo subregionPlaceInfo=new SubregionPlaceInfo(id,name,type);
									SubregionPlaceList.add(subregionPlaceInfo);
								}
								 message.what=3;
						            handler.sendMessage(message);
							}else{
								 message.what=0;
						            handler.sendMessage(message);
							}
					       
							bufferedReader.close();
							
						}else if(status.equals("0001")){
							
							 message.what=1;
					            handler.sendMessage(message);
						}else if(status.equals("0002")){
							
							 message.what=2;
					            handler.sendMessage(message);
						}else if(status.equals("0003")){
							
							 // Handled the same way as the final else branch: a generic failure.
							 handler.sendEmptyMessage(4);
						}else{
							handler.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(4);
						
					}
				
				}
			}.start();
			
			return SubregionPlaceList;	
			
		}
		
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Only case 3 touches the list view; every other case just shows a toast, and then
				// the dialog is dismissed.
				switch (msg.what) {
				case 0:
					UIHelper.ToastMessage(SubregionPlaceQueryListActivity.this,"没有相关展馆...");
					break;
				case 1:
					UIHelper.ToastMessage(SubregionPlaceQueryListActivity.this,"请重新登录");
					break;
				case 2:
					UIHelper.ToastMessage(SubregionPlaceQueryListActivity.this,"参数错误");
					break;
				case 4:
					UIHelper.ToastMessage(SubregionPlaceQueryListActivity.this,"获取数据失败,请稍后重试");
					break;
				case 3:
					ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
						for (SubregionPlaceInfo subregionPlaceInfo: list) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("subregionPlaceName", subregionPlaceInfo.getName());
								map.put("subregionPlaceId", subregionPlaceInfo.getId());
								// The type is stored in the row so that onItemClick can choose the
								// next screen.
								map.put("subregionPlaceType", subregionPlaceInfo.getType());
								listItem.add(map);
					         }
						adapter = new SubregionPlaceAdapter(
						SubregionPlaceQueryListActivity.this,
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
			 // The cast assumes the adapter's items are the HashMaps built in handler case 3.
			 HashMap<String,String> map = (HashMap<String,String>)listView.getItemAtPosition(position);
			   String code=map.get("subregionPlaceId");
			   String type=map.get("subregionPlaceType"); 

			
			   // A type other than "1" or "2" opens nothing; "1" goes to the sub-pavilion list and
			   // "2" straight to PartitionList.
			   if(type.equals("1")){
				   Intent intent = new Intent(SubregionPlaceQueryListActivity.this,SeeSubPavilionActivity.class);
					intent.putExtra("code", code);
				 startActivity(intent);
				}else if(type.equals("2")){
					Intent intent = new Intent(SubregionPlaceQueryListActivity.this,PartitionList.class);
					intent.putExtra("code", code);
					startActivity(intent);
				}
	
		}

}
