/*
 * Lists channel managers fetched as JSON and offers to call the one tapped. initAdapter shows a
 * progress dialog and calls getManagerList, which returns an empty list at once and fills it on a
 * background thread. That thread reads the response as a JSON array of objects with name, province
 * and telephone, and always posts message 1 when done. The handler then dismisses the dialog,
 * copies each Manager into a map under "name", "area" and "phonenumber", and sets a new
 * HelpListAdapter. Tapping a row reads its "phonenumber" value and asks for confirmation before
 * placing the call.
 */
package com.lordanix.exhibition.assistant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.domain.Manager;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.BaseActivity;
import com.lordanix.exhibition.utils.StringUtils;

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

public class ChannelManager extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	private HelpListAdapter adapter;
	/**
	 * Same object the background thread fills; it is read only in the handler after message 1.
	 */
	List<Manager> list;
  	/**
  	 * One map per row, keyed "name", "area" and "phonenumber", read both by the adapter and by
  	 * onItemClick.
  	 */
  	ArrayList<HashMap<String, String>> listItem;
  	public ProgressDialog progress;
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.channel_manager, "区域经理",false);
		ImageView imameButton=(ImageView) findViewById(R.id.imageback);
		imameButton.setOnClickListener(new View.OnClickListener(){@Override
		public void onClick(View v) {
			finish();
		}});
		listView = (ListView)findViewById(R.id.lv_channel_manager);
        listView.setOnItemClickListener( this );
        progress = new ProgressDialog(this);
  		progress.setMessage("正在加载请稍后....");
        initAdapter();
	}
	/**
	 * 初始化适配器
	 */
 	private void initAdapter() {

      // Shown before the request; the handler dismisses it when the thread reports back.
      if (progress!=null && !progress.isShowing()) {
    	  progress.show();
  	}
	  listItem = new ArrayList<HashMap<String,String>>();
	  list=getManagerList();
	  
	  }
	/**
	 * Returns immediately with an empty list that the thread fills later, so the list should be
	 * read only after message 1.
	 */
	public List<Manager> getManagerList() {
		

		final List<Manager> helpList=new ArrayList<Manager>();
		new Thread(){
		@Override
		public void run() {
			HttpClient client=new DefaultHttpClient();
			StringBuilder builder=new StringBuilder();
			String url="http://api.fairguide.example/AppHelper/qdjl";
			HttpGet myget=new HttpGet(url);
			try {
				HttpResponse respons=client.execute(myget);
				BufferedReader bufferedReader=new BufferedReader(
						new InputStreamReader(respons.getEntity().getContent()));
				// Lines are joined with no separator before being parsed as one JSON array.
				String billList=bufferedReader.readLine();
				while (billList!=null) {
					builder.append(billList);
					billList=bufferedReader.readLine();
				}
				if (!StringUtils.isEmpty(builder.toString())) {
				// Throws if the body is not a JSON array; the catch below then leaves the list
				// empty.
				JSONArray jsonArraydata=new JSONArray(builder.toString());	
				for (int j = 0; j < jsonArraydata.length();j++) {
					JSONObject tempOb=jsonArraydata.getJSONObject(j);

					// getString throws when a key is missing. For example, if the third object
					// lacks "telephone", the first two managers stay in the list and the rest are
					// skipped.
					String name=tempOb.getString("name");
					String province=tempOb.getString("province");
					String telephone=tempOb.getString("telephone");
					Manager helpitem=new Manager(name,province,telephone);
					helpList.add(helpitem);
				}
							
				
			}
				bufferedReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				// Sent from finally, so the dialog closes even after a failed request or parse.
				Message message=new Message();
				message.what=1;
				handler.sendMessage(message);
				
			}
		}
		}.start();
		return helpList;

	}
		
			
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);  
		    switch(msg.what){ 
		    case 1:
		 
		     if (progress!=null && progress.isShowing()) {
		    	 progress.dismiss();
			}
		    	// Each Manager becomes one row map; the keys here must match the ones read in
		    	// getView and onItemClick.
		    	for (Manager item : list) {	
		    		 HashMap<String, String> map = new HashMap<String, String>();
					 map.put("name", item.getName());
					 map.put("area", item.getArea());
					 map.put("phonenumber", item.getPhonenumber());
					 listItem.add(map);         	  
		    	}

			adapter=new HelpListAdapter(ChannelManager.this, listItem);
	     	listView.setAdapter(adapter);			
		     break;
		    }
		   }
	  };
	/**
	 * 点击列表响应事件
	 * @param parent
	 * @param view
	 * @param position 下角表
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
	      long id) {
		
		// getItemAtPosition returns the adapter's getItem result, which is the row map built in
		// the handler.
		@SuppressWarnings("unchecked")
		HashMap<String, String>map=(HashMap<String, String>)listView.getItemAtPosition(position);
    	String phonenumber=map.get("phonenumber");
		showDialDialog(phonenumber);
		
		
}
	/**
	 * Asks before calling: the positive button dials the number and the negative one only closes
	 * the dialog.
	 */
	private void showDialDialog(final String phoneNumber){
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setTitle("拨打电话");
		builder.setMessage("是否要拨打电话");
		builder.setPositiveButton("拨打",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission; the number is prefixed with "tel:" to form the URI.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
				//启动
				startActivity(phoneIntent);
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
		}
	
	/**
	 * Adapts the row maps to channel_manager_item rows showing name, area and phone number.
	 */
	class HelpListAdapter extends BaseAdapter {
		
		private List<HashMap<String, String>> dataList;
		private LayoutInflater inflater;
		

		public HelpListAdapter(Context context,List<HashMap<String, String>> itemMaps) {
			dataList = itemMaps;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		
		public int getCount() {
			return dataList.size();
		}

	
		public Object getItem(int position) {
			return dataList.get(position);
		}

		
		public long getItemId(int position) {
			return position;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates only when no recycled row is offered; otherwise the cached holder from the
			// tag is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.channel_manager_item, null);
				holder = new ViewHolder();
				
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.area = (TextView) convertView.findViewById(R.id.area);
				holder.phonenumber = (TextView) convertView.findViewById(R.id.phonenumber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
					
			holder.name.setText(dataList.get(position).get("name"));
			holder.area.setText(dataList.get(position).get("area"));
			holder.phonenumber.setText(dataList.get(position).get("phonenumber"));
			return convertView;
		}
		/**
		 * Appends to the list given to the constructor, which is the activity's listItem.
		 */
		public void addItem(HashMap<String, String> map){
			dataList.add(map);
		}
		
      
		class ViewHolder {
			TextView name;
			TextView area;
			TextView phonenumber;
			
		}

	} 
}
