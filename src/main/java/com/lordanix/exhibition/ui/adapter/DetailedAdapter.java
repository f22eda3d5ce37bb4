/*
 * Shows one form's details as a two-column list: list holds the labels and conStrings holds the
 * values, matched by position. The constructor fills both from Form_Mode.getAll and then, when
 * present, from the offline and value-added sections, each opened by a heading label. getView
 * picks a row style from the label text. Heading rows span the row, image labels parse the value
 * as a JSON array and load its first URL, and all other labels show the value as text.
 */
package com.lordanix.exhibition.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.mode.Form_Mode;
import com.lordanix.exhibition.utils.BitmapManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DetailedAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Labels, one per row; getCount and getItem read this list, so its size sets the row count.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * Values read at the same index as list, so getView needs at least as many entries here as
	 * there are labels.
	 */
	List<String> conStrings = new ArrayList<String>();

	public DetailedAdapter(Context context, Form_Mode fmode) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		// The base values go in first, starting at index 0, opposite the eighteen fixed labels
		// added below.
		addStrings(conStrings, fmode.getAll());
		
		list.add("客户名称");
		list.add("联系人");
		list.add("联系电话");
		list.add("传真号码");
		list.add("联系地址");
		list.add("备注");
		list.add("合作类型");
		list.add("所属公司");
		list.add("合作年限");
		list.add("证件照片");
		list.add("提单人");
		list.add("提单邮箱");
		list.add("提单合同编号");
		list.add("提单合同金额");
		list.add("合同扫描件");
		list.add("审核状态");
		list.add("展位信息");
		list.add("展宝通版本");
		
		if (fmode.getOffline() != null) {
			list.add("离线浏览信息");
			list.add("产品名称");
			list.add("产品类型");
			list.add("购买次数");
			list.add("合同金额");
			// One entry is appended at the heading's index so the offline values that follow sit
			// at the same positions as the offline labels. getView never reads this entry, because
			// heading rows skip conStrings.
			conStrings.add("111111111");
			addStrings(conStrings, fmode.getOffline().getAll());
		}
		if (fmode.getValue_add() != null) {
			list.add("增值服务信息");
			list.add("增值合同编号");
			list.add("增值产品名称");
			list.add("增加实景场景");
			list.add("增值合同金额");
			list.add("增值合同证件");
			// Pads the value-added heading's index the same way before its values are appended.
			conStrings.add("2222222222");
			System.out.println(fmode.getValue_add().getContract_imgs());
			addStrings(conStrings, fmode.getValue_add().getAll());
		}
	}

	/**
	 * The parameter list shadows the field of the same name, so only the list passed in receives
	 * the elements, in array order.
	 */
	public void addStrings(List<String> list, String[] strs) {
		for (int i = 0; i < strs.length; i++) {
			list.add(strs[i]);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder, so children are looked up on every call. Each branch resets all
		// three views' visibility to undo the previous row's layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.detailed_item, null);
		}
		TextView shuoming = (TextView) convertView.findViewById(R.id.shuoming);
		TextView neirong = (TextView) convertView.findViewById(R.id.neirong);
		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView1);

		String str = list.get(position);
		if (str.equals("离线浏览信息") || str.equals("增值服务信息")) {
			shuoming.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			neirong.setVisibility(View.VISIBLE);
			neirong.setBackgroundColor(context.getResources().getColor(R.color.title_color));
			neirong.setTextColor(Color.WHITE);
			neirong.setText(str);
		}else if(str.equals("证件照片") || str.equals("合同扫描件") || str.equals("增值合同证件")){
			shuoming.setVisibility(View.VISIBLE);
			neirong.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			 
			 try {
				 System.out.println("yuan "+ conStrings.get(position));
				 JSONArray jsonArray = null;
				// The value must parse as a JSON array, and only element 0 is used as the image
				// URL. Bad JSON or an empty array throws JSONException, which skips both the click
				// handler and the load, so the recycled image and listener stay as they were.
				jsonArray = new JSONArray(conStrings.get(position));
				 final String imgurl =  jsonArray.get(0).toString();
				 System.out.println(str+" url  "+imgurl);
				 imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// 接收单击图片事件
						if (imgurl != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							System.out.println(Uri.parse(imgurl));
							intent.setDataAndType(Uri.parse(imgurl), "image/*");
							context.startActivity(intent);// 调用系统的相册功能
						}
					}
				});
				 BitmapManager.loadBitmap(context, imgurl, imageView);
			} catch (JSONException e) {
				System.out.println("nononononononon");
			}

		}
		else {
			shuoming.setVisibility(View.VISIBLE);
			neirong.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			neirong.setBackgroundColor(Color.WHITE);
			neirong.setTextColor(context.getResources().getColor(R.color.list_text));
			// The literal text "null" is shown as an empty field.
			neirong.setText(conStrings.get(position).equals("null") ? ""
					: conStrings.get(position));
		}
		shuoming.setText(str);

		return convertView;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Set in the constructor and used to read color resources and to start the image-viewing
	 * activity.
	 */
	private Context context;

}
