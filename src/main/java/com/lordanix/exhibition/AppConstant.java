/*
 * Keeps app-wide mutable state in static fields: login identity, endpoint prefixes, the face-image
 * lookup, the avatar bitmap and its flags, and the time bounds for loading messages. The static
 * initializer fills gifFaceInfo by pairing gifFaceName and gifFaceId index by index. getHandler
 * builds a Handler, bound to the calling thread's looper, that turns worker-thread results keyed
 * by the status constants into adapter updates, toasts and dismissal of the progress dialog. On
 * SENDMSG_SUCCESS it starts a GetMsg with this same handler, so the refresh result comes back to
 * it.
 */
package com.lordanix.exhibition;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lordanix.exhibition.mode.MsgMode;
import com.lordanix.exhibition.ui.adapter.MsgAdapter;
import com.lordanix.exhibition.ui.ontheway.service.GetMsg;
import com.lordanix.exhibition.ui.ontheway.service.SenMsg;
import com.lordanix.exhibition.utils.OnTheWayUtils;
import com.lordanix.exhibition.utils.UIHelper;
import com.lordanix.exhibition.widget.XListView;

import java.util.HashMap;
import java.util.List;

public class AppConstant {

	public static String TOKEN;
	
	/** 当前登录用户的userId */
	public static String USER_ID = null;

	public static String FORM_IS;
	public static String FORM;
	public static String SEARCH;
	public static String FORMPULL;

	/** 当前登录用户的USERNAME */
	public static String USER_NAME;

	public static boolean isfirst = true;

	/** 在路上的数据适配器消息显示 */
	public static XListView listView;

	/** Adapter设置Listview的时候判断动画是否显示 */
	public static boolean isAnimation = false;

	/** 表情图标 */
	public static String[] gifFaceName = { "霸气.gif", "鄙视.gif", "愤怒.gif",
			"好惨.gif", "回公司.gif", "见客户.gif", "加油.gif", "开酒.gif", "你们在哪.gif",
			"签单去.gif", "求安慰.gif", "求客户.gif", "收款.gif", "兴奋.gif", "掌声.gif",
			"发送图片.gif" };
	/**
	 * gifFaceId[i] is the drawable for gifFaceName[i]. The static loop indexes both arrays up to
	 * the name array's length, so a shorter id array throws ArrayIndexOutOfBoundsException during
	 * class initialisation.
	 */
	public static Integer[] gifFaceId = { R.drawable.baqi,
			R.drawable.bishi, R.drawable.feinu, R.drawable.haocan,
			R.drawable.huigongsi, R.drawable.jiankehu, R.drawable.jiayou,
			R.drawable.kaijiu, R.drawable.nizaina, R.drawable.qiandanqu,
			R.drawable.qiuanwei, R.drawable.qiukehu, R.drawable.shoukuan,
			R.drawable.xingfen, R.drawable.zhangsheng, R.drawable.add_bq };
	public static HashMap<String, Integer> gifFaceInfo = new HashMap<String, Integer>();

	/** 右侧头像 */
	public static Bitmap Photo = null;

	/** 是否设置有头像，初始false设置过成true */
	public static boolean isPhoto = false;

	/** 头像是否待上传 */
	public static boolean isPhotoPending = false;

	/** 标志实时方式第一次进入 */
	public static long First_Msg_Time = System.currentTimeMillis()/1000;
	
	/** 标志历史方式第一次进入 */
	public static long Last_Msg_Time = UIHelper.getZDay(System.currentTimeMillis())/1000;

	public static long Ji_Tian_Xiao_Xi = 0;

	public static boolean ismoth;// 表示是不是月份切换的

	public static List<MsgMode> tempmsgs;// 消息临时集合

	/** Handler */
	public static Handler getHandler(final Activity activity,
			final MsgAdapter adapter, final ProgressDialog pd) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ERROR:
					Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG)
					.show();
					if (pd.isShowing()) {
						pd.dismiss();
					}
					 break;
				case GETMSG_SUCCESS:
					// A null result from getMsg counts as no messages. The result is also kept in
					// the shared tempmsgs field.
					tempmsgs = OnTheWayUtils.getMsg((String) msg.obj);
					if (null != tempmsgs) {
						adapter.addMessages(tempmsgs);
					} else {
						// The list is cleared and the user is told to pull down for history only
						// while Last_Msg_Time still equals the value it got at start, computed the
						// same way from the current time. Otherwise the rows already shown stay.
						if(Last_Msg_Time == (UIHelper.getZDay(System.currentTimeMillis())/1000)){
							adapter.clear();
							Toast.makeText(activity, "今天没有消息,下拉可查看历史消息!",
									Toast.LENGTH_LONG).show();
						}
					}
					if (pd.isShowing()) {
						pd.dismiss();
					}
					break;
				case LSMSG_SUCCESS:
					tempmsgs = OnTheWayUtils.getMsg((String) msg.obj);
					if (null != tempmsgs) {
						// History results go through insertMessages, and the list is then scrolled
						// back to its first row. listView is looked up again from the activity
						// each time and stored in the shared static field.
						adapter.insertMessages(tempmsgs);
						listView = (XListView) activity.findViewById(R.id.listview);
						listView.setSelection(0);
					} else {
						Toast.makeText(activity, "已经没有消息记录了!",
								Toast.LENGTH_LONG).show();
					}
					if (pd.isShowing()) {
						pd.dismiss();
					}
					break;
				case SENDMSG_SUCCESS:
					// GetMsg gets this handler, so its result is delivered back here. The dialog
					// stays open with a refreshing message until a later case dismisses it.
					GetMsg getMsg = new GetMsg(this, "1");
					getMsg.start();
					if (pd.isShowing()) {
						pd.setMessage("发送成功,刷新数据中....");
					}
					break;
				case DW_SUCCESS:
					// A location result is wrapped in a ZUOBIAO MsgMode stamped with the current
					// time in seconds and sent by SenMsg. The dialog is not touched in this case.
					MsgMode m = new MsgMode();
					m.setUser_id(USER_ID);
					m.setUsermac(OnTheWayUtils.getMacAddress(activity));
					m.setUserIp(OnTheWayUtils.getLocalHostIp());
					m.setMsg((String) msg.obj);
					m.setMsgType(MsgMode.ZUOBIAO);
					m.setMsgTime(System.currentTimeMillis() / 1000);
					SenMsg sengMsg = new SenMsg(m, null);
					sengMsg.start();
					break;
				}
			}
		};
		return handler;
	}

	/** Handler Status */
	public static final int ERROR = 0;
	/**
	 * These codes travel in Message.what. SETPHOTO_SUCCESS and GETPHOTO_SUCCESS have no case in
	 * getHandler's switch, so such messages are ignored there.
	 */
	public static final int GETMSG_SUCCESS = 1;
	public static final int LSMSG_SUCCESS = 2;
	public static final int SETPHOTO_SUCCESS = 3;
	public static final int GETPHOTO_SUCCESS = 4;
	public static final int SENDMSG_SUCCESS = 5;
	public static final int DW_SUCCESS = 6;

	static {
		for (int i = 0; i < gifFaceName.length; i++) {
			gifFaceInfo.put(gifFaceName[i], gifFaceId[i]);
		}
		// Each prefix ends in token=, so callers append the token value.
		FORM_IS = "http://api.fairapp.example/AppMakelist/myself_is_qudao_manager?token=";
		FORM = "http://api.fairapp.example/AppMakelist/get_makelist_limit_20?token=";
		SEARCH = "http://api.fairapp.example/AppMakelist/get_makelist_limit_20?token=";
		FORMPULL = "http://api.fairapp.example/AppMakelist/get_last_ladbill?type=1&token=";
	}

}
