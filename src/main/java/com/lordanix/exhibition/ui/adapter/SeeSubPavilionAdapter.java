/*
 * Lists sub-pavilions from string maps. Each row takes its name from the subregionPlaceName key
 * and shows fixed type and operate labels. Recycled rows reuse a ViewHolder kept as the view tag.
 * addItem appends to the shared list without notifying the adapter.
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

/**
 * 子展馆ListView 数据适配器
 */
public class SeeSubPavilionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, so addItem also grows the caller's list.
	 */
	private List<HashMap<String, String>> dataList;
	public SeeSubPavilionAdapter(Context context,List<HashMap<String, String>> itemMaps) {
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
		// Only a fresh row builds a ViewHolder; recycled rows fetch theirs from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subregionplace_listitem, null);
			holder = new ViewHolder();
			holder.subregionPlaceName = (TextView) convertView.findViewById(R.id.subregionPlaceName);
			holder.subregionPlaceType = (TextView) convertView.findViewById(R.id.subregionPlaceType);
			holder.subregionPlaceOperate = (TextView) convertView.findViewById(R.id.subregionPlaceOperate);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//获取数据
		String name = this.dataList.get(position).get("subregionPlaceName");
		
		//设置数据，几个数据对于几个控件
		holder.subregionPlaceName.setText(name);
		// Type and operate labels are fixed for every row in this list, unlike
		// SubregionPlaceAdapter, which picks them per row.
		holder.subregionPlaceType.setText("子展馆");
		holder.subregionPlaceOperate.setText("查看分区");
		holder.subregionPlaceOperate.setTextColor(Color.BLUE);
		
		return convertView;
	}
	
	
	/**
	 * 集合添加数据
	 * @param m
	 */
	public void addItem(HashMap<String, String> m) {
		this.dataList.add(m);
	}
	
	class ViewHolder {
		TextView subregionPlaceName;
		TextView subregionPlaceType;
		TextView subregionPlaceOperate;
	}
}
