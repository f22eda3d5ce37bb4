/*
 * Shows the pavilions that match the "key" extra. onCreate checks the network, then bindData shows
 * a progress dialog, creates an empty row list and adapter, and starts a worker thread. The worker
 * reads the stored credentials, decrypts them when a key is set, calls ExhibitionService.queryList
 * and turns each result into a row map. It then posts a what code to the handler, which runs on
 * the main thread, dismisses the dialog, and either attaches the adapter or shows a toast. The
 * scroll callbacks are empty.
 */
package com.lordanix.exhibition.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.domain.LordanixInfo;
import com.lordanix.exhibition.domain.User;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.service.ExhibitionService;
import com.lordanix.exhibition.service.common.AESEncryptor;
import com.lordanix.exhibition.ui.adapter.QueryExpResultListAdapter;
import com.lordanix.exhibition.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryExpResultListActivity extends BaseActivity implements AbsListView.OnScrollListener {

	String key;
	private ListView listView;
	QueryExpResultListAdapter adapter;
	/**
	 * Created on the first bindData call and reused after that; each handler branch dismisses it.
	 */
	public ProgressDialog pd;

	
	
	// 所有获取数据监听
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 0 means the query returned an empty list, 1 means rows were added to
			// listItem and 2 means the query failed.
			switch (msg.what) {
			case 0: {
				UIHelper.ToastMessage(QueryExpResultListActivity.this, "没有相关展馆...");
				
				// The null and isShowing checks let every branch dismiss the dialog without
				// failing if it was never shown or is already gone.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
				break;
			case 1: {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}

				// The adapter is attached only here, after the worker has filled listItem. On code
				// 0 or 2 the list view stays without an adapter.
				listView.setAdapter(adapter);

				// A cache color hint of 0 is transparent, so rows keep the list's own background
				// while scrolling.
				listView.setCacheColorHint(0);

				listView.invalidate();
			}
				break;
			case 2:
				UIHelper.ToastMessage(QueryExpResultListActivity.this, "获取数据失败,请稍后重试");
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.queryexp_list, "展馆列表", false);
		ImageView imageButton = (ImageView) findViewById(R.id.imageback);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The caller must supply the "key" extra.
		key = getIntent().getStringExtra("key").trim();
		// When this returns false, only a toast is shown: no dialog, no query and no adapter.
		boolean bool = CheckNetworkAndTitle.getInstance().getLocalIpAddress(); 
		if (!bool) {
			UIHelper.ToastMessage(this, "请检查网络....");
		} else {

			bindData();

		}

	}

	/**
	 * 相关数据加载
	 * */
	private void bindData() {

		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setTitle("查询中...");
		}

		pd.setMessage("正在查询,请稍后....");
		pd.show();

		// The worker thread fills this list, and the adapter shows it once the handler attaches
		// the adapter on code 1.
		List<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();

		listView = (ListView) findViewById(R.id.queryexplistview);

		// The adapter holds the same listItem reference, so rows the worker adds later show when
		// it is attached.
		adapter = new QueryExpResultListAdapter(this, listItem);

		final ExhibitionService exhibitionService = new ExhibitionService();

		Thread thread = new Thread(new Runnable() {

			List<LordanixInfo> items = null;

			public void run() {
				// Credentials are read from the private "user" preferences on each query, on the
				// worker thread.
				SharedPreferences preferences = getSharedPreferences("user",
						Context.MODE_PRIVATE);
				String name = preferences.getString("name", "");
				String password = preferences.getString("password", "");
				String tokenMd5 = preferences.getString("token", "");
				
				// When AESEncryptor.AES is set, the stored password and token are decrypted. If
				// decrypting throws, both are blanked and the query still runs with empty values.
				// When AES is null, the stored strings are used as they are.
				if(AESEncryptor.AES != null){
					try {
						password = AESEncryptor.decrypt(AESEncryptor.AES, password);
						tokenMd5 =  AESEncryptor.decrypt(AESEncryptor.AES, tokenMd5);
					} catch (Exception e) {
						password = "";
						tokenMd5 = "";
					}
				}

				User user = new User();
				user.setUsername(name);
				user.setPassword(password);
				user.setMd5(tokenMd5);
				items = exhibitionService.queryList(user, key, "utf-8");
				if (items != null && items.size() > 0) {
					for (LordanixInfo lordanixInfo : items) {
						HashMap<String, String> map = new HashMap<String, String>();

						// Each row map carries these four keys (exhibitionName, level, money and
						// status) to QueryExpResultListAdapter.
						map.put("exhibitionName", lordanixInfo.getName());

						map.put("level", lordanixInfo.getType());

						map.put("money", lordanixInfo.getPrice());

						map.put("status", lordanixInfo.getStatus());

						listItem.add(map);
					}
				}

				Message msg = new Message();

				// A non-empty list posts 1, an empty list posts 0 and a null result (a failed
				// query) posts 2.
				if (items != null && items.size() > 0) {

					msg.what = 1;
					handler.sendMessage(msg);

				} else if (items != null && items.size() == 0) {

					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					msg.what = 2;
					handler.sendMessage(msg);
				}

			}
		});

		thread.start();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		

	}
	

}
