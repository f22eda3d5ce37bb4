/*
 * Binds a list of ManagerNotice objects to list rows, each row showing a notice's company and expo
 * text in two TextViews. getView inflates a row only when no recycled view is offered and caches
 * its TextViews in a holder kept as the row's tag. It then fills those TextViews from the notice
 * at that position.
 */
package com.lordanix.exhibition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.domain.ManagerNotice;

import java.util.List;

public class ManagerNoticesAdapter extends BaseAdapter {
	private Context context;		
	private LayoutInflater listContainer;//视图容器	
	private List<ManagerNotice> listItems;//数据集合
	private int itemViewResource;
		
	/**
	 * Holds the row's two TextViews, so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	static class ListItemView{        //自定义控件集合 
	        public TextView company;    
	        public TextView lordanix;  
	   } 
	public ManagerNoticesAdapter(Context context,List<ManagerNotice> data) {
		this.context=context;
		listContainer=LayoutInflater.from(context);
		this.listItems=data;
	}


	@Override
	public int getCount() {
		// The list is kept by reference, so the count is whatever the caller's list holds when
		// this is called.
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ListItemView  listItemView = null;
        if (convertView == null) {  
            //获取list_item布局文件的视图  
            convertView = listContainer.inflate(R.layout.lordanix_latest_notices_item, null);  
            listItemView = new ListItemView();  
            //获取控件对象  
            listItemView.company = (TextView)convertView.findViewById(R.id.notice_listitem_company);  
            listItemView.lordanix = (TextView)convertView.findViewById(R.id.notice_listitem_lordanix);  
            //设置控件集到convertView  
            convertView.setTag(listItemView);  
        }else {  
            listItemView = (ListItemView)convertView.getTag();  
        }

    	ManagerNotice notice = listItems.get(position);
    	
    	listItemView.company.setText(notice.getCompany());
    	// The notice itself is stored as the company view's tag, so code that holds that view can
    	// get the notice back.
    	listItemView.company.setTag(notice);
    	
    	listItemView.lordanix.setText(notice.getExpo());
        return convertView;  
	}

}
