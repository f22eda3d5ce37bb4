/*
 * Shows the list of completed orders in two tabs, chosen by a radio group. Checking a tab restyles
 * both buttons, shows the loading dialog and fetches that tab's data on a worker thread, with
 * type=1 for radio0 and type=2 for radio1. JsonUtils parses the response into forms, and the
 * worker posts SUCCESS or ERROR to handler. On the main thread, handler either hands forms to the
 * FormAdapter or clears the adapter and resets the selected tab. onCreate checks radio0 itself,
 * which fires the listener and starts the first load.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.control.HTTPCommit;
import com.lordanix.exhibition.mode.Form_Mode;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.adapter.FormAdapter;
import com.lordanix.exhibition.utils.JsonUtils;

import java.util.List;

public class CdlbActivity extends Activity implements View.OnClickListener {

	/**
	 * Replaced by each fetch; the worker thread writes it and handler reads it on the main thread.
	 */
	List<Form_Mode> forms;// 成单信息集合

	ListView listView;

	final static int ERROR = 1;// 网络错误

	RadioGroup radioGroup;

	Cursor cursor;

	/** 异步任务中使用的进度条 */
	public ProgressDialog loadingDialog;// 进度条

	private BaseAdapter adapter;// 适配器

	final static int SUCCESS = 0;// 正确获得数据..

	/**
	 * Runs on the main thread. Because onCreate also runs there, the message from the first load
	 * is handled only after onCreate returns, by which time adapter exists.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:// -----------获得成单数据
				((FormAdapter) adapter).updata(forms);
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				break;
			case ERROR:// -----------网络错误
				((FormAdapter)adapter).clear();
				if (R.id.radio0 == radioGroup.getCheckedRadioButtonId()) {
					((RadioButton) findViewById(R.id.radio0))
							.setTextColor(Color.WHITE);
					((RadioButton) findViewById(R.id.radio0))
							.setBackgroundResource(R.drawable.qhl_p);
					((RadioButton) findViewById(R.id.radio0)).setChecked(false);
				} else {
					((RadioButton) findViewById(R.id.radio1))
							.setTextColor(Color.WHITE);
					((RadioButton) findViewById(R.id.radio1))
							.setBackgroundResource(R.drawable.qhr_p);
					((RadioButton) findViewById(R.id.radio1)).setChecked(false);
				}
				loadingDialog.dismiss();
				Toast.makeText(CdlbActivity.this, "网络不给力,请稍后再试...",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.cdlb_layout, "成单列表", true);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		ImageView back = (ImageView) findViewById(R.id.imageback);
		ImageView search = (ImageView) findViewById(R.id.search);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		final RadioButton radioButton0 = (RadioButton) findViewById(R.id.radio0);
		final RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio1);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// 弹出加载进度框
				loadingDialog.setMessage("获取数据中请稍后...");
				loadingDialog.show();
				if (checkedId == R.id.radio0) {
					System.out.println("0");
					radioButton0.setBackgroundResource(R.drawable.qhl_n);
					radioButton0.setTextColor(getResources().getColor(
							R.color.title_color));
					radioButton1.setBackgroundResource(R.drawable.qhr_p);
					radioButton1.setTextColor(Color.WHITE);
					new Thread(new Runnable() {

						@Override
						public void run() {
							// 从服务器获取成单数据
							String json = new HTTPCommit(AppConstant.FORM
									+ AppConstant.TOKEN + "&type=1")
									.GetCommit(10000);
							// 解析成单数据
							if (!json.equals("error") && json != null) {
								if (forms != null)
									forms.clear();
								forms = JsonUtils.getForms(json);
								if (forms != null)
									handler.sendEmptyMessage(SUCCESS);
								else
									handler.sendEmptyMessage(ERROR);
							} else
								handler.sendEmptyMessage(ERROR);
						}
					}).start();
				}
				// Same flow as radio0, but it requests type=2 and passes 5000 to GetCommit instead
				// of 10000.
				if (checkedId == R.id.radio1) {
					System.out.println("1");
					radioButton1.setBackgroundResource(R.drawable.qhr_n);
					radioButton1.setTextColor(getResources().getColor(
							R.color.title_color));
					radioButton0.setBackgroundResource(R.drawable.qhl_p);
					radioButton0.setTextColor(Color.WHITE);
					new Thread(new Runnable() {

						@Override
						public void run() {
							// 從服務器獲得成單數據
							String json = new HTTPCommit(AppConstant.FORM
									+ AppConstant.TOKEN + "&type=2")
									.GetCommit(5000);
							// 解析成单数据
							if (!json.equals("error") && json != null) {
								if (forms != null)
									forms.clear();
								forms = JsonUtils.getForms(json);
								if (forms != null)
									handler.sendEmptyMessage(SUCCESS);
								else
									handler.sendEmptyMessage(ERROR);
							} else
								handler.sendEmptyMessage(ERROR);
						}
					}).start();
				}
			}
		});
		// Checked after the listener is attached, so it triggers the first type=1 fetch. adapter
		// is assigned below, before the handler can process that fetch's result.
		radioButton0.setChecked(true);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new FormAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageback:// ------------------返回键
			finish();
			break;
		// Opens the Form_Serch screen.
		case R.id.search:// ---------------------搜索
			startActivity(new Intent(this, Form_Serch.class));
			break;
		}
	}
}
