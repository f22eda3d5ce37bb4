/*
 * Shows the app's version name and five menu rows, all routed by view id through one onClick: an
 * update check, about, feedback, the booth-protection notice list and recommended apps. The update
 * check first tests for a network.
 */
package com.lordanix.exhibition.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.UpdateManager;
import com.lordanix.exhibition.ui.AboutSoftwareActivity;
import com.lordanix.exhibition.ui.BaseActivity;
import com.lordanix.exhibition.ui.ItalkActivity;
import com.lordanix.exhibition.utils.UIHelper;

/**
 * 更多
 */
public class LordanixMore extends BaseActivity implements View.OnClickListener {

	LinearLayout update = null;
	LinearLayout about_software = null;
	LinearLayout feedback = null;
	LinearLayout notice_list = null;
	LinearLayout recommend_app = null;
	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lordanix_more);

		// This label shows versionName, not the numeric version code.
		TextView versionCode = (TextView) findViewById(R.id.versionCode);
		try {
			// Looks up versionName for the package com.lordanix.exhibition by name. If the package
			// is not found, the label keeps its layout text and only the stack trace is printed.
			versionCode.setText("V "
					+ this.getPackageManager().getPackageInfo(
							"com.lordanix.exhibition", 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		update = (LinearLayout) this.findViewById(R.id.version_update);
		about_software = (LinearLayout) this.findViewById(R.id.about_software);
		feedback = (LinearLayout) this.findViewById(R.id.feedback);
		notice_list = (LinearLayout) this.findViewById(R.id.notice_list);
		recommend_app = (LinearLayout) this.findViewById(R.id.recommend_app);

		// The activity itself is the listener, so every row ends up in onClick.
		update.setOnClickListener(this);
		about_software.setOnClickListener(this);
		feedback.setOnClickListener(this);
		notice_list.setOnClickListener(this);
		recommend_app.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Clicks on ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.version_update:
			softwareUpdate();
			break;
		case R.id.about_software:
			UIHelper.turnTo(this, AboutSoftwareActivity.class);
			break;
		case R.id.feedback:
			UIHelper.turnTo(this, ItalkActivity.class);
			break;
		case R.id.notice_list:
			UIHelper.turnTo(this, LordanixManagerLatestNotices.class);
			break;
		case R.id.recommend_app:
			UIHelper.turnTo(this, RecommendApp.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断网络是否连接
	 */
	public boolean isNetworkConnected() {
		// A network that is still connecting counts as connected. The result is false when there
		// is no active network.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	private void softwareUpdate() {
		// Without a network only a toast is shown, and no UpdateManager is created.
		if (isNetworkConnected()) {
			new UpdateManager(this).version_Update(true);
		} else {
			UIHelper.ToastMessage(this, R.string.network_not_connected);
		}
	}

}
