/*
 * Checks a user name and password against the server and, on success, saves the session and moves
 * to the home screen. onCreate sets up the title bar, the fields, a progress dialog that a touch
 * outside cannot close, and a keyboard listener that shifts the form. onClick copies the trimmed
 * inputs into fields, shows the dialog and runs loginUrlCheck on a worker thread. The handler then
 * compares the result with AppConstant.TOKEN to choose between success and an error toast.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.listener.KeyIsShowListener;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.service.ExhibitionService;
import com.lordanix.exhibition.utils.StringUtils;
import com.lordanix.exhibition.utils.UIHelper;
import com.lordanix.exhibition.widget.KeyboardListenRelativeLayout;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText nameText;
	private EditText passwordText;
	private ProgressDialog progress;
	/**
	 * Kept in fields so the handler saves the same values that were sent.
	 */
	private String name;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 登录页的返回按钮由getTitle隐藏
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.activity_login, "登录", false);
		nameText = (EditText) findViewById(R.id.username);
		passwordText = (EditText) findViewById(R.id.password);
		findViewById(R.id.loginButton).setOnClickListener(this);
		progress = new ProgressDialog(this);
		progress.setMessage("正在登录请稍后....");
		progress.setCanceledOnTouchOutside(false);

		// 键盘弹出时表单上移logo的高度(120dp)，收起时移回
		LinearLayout login = (LinearLayout) findViewById(R.id.login);
		KeyboardListenRelativeLayout keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
		// The shift is 120 dp in pixels: at density 2.0 that is 240 px.
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyIsShowListener(login,
				(int) (120 * getResources().getDisplayMetrics().density)));
	}

	@Override
	public void onClick(View v) {
		name = nameText.getText().toString().trim();
		password = passwordText.getText().toString().trim();
		// Both fields are required; input made only of spaces trims to empty and fails here.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(password)) {
			UIHelper.ToastMessage(this, "用户名和密码不能为空");
			return;
		}
		progress.show();
		new Thread() {
			@Override
			public void run() {
				// 成功时返回token，否则返回服务器的info或"time out"
				String result = new ExhibitionService().loginUrlCheck(name, password, "utf-8",
						getApplicationContext());
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			// The worker's string, which may be null.
			String result = (String) msg.obj;
			// loginUrlCheck只在登录成功时把token写入AppConstant.TOKEN
			if (AppConstant.TOKEN != null && AppConstant.TOKEN.equals(result)) {
				// 查询页面从这里读取用户信息
				getSharedPreferences("user", MODE_PRIVATE).edit().putString("name", name)
						.putString("password", password).putString("token", result).commit();
				// 启动保护通知和成单通知的定时任务
				sendBroadcast(new Intent("android.intent.action.lordanixManager").setPackage(getPackageName()));
				sendBroadcast(new Intent("android.intent.action.lordanixManager.form").setPackage(getPackageName()));
				// finish removes the login screen, so back from the home screen does not return
				// here.
				UIHelper.turnTo(LoginActivity.this, Billboard_hmoeActivity.class);
				finish();
			} else {
				// A null result falls back to a fixed message; any other string is shown as it is.
				UIHelper.ToastMessage(LoginActivity.this, result == null ? "登录失败" : result);
			}
		}
	};
}
