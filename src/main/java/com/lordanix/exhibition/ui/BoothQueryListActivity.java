/*
 * Shows the booths of one exhibition area, named by the intent extra "code", and lets the user
 * protect a booth whose status is "0". onCreate reads the saved account from preferences and calls
 * initAdapter. initAdapter checks the network and starts queryPlace on a worker thread. The worker
 * parses the server JSON and posts a code to handler, which runs on the main thread, builds one
 * row map per booth, installs a new BoothListAdapter and dismisses the progress dialog. Tapping a
 * row with status "0" asks for confirmation and calls protectExhibition, whose reply code is
 * turned into a toast; a success code reloads the whole list.
 */
package com.lordanix.exhibition.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.domain.ExhibitPositionInfo;
import com.lordanix.exhibition.domain.User;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.service.MyApplicationExit;
import com.lordanix.exhibition.ui.adapter.BoothListAdapter;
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

/*
 *显示单个分区展位的状态信息
 */
public class BoothQueryListActivity extends BaseActivity  implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
 
	/**
	 * Filled in onCreate from the "user" preferences, each one defaulting to an empty string when
	 * its key is absent; tokenMd5 becomes the token path segment of both request URLs.
	 */
	String name,password,tokenMd5;
	User user;
	
	private Button loadMoreButton ;
	private View loadMoreView ;
	private ProgressBar progressBar;
	private      ListView listView;
	/**
	 * Row data for the adapter. Each map carries the keys boothInfoItem, boothMoneyItem and
	 * boothStatusItem, which onItemClick reads back. initAdapter replaces this with a new empty
	 * list on every load.
	 */
	ArrayList<HashMap<String, String>> listItem;
	/**
	 * Holds the list object returned by queryPlace, which is the same object that queryPlace's
	 * worker thread fills and that the 1002 branch of handler walks.
	 */
	List<ExhibitPositionInfo> list;
    private BoothListAdapter adapter;
	public ProgressDialog progress;
	
	private int visibleLastIndex = 0 ;   //最后的可视项索引  
    private int visibleItemCount;       // 当前窗口可见项总数  
    
    String areasn=null;
    int size=20;
    /**
     * Reply code parsed by the protectExhibition worker thread; it is written there and read by
     * the caller on the main thread.
     */
    int result=0;
    
    //处理程序返回的信息 
 	Handler handler=new Handler(){
 		// Codes 10 and 100 to 104 come from protectExhibition; codes 0, 2, 1001 and 1002 come from
 		// queryPlace.
 		@Override
 		public void handleMessage( Message msg) {
 			super.handleMessage(msg);
 			switch(msg.what){
 				case 10:
 					// After a successful protection the list is fetched again. initAdapter starts
 					// a fresh listItem and a new request, and that request's 1002 message later
 					// installs a new adapter with the updated statuses.
 					initAdapter();
					adapter.notifyDataSetChanged();
 					UIHelper.ToastMessage(BoothQueryListActivity.this, "保护成功");
 					break;	
 				case 100:
 					UIHelper.ToastMessage(BoothQueryListActivity.this, "操作失败，用户不存在");
 					break;	
 				case 101:
 					UIHelper.ToastMessage(BoothQueryListActivity.this, "操作失败，你在24小时内已保护数量超3个");
 					break;
 				case 102:
 					UIHelper.ToastMessage(BoothQueryListActivity.this, "该展位已经被保护过了");
 					break;
 				case 103:
 					UIHelper.ToastMessage(BoothQueryListActivity.this, "操作失败，数据保存错误");
 					break;
 				case 104:
 					UIHelper.ToastMessage(BoothQueryListActivity.this, "操作失败,请稍后重试");
 					break;
 				case 2://获取数据失败
					UIHelper.ToastMessage(BoothQueryListActivity.this, "获取数据失败,请稍后重试");
					break;
 				case 0://没有相关展位
					UIHelper.ToastMessage(BoothQueryListActivity.this, "没有相关展位...");
					break;
 				case 1001://该分区不存在
					UIHelper.ToastMessage(BoothQueryListActivity.this, "该分区不存在...");
					break;
 				case 1002:
 					// Each booth becomes one row map, in the order the server listed them. A new
 					// adapter is created instead of updating the old one because initAdapter has
 					// already replaced listItem.
 					for(ExhibitPositionInfo e:list){
 						//用HashMap存放存在ListView中一行的数据
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("boothInfoItem", e.getName());
						map.put("boothMoneyItem", e.getPrice());
						map.put("boothStatusItem", e.getStatus());
						//将map放入listItem中 
						listItem.add(map);
 					}
 					//配置适配器
 											
 					adapter = new BoothListAdapter( BoothQueryListActivity.this,  listItem);
 					listView.setAdapter(adapter);
 					break;	
				default:
					break;
 			}
 			// Every message, success or failure, ends the loading state that initData or the
 			// protect dialog started.
 			if (progress != null && progress.isShowing())
 				progress.dismiss();	
 		}
 	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this,R.layout.booth_query_listactivity, "展位列表",false);
		MyApplicationExit.getInstance().addActivity(this);	
		//---------返回按钮事件---------------
		ImageView imageButton = (ImageView) findViewById(R.id.imageback);
		imageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {		
    			BoothQueryListActivity.this.finish();
            }
       });
		//获取名字，密码，token
  	    SharedPreferences sharedPreferences = getSharedPreferences("user",Context.MODE_PRIVATE);
  	    name=sharedPreferences.getString("name", "");
  	    password=sharedPreferences.getString("password", "");
  	    tokenMd5=sharedPreferences.getString("token", "");
			
		// Bundles the stored credentials. Later code uses only md5 and username, as the request
		// token and the email parameter.
		user=new User();
		user.setUsername(name);
		user.setPassword(password);
		user.setMd5(tokenMd5);
		
		loadMoreView = getLayoutInflater().inflate(R.layout.booth_foot, null) ; 
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.bt_load);
		progressBar = (ProgressBar) loadMoreView.findViewById(R.id.booth_pg);
		
		listView = (ListView) findViewById(R.id.boothlistview);
		progress = new ProgressDialog(this);
    	progress.setMessage("正在加载请稍后....");
    			
 	    // Must run after listView and progress are assigned, because initData shows progress and
 	    // the resulting 1002 message sets the adapter on listView.
 	    initAdapter();
 	    
 	   listView.setOnScrollListener(this);
 	   listView.setOnItemClickListener(this);
	}
	
	//初始化适配器，用于更新适配器
	private void initAdapter() {
		listItem = new ArrayList<HashMap<String, String>>();
		// If the network check fails, no request is sent and listItem stays empty until
		// initAdapter runs again.
		boolean netstatus = CheckNetworkAndTitle.getInstance().getLocalIpAddress();
		if (!netstatus)
		     UIHelper.ToastMessage(this, "请检查网络....");
		else{
		    initData();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引  
		 int lastIndex = itemsLastIndex + 1;
		 
	}
	
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  
        this.visibleItemCount = visibleItemCount;    
        
        // For example, firstVisibleItem 5 with 8 visible items gives a last visible index of 5 + 8
        // - 1 = 12.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;  
	}
	
	private void loadData() {
		    initData();
	}
	//初始化数据
	private void initData() {
		if (progress != null && !progress.isShowing())
  			progress.show();
		// The area code is read from the intent again on each load, so a reload after a protection
		// queries the same area.
		areasn=this.getIntent().getStringExtra("code");
		list=new ArrayList<ExhibitPositionInfo>();
		list=queryPlace(this,user,areasn);
	}
	
	//查询展位的状态-----------------------------------------------------------
		public List<ExhibitPositionInfo> queryPlace(Context context, final User user,final String areasn){
 		final List<ExhibitPositionInfo> exhibitPositionList=new ArrayList<ExhibitPositionInfo>();
 		final Message message=new Message();
 		new Thread(){
 			@Override
 			public void run() {
 				HttpClient client=new DefaultHttpClient();
 				StringBuilder builder=new StringBuilder();
 				 final String url="http://api.booth-platform.example/AndCategory/getAreaNumberList/token/"+user.getMd5()+"/areasn/" + areasn;
 				 HttpGet myget= new HttpGet(url);
 				 try {
 					HttpResponse myHttpResponse=client.execute(myget);
 					BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(myHttpResponse.getEntity().getContent()));
 					String line=bufferedReader.readLine(); 			
 					while(line!=null){
					  
 						builder.append(line);		
 						line=bufferedReader.readLine();
 					}
 						
 					// The whole body is expected to be one JSON object with string fields status
 					// and data. A missing key or an unparsable body throws, and the catch sends
 					// code 2.
 					JSONObject myObject =new JSONObject(builder.toString());			
 	    			String status=myObject.getString("status");
 	    			String data=myObject.getString("data");
 	    			// Status "1000" with a data array gives 1002, while data holding the literal
 	    			// text "null" gives 0. Status "1001" gives 1001, and any other status gives 2.
 	    			// For example, data [{"number":"A1","price":"500","status":"0"}] adds one
 	    			// ExhibitPositionInfo with name A1, price 500 and status 0.
 	    			if(status.equals("1000")){
 	    				//获取展位编号|展位价格|展位状态
 	    				if(!data.equals("null")){
 	    					JSONArray jsonArraydata =new JSONArray(data);
 	    					for(int i=0;i<jsonArraydata.length();i++){
 	    						JSONObject jsonObject = jsonArraydata.getJSONObject(i);
 	    						String name=jsonObject.getString("number");
 	    						String price=jsonObject.getString("price");
 	    						String datastatus=jsonObject.getString("status");
 	    						ExhibitPositionInfo exhibitPositionInfo = new ExhibitPositionInfo(name,price,datastatus); 	    					
 	    						exhibitPositionList.add(exhibitPositionInfo);
 	    					}
 	    					message.what=1002;
 	    					handler.sendMessage(message);
 	    				}else{
 	    					message.what=0;
 	    					handler.sendMessage(message);
 	    				}
 	    				bufferedReader.close();		 	
 	    				
 			      }else if(status.equals("1001")){//分区不存在
 			    	  message.what=1001;
 			    	  handler.sendMessage(message);				    	 
 			    	  return;
 			      }else{
 			    	  handler.sendEmptyMessage(2);
 			      }
 				 } catch (Exception e) {
 					e.printStackTrace();
 					handler.sendEmptyMessage(2);
 				}					
 			}
 			
 		}.start();
 		
 		return exhibitPositionList;
 		
 	}
		
		//保护展位-----------------------------------------------------------
		public int protectExhibition(final String token,final String email,final String number,final String areasn,int position){			
	 		final Message message=new Message();
	 		new Thread(){
	 			@Override
	 			public void run() {
	 				HttpClient client=new DefaultHttpClient();
	 				StringBuilder builder=new StringBuilder();
	 				final String url="http://api.booth-platform.example/AndCategory/toProtect/token/"+token+"/email/"+Uri.encode(email)+"/number/"+number+"/areasn/"+areasn;
	 				 HttpGet myget= new HttpGet(url);
	 				 try {
	 					HttpResponse myHttpResponse=client.execute(myget);
	 					BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(myHttpResponse.getEntity().getContent()));
	 					String line=bufferedReader.readLine();
	 					
	 					 while(line!=null){
						  
		 						  builder.append(line);		
		 						  line=bufferedReader.readLine();
		 					 }
	 					// The body must be a bare integer. For "10", result is 10 and message 10
	 					// is sent; for "abc", parseInt throws and the catch sends 104. Server
	 					// codes 0 to 3 are posted as 100 to 103, which keeps them apart from
	 					// queryPlace's codes 0 and 2 in the shared handler.
	 					result=Integer.parseInt(builder.toString());
	 					switch(result){
		 					case 10://保护成功
		 						message.what=10;
			 					handler.sendMessage(message); 
			 					break;	
			 				case 0://用户不存在
			 					message.what=100;
			 					handler.sendMessage(message);	
			 					break;	
			 				case 1://24小时内已保护数量超3个
			 					message.what=101;
			 					handler.sendMessage(message);
			 					break;
			 				case 2://该展位已经被保护过了
			 					message.what=102;
			 					handler.sendMessage(message);
			 					break;
			 				case 3://数据保存错误
			 				    message.what=103;
				 			    handler.sendMessage(message);
				 			    break;
				 			default://其他结果
				 			    message.what=104;
				 			    handler.sendMessage(message);
				 			    break;
	 					}
	 						
	 			      
	 				 } catch (Exception e) {
	 					e.printStackTrace();
	 					handler.sendEmptyMessage(104);
	 				}					
	 			}
	 			
	 		}.start();
	 		
	 		return result;
	 		
	 	}	
	
	//更新数据-----------------------------------------------------------------------
	public void loadMore(View v) {
		  // Hides the footer button, shows its progress bar and reloads through loadData on a new
		  // thread.
		  loadMoreButton.setText("正在加载数据中...");
		  progressBar.setVisibility(View.VISIBLE);
	      loadMoreButton.setVisibility(View.GONE);
		  Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
			  loadData();
			}
		  });
		  thread.start();	
	}


	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position,
			long id) {
		               //从当前点击项获取 键值对
			HashMap<String,String> map =(HashMap<String,String>) listView.getItemAtPosition(position);
            final String code = map.get("boothInfoItem");
            // Only rows whose status is exactly "0" after trimming open the dialog; tapping any
            // other row does nothing.
            if(map.get("boothStatusItem").trim().equals("0")){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("是否要对该展位进行保护");
                builder.setPositiveButton("保护", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						if (progress != null && !progress.isShowing())
				  			progress.show();				
						boolean netstatus = CheckNetworkAndTitle.getInstance().getLocalIpAddress();
						if (!netstatus)
						     UIHelper.ToastMessage(BoothQueryListActivity.this, "请检查网络....");
						else{
							// The username goes in as the email parameter and the stored md5 as
							// the token; areasn is the area that initData last loaded.
							protectExhibition(user.getMd5(),user.getUsername(),code,areasn,position);
						}	
					}
                });
                
                // Cancel only closes the dialog.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
                });
                builder.create().show();
                   
             }
		
	}


}
