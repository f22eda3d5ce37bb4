/*
 * Loads a JSON array from url() on a background thread and shows it in a ListView. Each element
 * becomes a map holding the strings under keys. The handler then binds the first to.length keys to
 * the views of layout row, or shows a failure toast. Subclasses set keys, row and to before
 * onCreate and override title() and url(). The defaults read the topic name and id from the
 * starting intent.
 */
package com.lordanix.exhibition.assistant;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.control.JsonUtils;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.BaseActivity;
import com.lordanix.exhibition.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮助中心某一主题下的问题及解答，由HelpManager传入主题的id和name；
 * OftenMeetQuestion和HelpManager换上自己的地址和列表项
 */
public class QuestionList extends BaseActivity {
	protected ListView listView;
	public ProgressDialog progress;
	/** 每项从json取的键，前to.length个显示在列表项row的to控件上 */
	protected String[] keys = { "question", "answer" };
	protected int row = R.layout.question_answer;
	protected int[] to = { R.id.question, R.id.answer };

	protected String title() {
		// getStringExtra returns null when the intent has no "name" extra.
		return getIntent().getStringExtra("name");
	}

	protected String url() {
		return "http://api.fairguide.example/AppHelper/wtlb?id=" + getIntent().getStringExtra("id");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.question_list, title(), false);
		findViewById(R.id.imageback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_question_list);
		progress = new ProgressDialog(this);
		progress.setMessage("正在加载请稍后....");
		progress.show();
		// Read into a final local so the anonymous thread can use it; the intent is read here on
		// the main thread.
		final String url = url();
		new Thread() {
			@Override
			public void run() {
				// 服务器返回json数组，失败时为null
				List<HashMap<String, String>> items = null;
				try {
					// Any failure, such as a non-200 status, a body that is not an array, or a
					// missing key, goes to the catch and reports null instead of a partial list.
					JSONArray array = new JSONArray(JsonUtils.getJsonString(url));
					items = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						// getString throws when an element lacks a key, so one incomplete element
						// fails the whole load.
						for (String key : keys) {
							map.put(key, item.getString(key));
						}
						items.add(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
					items = null;
				}
				// The list, or null, travels in obj. The what value 1 is not checked by the
				// handler.
				handler.sendMessage(handler.obtainMessage(1, items));
			}
		}.start();
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			// A null list keeps whatever the ListView already shows.
			if (msg.obj == null) {
				UIHelper.ToastMessage(QuestionList.this, "获取数据失败");
				return;
			}
			// SimpleAdapter pairs keys[i] with to[i] over to.length entries. With HelpManager's
			// keys {name, id} and to {ItemTitle}, only name is shown.
			listView.setAdapter(new SimpleAdapter(QuestionList.this, (List<HashMap<String, String>>) msg.obj,
					row, keys, to));
		}
	};
}
