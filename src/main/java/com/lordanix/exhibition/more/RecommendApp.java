/*
 * Shows a list of recommended apps. The shared title helper installs the layout and title.
 * Parallel arrays are zipped into row maps for a SimpleAdapter, and tapping the first row opens a
 * download page in the browser.
 */
package com.lordanix.exhibition.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.BaseActivity;
import com.lordanix.exhibition.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Title: RecommendApp.java
 * 
 * Description: 应用推荐
 *
 */
public class RecommendApp extends BaseActivity {

	ListView listView;
	ImageView back = null;
	/**
	 * The image, title and summary arrays are read by the same index, with one row per image, so
	 * the two text arrays need at least as many entries as this one.
	 */
	int[] menu_image_array = { R.drawable.lordanix_news};
	
	String[] contact_us_item_title     = { "网展资讯"};
	
	String[] contact_us_item_context   = { "更快更准确的掌握网展最新动态"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById, because getTitle calls setContentView; passing false
		// hides the search icon.
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.recommend_app_list, "应用推荐", false);
		ImageView imageButton = (ImageView) findViewById(R.id.imageback);
		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.contact_listview);
		listView.setDividerHeight(1);
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menu_image_array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("contact_us_imageView", menu_image_array[i]);
			map.put("contact_us_item_title", contact_us_item_title[i]);
			map.put("contact_us_item_context", contact_us_item_context[i]);
			
			data.add(map);
		}

		// 准备一个适配器，将数据和条目对应
		String from[] = { "contact_us_imageView", "contact_us_item_title","contact_us_item_context"};
		// Keys in from bind to view ids by position: the image to app_imageView, the title to
		// app_title and the summary to app_summary.
		SimpleAdapter adapter = new SimpleAdapter(this, data,R.layout.recommend_app_list_item, from, new int[] { R.id.app_imageView,R.id.app_title, R.id.app_summary});
		listView.setAdapter(adapter);
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only position 0 has an action, so tapping any other row does nothing.
				switch (position) {
				case 0:
					UIHelper.openBrowser(RecommendApp.this, "http://download.example/android/apk/manager.apk");
					break;
				}
			}
		});
	}
	
}
