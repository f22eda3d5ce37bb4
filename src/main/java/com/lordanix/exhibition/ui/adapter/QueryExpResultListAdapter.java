/*
 * Binds exhibition query results to rows of queryexp_listitem. Each result is a string map with
 * exhibitionName, level, money and status keys. Recycled rows reuse the ViewHolder kept in the
 * view tag. After binding, all four texts are colored from the status text: gray for one status
 * value and black for the other.
 */
package com.lordanix.exhibition.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.exhibition.R;

import java.util.HashMap;
import java.util.List;

/**
 * 展会查询结果ListView 数据适配器
 */

public class QueryExpResultListAdapter extends BaseAdapter {
	/**
	 * Held by reference, so the caller's list is what each row reads.
	 */
	private List<HashMap<String, String>> dataList;
	private Context context;
	public QueryExpResultListAdapter(Context context, List<HashMap<String, String>> itemMap) {
		this.context = context;
		this.dataList = itemMap;
	}
	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		ViewHolder holder = null;
		if (null == convertView) {
			// View.inflate with a null root, reached through LinearLayout.
			convertView = LinearLayout.inflate(this.context, R.layout.queryexp_listitem, null);
			holder = new ViewHolder();
			// 业务参数实例化
			holder.exhibitionName = (TextView) convertView.findViewById(R.id.exhibitionName);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// data
		holder.exhibitionName.setText(this.dataList.get(position).get("exhibitionName"));
		holder.level.setText(this.dataList.get(position).get("level"));
		holder.money.setText(this.dataList.get(position).get("money"));
		holder.status.setText(this.dataList.get(position).get("status"));
		
		// 根据合作状态设置字体颜色
		if (holder.status.getText().toString().equals("已合作")) {
			// The check reads back the status just set, so the map's status value decides the
			// color; a status matching neither string leaves the row's current colors, which on a
			// recycled row are the previous row's.
			holder.exhibitionName.setTextColor(Color.GRAY);
			holder.level.setTextColor(Color.GRAY);
			holder.money.setTextColor(Color.GRAY);
			holder.status.setTextColor(Color.GRAY);
		} else if (holder.status.getText().toString().equals("未合作")){
			holder.exhibitionName.setTextColor(Color.BLACK);
			holder.level.setTextColor(Color.BLACK);
			holder.money.setTextColor(Color.BLACK);
			holder.status.setTextColor(Color.BLACK);
		}
		return convertView;
	}
	
	/**
	 * 参数
	 */
	class ViewHolder {
		TextView exhibitionName;
		TextView level;
		TextView money;
		TextView status;
	}
}
