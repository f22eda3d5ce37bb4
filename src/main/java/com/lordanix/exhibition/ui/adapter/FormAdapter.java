/*
 * Lists Form_Mode orders as rows of id, customer name and contact. Tapping a row's right-hand area
 * opens Form_Detailed with that form. updata swaps in a new list and clear empties the current
 * one; both then refresh the view.
 */
package com.lordanix.exhibition.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.mode.Form_Mode;
import com.lordanix.exhibition.ui.Form_Detailed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Form_Mode> lists = new ArrayList<Form_Mode>();

	public FormAdapter(Context context) {


		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * The old list is cleared before the new one is kept by reference, so a caller still holding
	 * the old list sees it emptied. Passing the list already held empties it too.
	 */
	public void updata(List<Form_Mode> list) {
		if (lists != null) {
			lists.clear();
		}
		lists = list;
		notifyDataSetChanged();
	}

	// 清空
	public void clear() {
		if (lists != null) {
			lists.clear();
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled without a holder, so all four children are looked up again for
			// every row.
			convertView = inflater.inflate(R.layout.cdlb_item, null);
		}

		TextView order_number = (TextView) convertView
				.findViewById(R.id.order_number);
		TextView ConsumerName = (TextView) convertView
				.findViewById(R.id.ConsumerName);
		TextView contact = (TextView) convertView.findViewById(R.id.contact);
		RelativeLayout moreiv = (RelativeLayout) convertView
				.findViewById(R.id.iv);

		Form_Mode mode = lists.get(position);
		order_number.setText(mode.getId());
		ConsumerName.setText(mode.getO_name());
		contact.setText(mode.getO_contacter());
		
		// The form id goes on the tag so the click listener can read it back from the tapped view.
		moreiv.setTag(mode.getId());

		// Backgrounds alternate by the parity of the form id, not by row position: id 4 gets the
		// list_item color and id 5 gets white. getId must parse as an int.
		if (Integer.parseInt(mode.getId()) % 2 == 0) {
			int color = context.getResources().getColor(R.color.list_item);
			ConsumerName.setBackgroundColor(color);
			contact.setBackgroundColor(color);
			moreiv.setBackgroundColor(color);
		} else {
			int color = Color.WHITE;
			ConsumerName.setBackgroundColor(color);
			contact.setBackgroundColor(color);
			moreiv.setBackgroundColor(color);

		}

		// 监听事件
		moreiv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(v.getTag().toString());
				Intent intent = new Intent(context, Form_Detailed.class);
				// The tag is turned back into a number and reduced by one to choose from lists, so
				// id 3 picks lists.get(2). The form is cast to Serializable to pass as an extra.
				intent.putExtra("form", (Serializable) lists.get(Integer
						.parseInt(v.getTag().toString()) - 1));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	Context context;

}
