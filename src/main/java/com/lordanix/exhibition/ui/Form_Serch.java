/*
 * Searches orders by customer name. A click on the query button checks the trimmed text, hides the
 * keyboard, shows a loading dialog and starts a thread that GETs the search address and parses the
 * reply. The thread sends SUCCESS with the list, NONE, or ERROR. The handler, on the main thread,
 * dismisses the dialog and then fills or clears the adapter.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.control.HTTPCommit;
import com.lordanix.exhibition.mode.Form_Mode;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.adapter.FormAdapter;
import com.lordanix.exhibition.utils.JsonUtils;
import com.lordanix.exhibition.utils.StringUtils;
import com.lordanix.exhibition.utils.UIHelper;

import java.net.URLEncoder;
import java.util.List;

/**
 * 按客户名称搜索成单
 */
public class Form_Serch extends Activity implements View.OnClickListener {

	/**
	 * Message what values from the search thread to the handler.
	 */
	final static int SUCCESS = 0;// 搜到成单
	final static int NONE = 1;// 没有结果
	final static int ERROR = 2;// 网络错误

	private EditText searchText;
	private FormAdapter adapter;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.search_form, "成单搜索", false);
		findViewById(R.id.imageback).setOnClickListener(this);
		findViewById(R.id.queryButton).setOnClickListener(this);
		searchText = (EditText) findViewById(R.id.edit_search);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new FormAdapter(this);
		listView.setAdapter(adapter);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("获取数据中请稍后...");
	}

	@Override
	public void onClick(View v) {
		// Every click other than back is treated as the query button.
		if (v.getId() == R.id.imageback) {
			finish();
			return;
		}
		final String key = searchText.getText().toString().trim();
		// Blank or whitespace-only input stops here with a toast, before any request.
		if (StringUtils.isEmpty(key)) {
			UIHelper.ToastMessage(this, "请输入客户名称");
			return;
		}
		UIHelper.KeyBoardCancle(this);
		loadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// URLEncoder uses form encoding, so "a b" is sent as "a+b". The 10000 ms
					// timeout applies to connecting and to reading each.
					String json = new HTTPCommit(AppConstant.SEARCH + AppConstant.TOKEN
							+ "&search=" + URLEncoder.encode(key, "utf-8")).GetCommit(10000);
					// GetCommit signals failure with "error"; null is checked as well.
					if (json == null || json.equals("error")) {
						handler.sendEmptyMessage(ERROR);
						return;
					}
					// This is the utils-package JsonUtils, not the control one. A null or empty
					// list is reported as NONE.
					List<Form_Mode> forms = JsonUtils.getForms(json);
					if (forms != null && forms.size() > 0) {
						handler.sendMessage(handler.obtainMessage(SUCCESS, forms));
					} else {
						handler.sendEmptyMessage(NONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Covers encoding, network and parse exceptions, so the dialog is always
					// dismissed.
					handler.sendEmptyMessage(ERROR);
				}
			}
		}.start();
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first, whatever the outcome.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
				adapter.updata((List<Form_Mode>) msg.obj);
				break;
			case NONE:
				// NONE and ERROR both clear the previous results, so rows from an earlier search
				// do not stay on screen.
				adapter.clear();
				UIHelper.ToastMessage(Form_Serch.this, "没有找到相关成单");
				break;
			case ERROR:
				adapter.clear();
				UIHelper.ToastMessage(Form_Serch.this, "网络不给力,请稍后再试...");
				break;
			}
		}
	};
}
