/*
 * Runs the in-transit messaging screen, where the user posts text, animated face codes or photos
 * and sees the message list. On creation, init builds the shared MsgMode, the list, a
 * ProgressDialog and the handler that GetGPS, GetMsg and OnTheWayUtils.send report to; addGridView
 * then pages the face grid. Each send reuses that single MsgMode and overwrites only its message,
 * type and time. Photos come back through onActivityResult. A screen-off broadcast sets ISSCREEN
 * so that onRestart fetches messages again once.
 */
package com.lordanix.exhibition.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.mode.MsgMode;
import com.lordanix.exhibition.ui.adapter.MsgAdapter;
import com.lordanix.exhibition.ui.adapter.MyGridAdapter;
import com.lordanix.exhibition.ui.adapter.MyViewPagerAdapter;
import com.lordanix.exhibition.ui.ontheway.service.GetGPS;
import com.lordanix.exhibition.ui.ontheway.service.GetMsg;
import com.lordanix.exhibition.utils.OnTheWayUtils;
import com.lordanix.exhibition.utils.UIHelper;
import com.lordanix.exhibition.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *        在途
 *   
 */
public class OnTheWay extends BaseActivity  implements View.OnClickListener{

	/**
	 * Set to true by the screen receiver on screen-off; onRestart reads it to refresh once and
	 * then resets it to false.
	 */
	public boolean ISSCREEN;
	private GetGPS gps;
	/** 消息列表*/
	private XListView listView;
	/** 消息适配器 */
	private MsgAdapter adapter;
	/** 表情*/
	private List<View> mListViews;
	/**编辑框*/
	private EditText editText;
	/**表情点 */
	private LinearLayout pagePoint;
	/**选择表情的试图*/
	private LinearLayout bqview;
	/** 表情分页数据*/
	private List<ArrayList<HashMap<String,Object>>> arrayLists;
	/**
	 * Pages the face grids; its page changes move the dot indicator in pagePoint.
	 */
	private ViewPager viewPager ;
	/**消息类*/
	private MsgMode msgMode;
	/**相册 Intent*/
	private static final int IMAGE_REQUEST_CODE = 0;
	/**照相 Intent*/
	private static final int CAMERA_REQUEST_CODE = 1;
	/**照片uri*/
	private Uri picPath;
	/**
	 * Built in init by AppConstant.getHandler from the adapter and pd; GPS, message fetch and send
	 * threads all post to it.
	 */
	public Handler handler;
	public ProgressDialog pd;
	/** 监听屏幕的开关*/
	private ScreenBroadcastReceiver mScreenReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: init must run before addGridView, which needs pagePoint and viewPager,
		// and before gps.start and pd use, since gps and pd are created inside init.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ontheway);
		init();
		addGridView();
		gps.start();
		pd.setTitle("获取数据");
		pd.setMessage("正在获取消息,请稍后...");
		pd.show();
		new GetMsg(handler, "1").start();
		startScreenBroadcastReceiver(this);
	}

	private void init(){
		// Both bounds are stored in seconds (milliseconds divided by 1000), the unit msgTime also
		// uses.
		AppConstant.First_Msg_Time = System.currentTimeMillis()/1000;
		AppConstant.Last_Msg_Time = UIHelper.getZDay(System.currentTimeMillis())/1000;
		msgMode = new MsgMode();
		// User id, MAC and IP are set once here and carried by every message sent from this
		// screen.
		msgMode.setUser_id(AppConstant.USER_ID);
		msgMode.setUsermac(OnTheWayUtils.getMacAddress(this));
		msgMode.setUserIp(OnTheWayUtils.getLocalHostIp());

		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		ImageView bq = (ImageView) findViewById(R.id.biaoqing);
		editText = (EditText) findViewById(R.id.edittext);
		ImageView send = (ImageView) findViewById(R.id.send);
		bqview = (LinearLayout) findViewById(R.id.linearlayout);
		pagePoint = (LinearLayout) findViewById(R.id.pagePoint);
		viewPager = (ViewPager) findViewById(R.id.faceFlipper);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Passes the page count so the indicator shows one dot per face page, with the
				// selected index highlighted.
				UIHelper.setPointEffect(arg0,pagePoint, arrayLists.size(),OnTheWay.this);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		bq.setOnClickListener(this);
		editText.setOnClickListener(this);
		send.setOnClickListener(this);

		adapter = new MsgAdapter(this);
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		handler = AppConstant.getHandler(this,adapter,pd);
		gps = new GetGPS(this, handler);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// NORMAL mode keeps the list from jumping to the bottom when older messages are
				// loaded above.
				listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
				System.out.println("下拉");
				//下拉更新历史消息
				pd.setMessage("获取数据中,请稍后...");
				pd.show();
				new GetMsg(handler, "2").start();
				// Stops the header animation straight away, without waiting for GetMsg; pd is what
				// shows that a fetch is still running.
				listView.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				// ALWAYS_SCROLL moves the list to its last row whenever the adapter data changes,
				// so newly fetched messages come into view.
				listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				pd.setMessage("正在刷新,请稍后...");
				pd.show();
				new GetMsg(handler,"1").start();
				//上拉获取最近消息
				listView.stopLoadMore();
			}
		});
	}

	/**
	 * 
	 * 创建表情
	 */
	@SuppressLint("InflateParams") private void addGridView() {
		// Splits the faces into pages of eight. For example, 20 faces give pages of 8, 8 and 4,
		// and face i goes to page i/8.
		arrayLists = new ArrayList<ArrayList<HashMap<String,Object>>>();
		mListViews = new ArrayList<View>(); 
		for(int i=0;i<AppConstant.gifFaceId.length;i++){
			// A new page list starts at every multiple of 8, so arrayLists.get(i/8) below always
			// exists.
			if(i%8==0){
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				arrayLists.add(list);
			}
			HashMap<String, Object> item = new  HashMap<String, Object>();
			item.put("gifId", AppConstant.gifFaceId[i]);
			item.put("gifName", AppConstant.gifFaceName[i]);
			arrayLists.get(i/8).add(item);
		}
		UIHelper.setPointEffect(0,pagePoint, arrayLists.size(),this);
		for(int i=0;i<arrayLists.size();i++){
			View view = LayoutInflater.from(this).inflate(R.layout.grid_view, null);
			GridView gv = (GridView) view.findViewById(R.id.gridview);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2,long arg3) {
					TextView textview = (TextView) view.findViewById(R.id.text);
					// A cell labelled with this text opens the photo chooser. Any other label is
					// treated as a face name and sent as name plus ".gif".
					if(textview.getText().toString().equals("发送图片")){
						showDialog();
						Toast.makeText(OnTheWay.this, "发送图片", Toast.LENGTH_LONG).show();
					}else{
						String gif = textview.getText().toString();
						msgMode.setMsg(gif+".gif");
						msgMode.setMsgType(MsgMode.GIF_MSG_TYPE);
						msgMode.setMsgTime(System.currentTimeMillis()/1000);
						System.out.println(gif);
						pd.show();
						OnTheWayUtils.send(msgMode, handler,bqview);
					}
				}
			});
			gv.setAdapter(new MyGridAdapter(this,arrayLists.get(i)));
			mListViews.add(view);
		}
		viewPager.setAdapter(new MyViewPagerAdapter(mListViews));
	}

	private void showDialog() {
		// The item indexes 0 and 1 are the cases handled in the switch below.
		final CharSequence[] items = { "从相册选择", "拍照" };
		new AlertDialog.Builder(this).setTitle("选择图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							// 跳转至相册选择
							Intent intent = new Intent();   
							intent.setType("image/*");  
							intent.setAction(Intent.ACTION_GET_CONTENT);  
							startActivityForResult(intent, IMAGE_REQUEST_CODE); 
							System.out.println("跳转到相册");
							break;
						case 1:
							// 跳转至拍照

							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);      
							// 判断存储卡是否可用，存储照片文件
							if (UIHelper.hasSdcard()) {
								ContentValues values = new ContentValues();
								//添加图片标识数据
								picPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								System.out.println("拍照   "+picPath);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, picPath);
							}
							startActivityForResult(intent, CAMERA_REQUEST_CODE);      
							break;

						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//返回
		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// Gallery results carry the chosen image Uri in the returned Intent. Camera
				// results rely on picPath, which was set before the capture started.
				picPath = data.getData();
				System.out.println("相册  "+picPath);
				try {
					// Any exception while resolving the path or sending is shown as a send-failure
					// toast.
					String ImgName = UIHelper.getfilepath(picPath,this);
					msgMode.setMsg(ImgName);
					msgMode.setMsgType(MsgMode.PICTURE_MSG_TYPE);
					OnTheWayUtils.send(msgMode, handler,bqview);
					pd.setMessage("图片上传中请稍后....");
					pd.show();
					bqview.setVisibility(View.GONE);
				} catch (Exception e) {
					Toast.makeText(OnTheWay.this, "发送失败,请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case CAMERA_REQUEST_CODE:

				// Checks storage again, since the camera only wrote to picPath when a card was
				// present at capture time.
				if (UIHelper.hasSdcard()) {
					try {
						//获取文件路径
						String ImgName = UIHelper.getfilepath(picPath,this);
						msgMode.setMsg(ImgName);
						msgMode.setMsgType(MsgMode.PICTURE_MSG_TYPE);
						OnTheWayUtils.send(msgMode, handler,bqview);		
						pd.setMessage("图片上传中请稍后....");
						pd.show();
						bqview.setVisibility(View.GONE);
					} catch (Exception e) {
						Toast.makeText(OnTheWay.this, "发送失败,请稍后重试", Toast.LENGTH_SHORT).show();
					}       
				} else {
					Toast.makeText(OnTheWay.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biaoqing:
			// Hides the soft keyboard and then toggles the face panel, so the keyboard and the
			// panel are not shown together.
			UIHelper.KeyBoardCancle(this);
			if(bqview.getVisibility()==View.GONE){
				viewPager.invalidate();
				bqview.setVisibility(View.VISIBLE);
				UIHelper.KeyBoardCancle(this);
			}else if(bqview.getVisibility()==View.VISIBLE){
				bqview.setVisibility(View.GONE);
			}
			break;
		case R.id.edittext:
			if(bqview.isShown()){
				bqview.setVisibility(View.GONE);
			}
			break;
		case R.id.send:
			System.out.println("发送");
			String text = editText.getText().toString();
			// Text that is empty or only whitespace is refused with a toast. Accepted text is sent
			// as-is and the box is cleared.
			if(text.trim().length()!=0){
				pd.setTitle("发送消息");
				pd.show();
				msgMode.setMsg(text);
				msgMode.setMsgType(MsgMode.TEXT_MSG_TYPE);
				msgMode.setMsgTime(System.currentTimeMillis()/1000);
				OnTheWayUtils.send(msgMode, handler,bqview);
				editText.setText(null);
			}else{
				Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onRestart ");
		if(ISSCREEN){
			// Does not start a second fetch while the dialog is showing, but clears the flag
			// either way.
			if(!pd.isShowing()){
				pd.setMessage("正在刷新,请稍后...");
				pd.show();
				new GetMsg(handler,"1").start();
			}			
			ISSCREEN = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate and stops GPS location updates started
		// there.
		unregisterReceiver(mScreenReceiver);
		mScreenReceiver = null;
		gps.destroyAMapLocationListener();
		adapter.clear();
	}

	/**
	 * 动态注册屏幕广播锁屏开屏接收器
	 * @param context
	 */
	private void startScreenBroadcastReceiver(Context context) {
		// Registered on the given context; onDestroy must unregister it from the activity.
		mScreenReceiver = new ScreenBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(mScreenReceiver, filter);
	}

	/**
	 * Only screen-off changes state; screen-on and user-present are just logged.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;
		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			System.out.println(action.toString());
			if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
				System.out.println("开屏");
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
				System.out.println("锁屏");
				ISSCREEN = true;
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
				System.out.println("解锁");
			}
		}
	}
}
