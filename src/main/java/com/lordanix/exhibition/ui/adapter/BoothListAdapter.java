/*
 * Binds booth maps to query rows and turns the numeric code under "boothStatusItem" into a status
 * label, a color and an operation text. Rows reuse a ViewHolder the same way as the direct list.
 * addItem writes straight into the caller's list, and the new row needs a notifyDataSetChanged
 * call before it shows.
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

public class BoothListAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 动态布局映射
    private List<HashMap<String, String>> dataList;

    public BoothListAdapter(Context context,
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.booth_query_list_item, null);
			holder = new ViewHolder();
			holder.boothIdItem= (TextView) convertView
					.findViewById(R.id.exhibitionId);
			holder.boothMoneyItem = (TextView) convertView
					.findViewById(R.id.money);
			holder.boothStatusItem = (TextView) convertView
					.findViewById(R.id.status);
			holder.operation = (TextView) convertView
					.findViewById(R.id.operation);
			// The holder is stored on the row so a recycled convertView can hand back its four
			// TextViews without another lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.boothIdItem.setText(dataList.get(position).get("boothInfoItem"));
		holder.boothMoneyItem.setText(dataList.get(position).get("boothMoneyItem"));
		// Every map must carry a "boothStatusItem" value. The trim lets a code such as " 1 " still
		// match "1".
		String booth_status = dataList.get(position).get("boothStatusItem").trim();
		// Only code "0" offers the "保护" operation, while codes "1" and "2" show dashes. Any other
		// code leaves the status and operation text from the recycled row unchanged.
		if( booth_status.equals("0")){
			holder.boothStatusItem.setText("未售出");
			holder.boothStatusItem.setTextColor(Color.RED);
			holder.operation.setText("保护");
		}else if( booth_status.equals("1")){
			holder.boothStatusItem.setText("已售出");
			holder.boothStatusItem.setTextColor(Color.BLACK);
			holder.operation.setText("----");
		}else if( booth_status.equals("2")){
			holder.boothStatusItem.setText("已保护");
			holder.boothStatusItem.setTextColor(Color.RED);
			holder.operation.setText("----");
		}
			
		return convertView;
	}

	public void addItem(HashMap<String, String> map) {
		dataList.add(map);
	}

	public class ViewHolder {
		TextView boothIdItem;
		TextView boothMoneyItem;
		TextView boothStatusItem;
		TextView operation;
	}
}
