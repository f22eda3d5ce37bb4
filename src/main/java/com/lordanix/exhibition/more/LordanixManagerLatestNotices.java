/*
 * Shows a pull-to-refresh list of booth-protection notices fetched from a server, and opens a
 * details dialog when a row is tapped. onCreate shows a loading dialog, then builds the list and
 * makes one Handler. Each request carries that handler through the async task, so the result comes
 * back to the UI thread as a Message. Action 0 marks the first load and 2 a pull-to-refresh. Rows
 * are kept in lvNewsData, the list the adapter was built with: each reply with data appends to it,
 * and a refresh clears it first.
 */
package com.lordanix.exhibition.more;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.adapter.ManagerNoticesAdapter;
import com.lordanix.exhibition.control.JsonAnalysis;
import com.lordanix.exhibition.control.JsonUtils;
import com.lordanix.exhibition.control.MyAsyncTask;
import com.lordanix.exhibition.domain.AsynHandlerModel;
import com.lordanix.exhibition.domain.ManagerNotice;
import com.lordanix.exhibition.domain.NoticeServerMode;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.BaseActivity;
import com.lordanix.exhibition.ui.LoginActivity;
import com.lordanix.exhibition.utils.NetworkUtils;
import com.lordanix.exhibition.utils.StringUtils;
import com.lordanix.exhibition.utils.UIHelper;
import com.lordanix.exhibition.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 保护推送列表
 */
public class LordanixManagerLatestNotices extends BaseActivity {

	ImageView back = null;
	private ManagerNoticesAdapter noticeAdapter;
	private PullToRefreshListView lvNews = null;
	private Handler lvNewsHandler;
	/**
	 * Rows for the list. Only handleLvData adds to it and only a pull-to-refresh empties it, and
	 * both run on the UI thread.
	 */
	private List<ManagerNotice> lvNewsData = new ArrayList<ManagerNotice>();
	/**
	 * Used to cancel the system notification that matches a tapped notice.
	 */
	private NotificationManager notificationManager = null;
	
	/**
	 * Shown before the first request and again by loadLvNewsData. It is dismissed by the handler,
	 * by the task's failure branch, or when there is no network.
	 */
	public ProgressDialog loadProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.manager_latest_notices, "保护列表", false);
		ImageView imageButton=(ImageView)findViewById(R.id.imageback);
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		MobclickAgent.setDebugMode(true);
		
		loadProgress = new ProgressDialog(this);
		loadProgress.setMessage("正在加载请稍后....");
		// Shown before initFrameListView starts the first request. loadLvNewsData checks
		// isShowing, so it does not show the dialog a second time.
		loadProgress.show();
		
		initFrameListView();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down opens the login screen instead of finishing when there is no user id;
		// that back press goes no further. Other events are passed to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (AppConstant.USER_ID == null) {
				startActivity(new Intent(this,LoginActivity.class));
				Toast.makeText(this, "您还没有登录,请登录!!", Toast.LENGTH_LONG).show();
				return true;
			} else {
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void initFrameListView() {
		// 初始化列表
		initNewsListView();
		initFrameListViewData();
	}

	private void initFrameListViewData() {

		// The handler must exist before any request starts, because the task carries it and posts
		// the result to it.
		lvNewsHandler = this.getLvHandler(lvNews, noticeAdapter);
		// Only the first load, action 0, starts here. Later loads come from pull-to-refresh.
		if (lvNewsData.isEmpty()) {
			this.loadLvNewsData(lvNewsHandler,0);
		}
	}

	private Handler getLvHandler(final PullToRefreshListView lv,
			final BaseAdapter adapter) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The task leaves what at its default 0 when rows came back and sets -1 when there
				// are none, so only real data is appended. Example: a first load with three
				// notices arrives with what 0 and arg1 0, so three rows are added and the refresh
				// header is left alone.
				if (msg.what >= 0) {
					handleLvData(msg.obj);
					lv.setAdapter(noticeAdapter);
				}
				// Told on every reply: a refresh clears the list even when no rows come back.
				adapter.notifyDataSetChanged();
				adapter.getCount();
				if (loadProgress != null && loadProgress.isShowing()) {
					loadProgress.dismiss();
				}
				// arg1 is 2 only for replies to a pull-to-refresh. This ends the refresh state
				// with a local-time stamp and scrolls back to the top.
				if (msg.arg1 == 2) {
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				}
			}
		};
	}

	private void handleLvData(Object obj) {
		NoticeServerMode noticeServerModel = (NoticeServerMode) obj;
		// The task sends this object only after checking that its data list is non-empty.
		List<ManagerNotice> loadList = noticeServerModel.getData();
		lvNewsData.addAll(loadList);

	}

	private void initNewsListView() {
		noticeAdapter = new ManagerNoticesAdapter(this, lvNewsData);
		lvNews = (PullToRefreshListView) findViewById(R.id.lv_lordanix_latest_notices);
		lvNews.setAdapter(noticeAdapter);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击头部栏无效
				if (position == 0)
					return;

				// 判断是否是TextView
				ManagerNotice news = null;
				// The row's ManagerNotice is read from a tag: on the row itself when the row is a
				// TextView, otherwise on its company TextView.
				if (view instanceof TextView) {
					news = (ManagerNotice) view.getTag();
				} else {
					TextView tv = (TextView) view
							.findViewById(R.id.notice_listitem_company);
					news = (ManagerNotice) tv.getTag();
				}

				if (news != null) {
					// Clears the system notification posted under this notice's numeric id, then
					// shows the details.
					notificationManager.cancel(StringUtils.toInt(news.getId()));
					CreateDialog(news);
				}
			}
		});

		// 添加下拉刷新事件
		lvNews.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				if (NetworkUtils.isNetworkConnected(LordanixManagerLatestNotices.this)) {
					lvNewsData.clear();// 先清除原有数据
					// Action 2 makes the reply close the refresh indicator.
					loadLvNewsData(lvNewsHandler,2);
				} else
					UIHelper.ToastMessage(LordanixManagerLatestNotices.this, R.string.network_not_connected);
			}
		});
	}

	private void loadLvNewsData(Handler handler, int action) {
		// Shown again on refresh, because the handler dismisses it after every reply.
		if (loadProgress != null && !loadProgress.isShowing()) {
			loadProgress.show();
		}
		
		// With no network, no task runs and no message is sent, so the dialog has to be closed
		// here.
		if (! NetworkUtils.isNetworkConnected(this)) {
			UIHelper.ToastMessage(this, R.string.network_not_connected);
			if (loadProgress != null && loadProgress.isShowing()) {
				loadProgress.dismiss();
			}
		} else {
			// The handler and action travel with the URL into the task and come back inside the
			// AsynHandlerModel.
			new GetNoticeListAsyn().execute("http://api.fairapp.example/AppPush/getAndroidPushList/t/2", handler,action);// 异步加载
		}
		
	}

	// 新生展位保护设置详细
	private void CreateDialog(ManagerNotice notice) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Each tap builds a new dialog whose inflated view shows the notice's company, staff,
		// expo, start and end.
		AlertDialog dialog = builder.create();
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(
				R.layout.manager_lastest_notice_detail, null);

		TextView company = (TextView) view
				.findViewById(R.id.manager_latest_notices_company);
		company.setText(notice.getCompany());

		TextView name = (TextView) view
				.findViewById(R.id.manager_latest_notices_name);
		name.setText(notice.getStaff());

		TextView lordanix = (TextView) view
				.findViewById(R.id.manager_latest_notices_lordanix);
		lordanix.setText(notice.getExpo());

		TextView startTime = (TextView) view
				.findViewById(R.id.manager_latest_notices_startTime);
		startTime.setText(notice.getStart());

		TextView endTime = (TextView) view
				.findViewById(R.id.manager_latest_notices_endTime);
		endTime.setText(notice.getEnd());

		dialog.setView(view);
		// 点击外部可取消弹出框
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Fetches the JSON off the UI thread. Back on the UI thread it parses the reply and turns the
	 * outcome into a Message for the handler that came with the request.
	 */
	private class GetNoticeListAsyn extends MyAsyncTask{

		@Override
		protected void onPostExecute(Object res) {
			// A null or empty result ends here with a toast, and nothing is sent to the handler.
			if(res == null || res.equals("")){
				UIHelper.ToastMessage(LordanixManagerLatestNotices.this,"连接服务器失败");
				return ;
			}
			AsynHandlerModel mainAsynHandlerModel = (AsynHandlerModel)res;
			Handler handler = mainAsynHandlerModel.getHandler();
			int action = mainAsynHandlerModel.getAction();
			NoticeServerMode noticeServerModel = (NoticeServerMode) JsonUtils.fromJSON(
					mainAsynHandlerModel.getData(), NoticeServerMode.class);
			// Status "1" means success. A null parse result or any other status goes to the else
			// branch.
			if(noticeServerModel != null && noticeServerModel.getStatus().equals("1")){
				List<ManagerNotice> noticeList = noticeServerModel.getData();
				if(noticeList == null || noticeList.size() <= 0){
					UIHelper.ToastMessage(LordanixManagerLatestNotices.this,"今天没有推送消息");
					// 无数据时也通知handler，以关闭加载框
					Message msg = new Message();
					msg.what = -1;
					if (action == 2) {
						msg.arg1 = action;
					}
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.obj = noticeServerModel;	
					if (action == 2) {
						msg.arg1 = action;
					}
					handler.sendMessage(msg);
				}
			}else{
				// The handler also checks isShowing before dismissing, so this extra dismiss does
				// no harm.
				if (loadProgress != null && loadProgress.isShowing()) {
					loadProgress.dismiss();
				}
				// 返回空
				Message msg = new Message();
				msg.what = -1;// 告知handler当前请求无数据
				if (action == 2) {
					msg.arg1 = action;
				}
				handler.sendMessage(msg);
				UIHelper.ToastMessage(LordanixManagerLatestNotices.this,"今天暂时还没有销售人员对展位进行保护！");
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			String url = (String)params[0];
			Handler handler = (Handler)params[1];
			int action = (Integer)params[2];
			// The raw response string is passed along unparsed; onPostExecute does the parsing.
			String data = JsonAnalysis.getInstance().getHttpJsonData(url);
			AsynHandlerModel asynHandlerModel = new AsynHandlerModel(data, action, handler);
			return asynHandlerModel;
		}
		
	}
}
