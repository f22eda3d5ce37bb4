/*
 * Lists main and sub pavilions from string maps. Each row's type and operate labels come from its
 * subregionPlaceType value: "1" marks a main pavilion and "2" a sub-pavilion. It shares the
 * subregionplace_listitem layout and ViewHolder pattern with SeeSubPavilionAdapter. addItem
 * appends without notifying the adapter.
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
 * 主展馆和子展馆ListView 数据适配器
 */
public class SubregionPlaceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, so addItem also grows the caller's list.
	 */
	private List<HashMap<String, String>> dataList;
	public SubregionPlaceAdapter(Context context,List<HashMap<String, String>> itemMaps) {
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
		// The type value must be present: equals is called on it, so a map without
		// subregionPlaceType throws NullPointerException here.
		String type = this.dataList.get(position).get("subregionPlaceType");
		
		//设置数据，几个数据对于几个控件
		holder.subregionPlaceName.setText(name);
		// Any value other than "1" or "2" leaves the type and operate labels untouched, which on a
		// recycled row means the previous row's text.
		if (type.equals("1"))
		{
			holder.subregionPlaceType.setText("主展馆");
			holder.subregionPlaceOperate.setText("查看子展馆");
		}
		else if (type.equals("2"))
		{
			holder.subregionPlaceType.setText("子展馆");
			holder.subregionPlaceOperate.setText("查看分区");
			
		}
		// The operate label is blue whatever the type.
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
