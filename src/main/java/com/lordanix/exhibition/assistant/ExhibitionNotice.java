/*
 * Shows a text page fetched from a server. onCreate sets up the title layout and back button,
 * shows a loading dialog and starts a background thread that GETs url(). The thread hands the
 * body, or null on any failure, to the handler, which dismisses the dialog and either fills the
 * TextView or shows a failure toast.
 */
package com.lordanix.exhibition.assistant;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.control.JsonUtils;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.BaseActivity;
import com.lordanix.exhibition.utils.StringUtils;
import com.lordanix.exhibition.utils.UIHelper;

/**
 * 展会公告；CooperationProcess和ChannelSupport用它显示各自的说明文字
 */
public class ExhibitionNotice extends BaseActivity {
	private TextView textView;
	public ProgressDialog progress;

	/**
	 * onCreate reads title() and url() once, so subclasses change the page just by overriding
	 * these two.
	 */
	protected String title() {
		return "展会公告";
	}

	protected String url() {
		return "http://api.fairguide.example/AppHelper/zhgg";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.exhibition_notice, title(), false);
		findViewById(R.id.imageback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView = (TextView) findViewById(R.id.text);
		progress = new ProgressDialog(this);
		progress.setMessage("正在加载请稍后....");
		progress.show();
		// The request runs off the main thread. Any exception leaves body null and still sends the
		// message, so the dialog is always dismissed.
		new Thread() {
			@Override
			public void run() {
				String body = null;
				try {
					body = JsonUtils.getJsonString(url());
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage(1, body));
			}
		}.start();
	}

	/**
	 * Created with the activity, so the handler runs on that thread and can touch the dialog and
	 * the TextView. The message's what value (1) is not checked.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			String body = (String) msg.obj;
			// Both a null body (request failed) and an empty one end in the failure toast and
			// leave the text unchanged.
			if (StringUtils.isEmpty(body)) {
				UIHelper.ToastMessage(ExhibitionNotice.this, "获取数据失败");
			} else {
				textView.setText(body);
			}
		}
	};
}
