/*
 * Checks the server for a newer version code and, once the user agrees, downloads and installs the
 * apk. Work runs on two background threads, the version check and the download. Each reports
 * through one handler using the six message codes, and the handler shows dialogs, toasts, progress
 * or the installer on its own thread. The shared fields are written by the worker threads before
 * the matching message is sent and read in the handler afterwards.
 */
package com.lordanix.exhibition.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.utils.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 软件更新：检查服务器上的版本，下载并安装新版apk
 */
public class UpdateManager {

	private static final String VERSION_URL = "http://api.example/AppVersion/android";

	/**
	 * Message what values; each one selects a case in handleMessage.
	 */
	private static final int CHECK_NEWER = 1;// 有新版本
	private static final int CHECK_NONE = 2;// 已是最新
	private static final int CHECK_FAIL = 3;// 检查失败
	private static final int DOWNLOAD = 4;// 下载中
	private static final int DOWNLOAD_FINISH = 5;// 下载完成
	private static final int DOWNLOAD_FAIL = 6;// 下载失败

	private Context mContext;
	/**
	 * Read only for CHECK_NONE, to decide whether "no update" is shown or the check stays silent.
	 */
	private boolean isShowNoUpdate;
	private String apkUrl;
	private String info;
	/**
	 * Percentage from 0 to 100, written by the download thread just before each DOWNLOAD message.
	 */
	private int progress;
	/**
	 * volatile, so the download loop sees a cancel set from the dialog on the main thread.
	 */
	private volatile boolean cancelUpdate = false;
	/**
	 * Set in showDownloadDialog before the download thread starts, so DOWNLOAD messages always
	 * find it.
	 */
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private File apkFile;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查更新，isShowNoUpdate为true时没有新版本也提示
	 */
	public void version_Update(boolean isShowNoUpdate) {
		this.isShowNoUpdate = isShowNoUpdate;
		new Thread() {
			@Override
			public void run() {
				try {
					// The HTTP status is not checked; only the JSON "status" field decides
					// success.
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(VERSION_URL));
					JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "utf-8"));
					if (!"1000".equals(json.getString("status"))) {
						handler.sendEmptyMessage(CHECK_FAIL);
						return;
					}
					JSONObject data = json.getJSONObject("data");
					apkUrl = data.getString("url");
					info = data.getString("info");
					// An installed code of 11 and a server "versionCode" of "12" give CHECK_NEWER;
					// equal codes give CHECK_NONE. A missing key or a non-numeric code throws and
					// becomes CHECK_FAIL.
					int versionCode = mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), 0).versionCode;
					handler.sendEmptyMessage(Integer.parseInt(data.getString("versionCode")) > versionCode
							? CHECK_NEWER : CHECK_NONE);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CHECK_FAIL);
				}
			}
		}.start();
	}

	/**
	 * Handler() binds to the Looper of the thread that builds this object, so UpdateManager must
	 * be created on a thread that has one, normally the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_NEWER:
				showNoticeDialog();
				break;
			case CHECK_NONE:
				if (isShowNoUpdate) {
					UIHelper.ToastMessage(mContext, R.string.soft_update_no);
				}
				break;
			case CHECK_FAIL:
				UIHelper.ToastMessage(mContext, "检查更新失败");
				break;
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// The dialog is dismissed before the installer starts, so it is not left behind
				// the install screen.
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mDownloadDialog.dismiss();
				UIHelper.ToastMessage(mContext, "下载失败");
				break;
			}
		}
	};

	/**
	 * 提示有新版本
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		// The server's info text appears on a new line after the fixed message.
		builder.setMessage(mContext.getString(R.string.soft_update_info) + "\n" + info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 下载进度对话框，取消即停止下载
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The loop checks this flag before each read, so at most the chunk in flight is
				// still written. DOWNLOAD_FINISH is then never sent.
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// Called after mProgress is assigned and the dialog is shown, so the first DOWNLOAD
		// message has a bar to update.
		downloadApk();
	}

	private void downloadApk() {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(apkUrl));
					if (response.getStatusLine().getStatusCode() != 200) {
						handler.sendEmptyMessage(DOWNLOAD_FAIL);
						return;
					}
					HttpEntity entity = response.getEntity();
					// This is negative when the server sends no length; then no progress messages
					// are sent, and the bar stays where it is.
					long length = entity.getContentLength();
					File dir = mContext.getExternalFilesDir(null);
					// Falls back to internal storage when getExternalFilesDir returns null (shared
					// storage unavailable). The fixed name means each download overwrites the
					// last.
					apkFile = new File(dir != null ? dir : mContext.getFilesDir(), "exhibition.apk");
					InputStream is = entity.getContent();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[1024];
					long count = 0;
					int numread;
					// Stops when the user cancels or when read returns -1 at the end of the
					// stream.
					while (!cancelUpdate && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						if (length > 0) {
							// count is a long, so count * 100 cannot overflow: 512000 bytes of
							// 1024000 gives 50.
							progress = (int) (count * 100 / length);
							handler.sendEmptyMessage(DOWNLOAD);
						}
					}
					fos.close();
					is.close();
					// A cancelled download sends nothing, because the cancel button has already
					// dismissed the dialog.
					if (!cancelUpdate) {
						handler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
		}.start();
	}

	/**
	 * 安装下载的apk
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK is needed when mContext is not an Activity, since a plain context cannot start
		// one otherwise.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
