package com.lordanix.exhibition.assistant;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.BaseActivity;
import com.lordanix.exhibition.utils.StringUtils;
import com.lordanix.exhibition.utils.UIHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 渠道支持政策
 */
public class ChannelSupport extends BaseActivity {
	private TextView textView;
	public ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.exhibition_notice, "渠道支持政策", false);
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
		new Thread() {
			@Override
			public void run() {
				String body = null;
				try {
					HttpResponse response = new DefaultHttpClient().execute(
							new HttpGet("http://api.fairguide.example/AppHelper/qdzc"));
					if (response.getStatusLine().getStatusCode() == 200) {
						body = EntityUtils.toString(response.getEntity(), "utf-8");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage(1, body));
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			String body = (String) msg.obj;
			if (StringUtils.isEmpty(body)) {
				UIHelper.ToastMessage(ChannelSupport.this, "获取数据失败");
			} else {
				textView.setText(body);
			}
		}
	};
}
