/*
 * Turns a list of maps into grid cells, each with an image and a caption. getView reuses
 * convertView when one is given, otherwise inflates grid_item. It then sets the image from the
 * map's Integer resource id and the text from its name string.
 */
package com.lordanix.exhibition.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.exhibition.R;

import java.util.HashMap;
import java.util.List;

/**
 * 表情网格：图片 gifId，名字 gifName 去掉 ".gif"
 */
public class MyGridAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> items;

	public MyGridAdapter(Context context, List<HashMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot false applies the parent's layout params but leaves adding the view to
			// the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		HashMap<String, Object> item = items.get(position);
		((ImageView) convertView.findViewById(R.id.image)).setImageResource((Integer) item.get("gifId"));
		String name = (String) item.get("gifName");
		((TextView) convertView.findViewById(R.id.text)).setText(name.replace(".gif", ""));
		return convertView;
	}
}
