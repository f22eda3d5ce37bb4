/*
 * Shows the ranking board in a page-flip widget while background music loops. onCreate uses
 * AppConstant.ismoth to pick either this month's or last month's URLs. getlistData then loads the
 * list on a worker thread and reports back through handler codes. On success the handler binds the
 * adapter; on failure it leaves the screen. The player follows the lifecycle: it starts in
 * onStart, pauses in onPause and is released in onDestroy.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.BaseAdapter;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.NavigationActivityGroup;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.control.JsonUtils;
import com.lordanix.exhibition.mode.Fyb_Mode;
import com.lordanix.exhibition.ui.adapter.PageWidgetAdapter;
import com.lordanix.exhibition.utils.LongHuBangUtils;
import com.lordanix.exhibition.utils.UIHelper;
import com.lordanix.exhibition.widget.PageWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 排行榜详情
 * 
 */
public class Billboard_Info extends Activity {
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Billboard_Info instance;
	PageWidget lhbPageWidget;
	List<Fyb_Mode> lhblist = new ArrayList<Fyb_Mode>();
	BaseAdapter adapter;
	MediaPlayer mediaPlayer;
	private String heorUrl = "http://api.fairhall.example/AppLhb/yx";
	private String fybUrl = "http://api.fairhall.example/AppLhb/fy";
	private String lastheorUrl = "http://api.fairhall.example/AppLhb/yx?month=last";
	private String lastfybUrl = "http://api.fairhall.example/AppLhb/fy?month=last";

	private Handler handler = null;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.billboard_info);
		instance = this;
		init();
		if (AppConstant.ismoth)
			getlistData(lastheorUrl, lastfybUrl);
		else
			getlistData(heorUrl, fybUrl);
	}

	/**
	 * 数据加载
	 */
	private void init() {
		mediaPlayer = MediaPlayer.create(this, R.raw.lhb_info);//自定义的音乐
		mediaPlayer.setLooping(true);//循环播放
		
		progressDialog = new ProgressDialog(this,R.style.lhbdialog);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("请稍候，奋力拼杀中...");
		lhbPageWidget = (PageWidget) this.findViewById(R.id.main_pageWidget);

		// Bound to the main looper, so every case touches views on the UI thread. Code 0 means no
		// data yet (an empty list or a JSON error) and returns to navigation. Code 1 binds the
		// loaded list, and code 2 covers any other failure. Code 3 only navigates; this class
		// never sends it, but the handler is passed to the adapter.
		handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					UIHelper.ToastMessage(Billboard_Info.this, "本月排行榜统计中...");
					UIHelper.turnTo(Billboard_Info.this, NavigationActivityGroup.class);
					Billboard_Info.this.finish();
					break;
				case 1:
					adapter = new PageWidgetAdapter(Billboard_Info.this, lhblist,handler);
					lhbPageWidget.setAdapter(adapter);
					progressDialog.dismiss();
					break;
				case 2:
					progressDialog.dismiss();
					UIHelper.ToastMessage(Billboard_Info.this, "获取数据失败,请返回重新登录");
					Billboard_Info.this.finish();
					break;
				case 3:
					UIHelper.turnTo(Billboard_Info.this, NavigationActivityGroup.class);
					Billboard_Info.this.finish();
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * 监听 返回 事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down finishes the activity, and the event still goes on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 加载数据
	 */
	private void getlistData(final String heor, final String fyb) {
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives the worker thread a looper of its own, while the results still travel
				// through the main-looper handler.
				Looper.prepare();
				try {
					lhblist.clear();
					// The field is replaced by the returned list on this thread; case 1 then reads
					// it on the main thread after the message arrives.
					lhblist = LongHuBangUtils.getListFyb(JsonUtils.getJsonString(fyb));
					if (lhblist.size() != 0) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// A JSONException is handled like an empty board (code 0), not like a failure
					// (code 2).
					if (e instanceof JSONException) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}
		}).start();
	}


	@Override
	protected void onStart() {
		super.onStart();
		if(mediaPlayer!=null && !mediaPlayer.isPlaying()){
			mediaPlayer.start();
		}
		// Registered again on every onStart; with looping on, it restarts playback whenever
		// completion is reported.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp.isLooping()) {
					mp.start();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog does not outlive the activity's window.
		progressDialog.dismiss();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			finish();
		}
	}

}
