/*
 * Binds a list of string maps to booth rows, each map supplying the keys "boothInfoItem",
 * "boothMoneyItem" and "boothStatusItem". The list is held by reference, so addItem writes into
 * the caller's own list. The new row only appears after the caller calls notifyDataSetChanged.
 */
package com.lordanix.exhibition.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.exhibition.R;

import java.util.HashMap;
import java.util.List;

public class BoothDirectListAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 动态布局映射
    /**
     * Assigned directly from the constructor argument, so getCount always reports the caller's
     * list size at the moment it is asked.
     */
    private List<HashMap<String, String>> dataList;

    public BoothDirectListAdapter(Context context,
			List<HashMap<String, String>> itemMaps) {
		dataList = itemMaps;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its three TextViews are stored in a ViewHolder tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.booth_listitem, null);
			holder = new ViewHolder();
			holder.boothInfoItem = (TextView) convertView
					.findViewById(R.id.booth_info_item);
			holder.boothMoneyItem = (TextView) convertView
					.findViewById(R.id.booth_money_item);
			holder.boothStatusItem = (TextView) convertView
					.findViewById(R.id.booth_status_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.boothInfoItem.setText(dataList.get(position).get("boothInfoItem"));
		holder.boothMoneyItem.setText(dataList.get(position).get("boothMoneyItem"));
		holder.boothStatusItem.setText(dataList.get(position).get("boothStatusItem"));	
		// The status color is set only for the two known texts "已售" and "未售". Any other status
		// leaves whatever color the recycled row last had.
		if(holder.boothStatusItem.getText().toString().trim().equals("已售")){
			holder.boothStatusItem.setTextColor(Color.RED);
		}else if(holder.boothStatusItem.getText().toString().trim().equals("未售")){
			holder.boothStatusItem.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	public void addItem(HashMap<String, String> map) {
		dataList.add(map);
	}

	class ViewHolder {
		TextView boothInfoItem;
		TextView boothMoneyItem;
		TextView boothStatusItem;
	}
}
