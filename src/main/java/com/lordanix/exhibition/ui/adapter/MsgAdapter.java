/*
 * Backs a chat list of MsgMode items, placing the current user's messages on the right and
 * everyone else's on the left. insertMessages puts a page at the top and addMessages puts one at
 * the bottom. Either one first clears the held messages when the joining items fall on different
 * days; insertMessages then raises and addMessages lowers the shared counter
 * AppConstant.Ji_Tian_Xiao_Xi. getView also writes AppConstant.First_Msg_Time and Last_Msg_Time
 * while drawing the top and bottom rows, so those shared values depend on which rows have been
 * drawn. setData fills each bubble with text, a picture thumbnail or a GIF according to the
 * message type.
 */
package com.lordanix.exhibition.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.moviegifview.GifView;
import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.mode.MsgMode;
import com.lordanix.exhibition.utils.BitmapManager;
import com.lordanix.exhibition.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;

	// 对话框集合
	private ArrayList<MsgMode> msgs;

	public MsgAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		msgs = new ArrayList<MsgMode>();
	}

	/**
	 * Compares the new list's last item with the current top item. Times are in seconds and are
	 * multiplied by 1000 for isSameDay. When msgs is non-empty, list must be non-empty too, or
	 * list.get throws.
	 */
	public void insertMessages(List<MsgMode> list) {
		if (msgs.size() > 0) {
			// 获取列表底部时间
			long b_time = list.get(list.size() - 1).getMsgTime();
			// 获取列表顶部时间
			long t_time = msgs.get(0).getMsgTime();
			// 对比是否是一天，如不是则清空list,重新添加，所以历史记录最多只有一天的文件
			if (!UIHelper.isSameDay(b_time * 1000, t_time * 1000)) {
				// Dropping the held messages when the days differ means only one day's messages
				// are on screen after a page from another day arrives.
				msgs.clear();
				// 显示的历史天数加一
				AppConstant.Ji_Tian_Xiao_Xi++;
			}
		}
		// Inserting at index 0 keeps the new page in its own order above the existing items.
		msgs.addAll(0, list);
		notifyDataSetChanged();
	}

	/**
	 * Mirrors insertMessages at the bottom, comparing the new list's first item with the current
	 * last item.
	 */
	public void addMessages(List<MsgMode> list) {
		if (msgs.size() > 0) {
			// 获取列表顶部时间
			long t_time = list.get(0).getMsgTime();
			// 获取列表底部时间
			long b_time = msgs.get(msgs.size() - 1).getMsgTime();
			// 对比是否是一天，如不是则清空list,重新添加，所以历史记录最多只有一天的文件
			if (!UIHelper.isSameDay(t_time * 1000, b_time * 1000)) {
				msgs.clear();
				// 显示的历史天数减一
				AppConstant.Ji_Tian_Xiao_Xi--;
			}
		}
		msgs.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 清空对话框
	 */
	public void clear() {
		msgs.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public MsgMode getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MsgMode msg = getItem(position);
		ViewHolder holder;
		// On first inflation, all left and right views are looked up once and kept in the tag for
		// recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.msg_item, null);
			holder.msgDate = (TextView) convertView.findViewById(R.id.msg_date);
			holder.msgtime_l = (TextView) convertView
					.findViewById(R.id.msgtime_l);
			holder.chat_l = (RelativeLayout) convertView
					.findViewById(R.id.chart_l);
			holder.touxiang_l = (ImageView) convertView
					.findViewById(R.id.photo_l);
			holder.userName_l = (TextView) convertView
					.findViewById(R.id.username_l);
			holder.msg_l = (RelativeLayout) convertView
					.findViewById(R.id.msg_l);
			holder.listiteam_message_l = (TextView) convertView
					.findViewById(R.id.listiteam_message_l);
			holder.gifView_l = (GifView) convertView.findViewById(R.id.gif_l);
			holder.tupian_l = (ImageView) convertView.findViewById(R.id.tupian_l);

			holder.chat_r = (RelativeLayout) convertView
					.findViewById(R.id.chart_r);
			holder.msgtime_r = (TextView) convertView
					.findViewById(R.id.msgtime_r);
			holder.touxiang_r = (ImageView) convertView
					.findViewById(R.id.photo_r);
			holder.userName_r = (TextView) convertView
					.findViewById(R.id.username_r);
			holder.msg_r = (RelativeLayout) convertView
					.findViewById(R.id.msg_r);
			holder.listiteam_message_r = (TextView) convertView
					.findViewById(R.id.listiteam_message_r);
			holder.gifView_r = (GifView) convertView.findViewById(R.id.gif_r);
			holder.tupian_r = (ImageView) convertView.findViewById(R.id.tupian_r);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The top row always shows its date header, and its time minus one second becomes
		// First_Msg_Time. For a top message at 1000 seconds, that is 999. If it is also the only
		// row, Last_Msg_Time becomes 1001.
		if (position == 0) {
			if (msgs.size() == 1) {
				// 当此新的消息只有一条时
				AppConstant.Last_Msg_Time = msg.getMsgTime() + 1;
			}
			// 设置需要获取的下一次消息的最新时间戳
			AppConstant.First_Msg_Time = msg.getMsgTime() - 1;

			holder.msgDate.setVisibility(View.VISIBLE);
			holder.msgDate.setText(UIHelper.formatDate(
					msg.getMsgTime() * 1000, "yyyy-MM-dd"));
		}
		if (position != 0) {
			// Drawing the last row sets Last_Msg_Time to its time plus one second. If that is not
			// today, the value is replaced by UIHelper.getZDay of the current millisecond time,
			// divided by 1000 into seconds.
			if (position == msgs.size() - 1) {
				AppConstant.Last_Msg_Time = msg.getMsgTime() + 1;
				if (!(UIHelper.isSameDay(AppConstant.Last_Msg_Time * 1000,
						System.currentTimeMillis()))) {
					AppConstant.Last_Msg_Time = UIHelper
							.getZDay(System.currentTimeMillis()) / 1000;
				}
			}
			// 本条消息的时间戳
			final long now_time = msg.getMsgTime() * 1000;
			// 上一条消息的时间戳
			final long last_time = getItem(position - 1).getMsgTime() * 1000;
			// 判断是否是同一天
			if (UIHelper.isSameDay(last_time, now_time)) {
				holder.msgDate.setVisibility(View.GONE);
			} else {
				holder.msgDate.setVisibility(View.VISIBLE);
				holder.msgDate.setText(UIHelper.formatDate(
						now_time, "yyyy-MM-dd"));
			}
		}
		// Each branch shows one side and hides the other, undoing whatever layout the recycled row
		// had.
		if (AppConstant.USER_ID.equals(msg.getUser_id())) {// own msg: chat_l gone, chat_r visible
			holder.chat_l.setVisibility(View.GONE);
			holder.chat_r.setVisibility(View.VISIBLE);

			BitmapManager.loadBitmap(context, msg.getPhotourl(),
					holder.touxiang_r);

			holder.touxiang_r.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (msg.getPhotourl() != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(msg.getPhotourl()),
								"image/*");
						context.startActivity(intent);// 调用系统的相册功能
					}
				};
			});

			holder.userName_r.setText(msg.getUserName());
			holder.msgtime_r.setText(UIHelper.formatDate(msg.getMsgTime() * 1000,
					"HH:mm"));
			setData(holder.listiteam_message_r, holder.gifView_r, holder.tupian_r, msg,
					position);
		} else {
			holder.chat_l.setVisibility(View.VISIBLE);
			holder.chat_r.setVisibility(View.GONE);

			// Only the left side falls back to the addimage drawable when there is no photo URL;
			// the right side passes the URL to BitmapManager as is.
			if (msg.getPhotourl() == null) {
				holder.touxiang_l.setBackgroundResource(R.drawable.addimage);
			} else
				BitmapManager.loadBitmap(context, msg.getPhotourl(),
						holder.touxiang_l);

			holder.touxiang_l.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (msg.getPhotourl() != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(msg.getPhotourl()),
								"image/*");
						context.startActivity(intent);// 调用系统的相册功能
					}
				};
			});

			holder.userName_l.setText(msg.getUserName());
			holder.msgtime_l.setText(UIHelper.formatDate(msg.getMsgTime() * 1000,
					"HH:mm"));
			setData(holder.listiteam_message_l, holder.gifView_l, holder.tupian_l, msg,
					position);
		}
		return convertView;
	}

	// 加载缩略图，点击查看原图
	public void setThumbnail(final MsgMode msg, ImageView tupian) {
		// The thumbnail is loaded from getSub_image, while a tap opens getMsg as the image URI.
		BitmapManager.loadBitmap(context, msg.getSub_image(), tupian);
		tupian.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// 接收单击图片事件
				if (msg.getMsg() != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(msg.getMsg()), "image/*");
					context.startActivity(intent);// 调用系统的相册功能
				}
			}
		});
	}

	/**
	 * 往显示条目设置内容
	 * 
	 * @param msgTextView
	 * @param gif
	 * @param tupian
	 * @param msg
	 * @param p
	 */
	public void setData(TextView msgTextView, GifView gif, ImageView tupian,
			MsgMode msg, int p) {
		// There is no default case, so any other type leaves the three views as the recycled row
		// had them.
		switch (msg.getMsgType()) {
		case MsgMode.PICTURE_MSG_TYPE:
			msgTextView.setVisibility(View.GONE);
			gif.setVisibility(View.GONE);
			tupian.setVisibility(View.VISIBLE);

			// A default background is set before the thumbnail load is requested.
			tupian.setBackgroundResource(R.drawable.addimage);
			setThumbnail(msg, tupian);
			break;
		case MsgMode.TEXT_MSG_TYPE:
			msgTextView.setVisibility(View.VISIBLE);
			gif.setVisibility(View.GONE);
			tupian.setVisibility(View.GONE);
			msgTextView.setText(msg.getMsg());

			msgTextView.setTag("text");
			break;
		case MsgMode.GIF_MSG_TYPE:

			msgTextView.setVisibility(View.GONE);
			gif.setVisibility(View.VISIBLE);
			tupian.setVisibility(View.GONE);

			try {
				// The row position is stored as the GIF view's tag.
				gif.setTag(p);
				// The message text is the key into AppConstant.gifFaceInfo. If the lookup or
				// setMovieResource throws, the row falls back to showing the message as plain
				// text.
				gif.setMovieResource(AppConstant.gifFaceInfo.get(msg.getMsg()));
			} catch (Exception e) {
				msgTextView.setVisibility(View.VISIBLE);
				gif.setVisibility(View.GONE);
				tupian.setVisibility(View.GONE);
				msgTextView.setText(msg.getMsg());
			}
			break;
		}

	}

	/**
	 * Static, so it keeps no reference to the adapter. Its fields mirror the left and right halves
	 * of msg_item and are filled once per inflated row.
	 */
	static class ViewHolder {
		// 顶部显示当天时间
		TextView msgDate;
		// 接收到的消息界面布局
		RelativeLayout chat_l;
		// 聊天对象的头像
		ImageView touxiang_l;
		// 聊天对象的名字
		TextView userName_l;
		// 对话框背景
		RelativeLayout msg_l;
		// 聊天消息内容
		TextView listiteam_message_l;
		// gif表情
		GifView gifView_l;
		ImageView tupian_l;
		// 消息发送时间
		TextView msgtime_l;

		// 发出的消息布局
		RelativeLayout chat_r;
		// 发出的消息对象的头像
		ImageView touxiang_r;
		// 发送人的名称
		TextView userName_r;
		// 消息的背景区域
		RelativeLayout msg_r;
		// 展示的消息
		TextView listiteam_message_r;
		// gif表情
		GifView gifView_r;
		ImageView tupian_r;
		// 消息发送的时间
		TextView msgtime_r;

	}

}
