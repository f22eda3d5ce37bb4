/*
 * Lists three fixed channel-cooperation topics and opens a detail screen for the one tapped.
 * onCreate passes the layout and title to CheckNetworkAndTitle before looking up views.
 * initAdapter then shows a progress dialog and calls getHelpList, which returns an empty list at
 * once and fills it on a background thread after a GET request. That thread always posts message
 * 1, and the handler then dismisses the dialog, turns each item into a map under key "step" and
 * sets a new HelpListAdapter. The response body only decides whether the three labels are added;
 * its text is never parsed.
 */
package com.lordanix.exhibition.assistant;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.lordanix.exhibition.domain.HelpItem;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.BaseActivity;
import com.lordanix.exhibition.utils.StringUtils;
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

public class ChannelCooperation extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	private HelpListAdapter adapter;
	/**
	 * Same object the background thread fills; it is read only in the handler after message 1
	 * arrives.
	 */
	List<HelpItem> list;
  	/**
  	 * Row data for HelpListAdapter, one map per row holding the label under "step".
  	 */
  	ArrayList<HashMap<String, String>> listItem;
  	public ProgressDialog progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.help_manager, "渠道合作",false);
		ImageView imameButton=(ImageView) findViewById(R.id.imageback);
		imameButton.setOnClickListener(new View.OnClickListener(){@Override
		public void onClick(View v) {
			finish();
		}});
		listView = (ListView)findViewById(R.id.lv_help_manager);
        listView.setOnItemClickListener( this );
        progress = new ProgressDialog(this);
		progress.setMessage("正在加载请稍后....");
        initAdapter();
	}
	/**
	 * 初始化适配器
	 */
	private void initAdapter() {

      // Shown before the request starts; the handler dismisses it when the thread reports back.
      if (progress!=null && !progress.isShowing()) {
    	  progress.show();
		}

	  // Must exist before the handler runs, since the handler appends rows to it.
	  listItem = new ArrayList<HashMap<String,String>>();
	  list=getHelpList();
	  
	  }
	/**
	 * Returns immediately with an empty list; items are added later on the thread, so callers must
	 * wait for message 1 before reading it.
	 */
	public List<HelpItem> getHelpList() {
		

		final List<HelpItem> helpList=new ArrayList<HelpItem>();
		new Thread(){
		@Override
		public void run() {
			HttpClient client=new DefaultHttpClient();
			StringBuilder builder=new StringBuilder();
			String url="http://api.fairguide.example/AppHelper/hzlc";
			HttpGet myget=new HttpGet(url);
			try {
				HttpResponse respons=client.execute(myget);
				BufferedReader bufferedReader=new BufferedReader(
						new InputStreamReader(respons.getEntity().getContent()));
				// Lines are joined with no separator, so the whole body becomes one string.
				String billList=bufferedReader.readLine();
				while (billList!=null) {
					builder.append(billList);
					billList=bufferedReader.readLine();
				}
				// An empty body or a failed request leaves the list empty. A non-empty body adds
				// three labels, whose order matches positions 0 to 2 in onItemClick.
				if (!StringUtils.isEmpty(builder.toString())) {
				
				List<String>List1=new ArrayList<String>();
				List1.add("合作流程内容介绍");
				List1.add("渠道支持政策");
				List1.add("渠道经理信息");
				for (int j = 0; j <List1.size();j++) {
					HelpItem helpitem=new HelpItem(List1.get(j).toString());
					helpList.add(helpitem);
				}

				
				
			}
				bufferedReader.close();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			finally{
				// Sent from finally, so the dialog is dismissed even after an exception; the list
				// may then be empty and the screen shows no rows.
				Message message=new Message();
				message.what=1;
				handler.sendMessage(message);
				
			}
		}
		}.start();
		return helpList;

	}
		
			
	/**
	 * Created along with the activity on the UI thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);  
		    switch(msg.what){ 
		    case 1:
		 
		     if (progress!=null && progress.isShowing()) {
		    	 progress.dismiss();
			}
		    	for (HelpItem item : list) {	
		    		 HashMap<String, String> map = new HashMap<String, String>();
					 map.put("step", item.getName());	        	
					 listItem.add(map);         	  
		    	}

			// A new adapter is built each time message 1 arrives, and it wraps listItem itself.
			adapter=new HelpListAdapter(ChannelCooperation.this, listItem);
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
		// Checked on each tap; without a network only a toast is shown.
		boolean isNetwork = CheckNetworkAndTitle.getInstance().getLocalIpAddress();
        	if (isNetwork==true) {
        		switch (position) {
				case 0:
        			UIHelper.turnTo(this, CooperationProcess.class);
					break;
				case 1:
					UIHelper.turnTo(this, ChannelSupport.class);
					break;
				case 2:
					UIHelper.turnTo(this, ChannelManager.class);
					break;

				default:
					break;
				}
			}
		else {
			UIHelper.ToastMessage(this, "网络异常....");
		}
		
		
}
	
	/**
	 * Adapts listItem's maps to help_manager_item rows, showing the "step" value of each.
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
			// Inflates only when there is no recycled row; otherwise the cached holder from the
			// tag is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.help_manager_item, null);
				holder = new ViewHolder();
				
				holder.Item = (TextView) convertView.findViewById(R.id.ItemTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		
			holder.Item.setText(dataList.get(position).get("step"));
			return convertView;
		}
		/**
		 * Appends to the list given to the constructor, which is the activity's listItem.
		 */
		public void addItem(HashMap<String, String> map){
			dataList.add(map);
		}
		
      
		class ViewHolder {
			TextView Item;
			
		}

	} 
}
