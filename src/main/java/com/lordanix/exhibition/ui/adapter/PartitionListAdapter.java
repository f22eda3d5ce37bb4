/*
 * Lists partitions from a list of string maps, showing each map's subregionPlaceName value beside
 * a fixed blue operate label. Rows use the holder pattern: a fresh row stores its ViewHolder as
 * the view tag, and recycled rows read it back. addItem appends to the same list the adapter reads
 * and does not call notifyDataSetChanged, so the caller must notify for the list to refresh.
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

public class PartitionListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes made to the caller's list show up here.
	 */
	private List<HashMap<String, String>> dataList;
	public PartitionListAdapter(Context context,List<HashMap<String, String>> itemMaps) {
		this.dataList = itemMaps;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row gets a new ViewHolder; recycled rows take theirs from the
		// tag and skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.partition_list_item, null);
			holder = new ViewHolder();
			holder.subregionPlaceName = (TextView) convertView.findViewById(R.id.subregionPlaceName);
			holder.subregionPlaceOperate = (TextView) convertView.findViewById(R.id.subregionPlaceOperate);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A map without this key yields null, which TextView displays as empty text.
		String name = this.dataList.get(position).get("subregionPlaceName");
		holder.subregionPlaceName.setText(name);
		// The operate label is the same for every row and is set again on each bind.
		holder.subregionPlaceOperate.setText("查看展位");
		holder.subregionPlaceOperate.setTextColor(Color.BLUE);
		return convertView;
	}
	
	
	public void addItem(HashMap<String, String> m) {
		this.dataList.add(m);
	}
	
	class ViewHolder {
		TextView subregionPlaceName;
		TextView subregionPlaceOperate;
	}
}
