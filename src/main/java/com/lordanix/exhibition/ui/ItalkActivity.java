/*
 * Collects a feedback type and text, sends them to the server off the main thread and reports the
 * outcome. onCreate builds the title bar, a three-choice type spinner and a progress dialog.
 * onClick checks the text, fills a parameter map with the stored user id and token, shows the
 * dialog and starts a worker thread. The worker posts the returned status to the handler, which
 * dismisses the dialog and either closes the screen or shows a failure toast.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.service.ExhibitionService;
import com.lordanix.exhibition.utils.StringUtils;
import com.lordanix.exhibition.utils.UIHelper;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class ItalkActivity extends Activity implements View.OnClickListener {

	private Spinner typeSpinner;
	private EditText adviseText;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.i_talk, "意见反馈", false);
		findViewById(R.id.imageback).setOnClickListener(this);
		findViewById(R.id.submitbtn).setOnClickListener(this);
		adviseText = (EditText) findViewById(R.id.talk_advise);
		typeSpinner = (Spinner) findViewById(R.id.spinner_talk_type);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { "建议", "问题", "其他" });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
		progress = new ProgressDialog(this);
		progress.setMessage("正在提交请稍后....");
	}

	@Override
	public void onClick(View v) {
		// Any click other than the back image is handled as the submit button.
		if (v.getId() == R.id.imageback) {
			finish();
			return;
		}
		// Trimmed first, so text made only of spaces is rejected as empty.
		String content = adviseText.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			UIHelper.ToastMessage(this, "反馈内容不能为空");
			return;
		}
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppConstant.USER_ID);
		map.put("token", AppConstant.TOKEN);
		// The chosen label itself is sent, not its index.
		map.put("type", typeSpinner.getSelectedItem().toString());
		map.put("content", content);
		progress.show();
		// The network call runs on its own thread; its result reaches the dialog and toasts only
		// through the handler, which runs on the main thread.
		new Thread() {
			@Override
			public void run() {
				String status = new ExhibitionService().submitTalk(map);
				handler.sendMessage(handler.obtainMessage(1, status));
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			// Only the status string "1000" counts as success; any other value, null included,
			// keeps the screen open so the user can try again.
			if ("1000".equals(msg.obj)) {
				UIHelper.ToastMessage(ItalkActivity.this, "提交成功");
				finish();
			} else {
				UIHelper.ToastMessage(ItalkActivity.this, "提交失败,请稍后再试");
			}
		}
	};
}
