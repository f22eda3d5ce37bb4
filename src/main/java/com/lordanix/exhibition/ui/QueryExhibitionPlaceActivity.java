/*
 * Runs the booth search screen, where the user picks one of two search modes by tapping one of two
 * text views, types a keyword and opens a result list. The tag field carries the chosen mode from
 * TextViewOnClickListener to the search button's listener. When tag is true (the default) the
 * search opens SubregionPlaceQueryListActivity, and when it is false it opens
 * BoothDirectQueryListActivity. Both get the trimmed keyword as the "queryKey" extra. An empty
 * keyword is sent through the handler as QUERY_KEY_ISNULL, which shows a toast.
 */
package com.lordanix.exhibition.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.utils.StringUtils;
import com.lordanix.exhibition.utils.UIHelper;

/**
 * 功能：展位查询类
 *
 */
public class QueryExhibitionPlaceActivity extends BaseActivity{
	TextView textViewExp;
	TextView textViewExpPlace;
	/**
	 * Search mode: true opens the subregion list and false opens the direct booth list. It starts
	 * true to match the first view, which onCreate highlights.
	 */
	boolean tag= true;
	
	private final int QUERY_KEY_ISNULL = 1;
	EditText editText;
	String queryKey;
	
	
	/**
	 * Built when the activity is constructed, so it handles messages on the main thread; its only
	 * case shows the empty-keyword toast.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case QUERY_KEY_ISNULL:
				UIHelper.ToastMessage(QueryExhibitionPlaceActivity.this, "查询关键字不能为空");
				break;
			}
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The findViewById lookups below expect views from the query_exhibition_place layout
		// passed here.
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.query_exhibition_place, "展位查询", false);
		
		ImageView imageButton = (ImageView) findViewById(R.id.imageback);
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回
				finish();
			}
		});
		
		textViewExp = (TextView)findViewById(R.id.tv_query_exp);
		
		textViewExpPlace = (TextView)findViewById(R.id.tv_query_exp_place);
		// The first view starts highlighted so the screen agrees with the initial tag value of
		// true.
		textViewExp.setBackgroundResource(R.drawable.change_selected);
		// Both views share one listener class, which finds the tapped view through isPressed
		// rather than through the View argument.
		textViewExp.setOnClickListener(new TextViewOnClickListener());
		textViewExpPlace.setOnClickListener(new TextViewOnClickListener());
		//查询框
		editText = (EditText)findViewById(R.id.query_exp_place_Text);
		
		//select button
		Button button = (Button)findViewById(R.id.query_exp_placeButton);
		button.setOnClickListener(new QueryExhibitionPlaceOnClickListener());
	}
	
	
	
	
	

//查询button监听器
	class QueryExhibitionPlaceOnClickListener implements View.OnClickListener{
		
		Intent intent;
		/**
		 * These preferences are read once, when onCreate builds the listener, not on each click.
		 */
		SharedPreferences preferences = getSharedPreferences("user",Context.MODE_PRIVATE);
		String name = preferences.getString("name", "");
		String password  = preferences.getString("password", "");
		String tokenMd5 = preferences.getString("token","");

	public void onClick(View v) {
		// Trimming first means a keyword of only spaces becomes "" and takes the empty branch.
		queryKey = editText.getText().toString().trim();
		if(!StringUtils.isEmpty(queryKey)){
			if(tag){
			
				intent =  new Intent(QueryExhibitionPlaceActivity.this,SubregionPlaceQueryListActivity.class);
					
				intent.putExtra("queryKey", queryKey);
					
				startActivity(intent);
				}else{
					//直接查询列表
					//查询直接展位
					intent = new Intent(QueryExhibitionPlaceActivity.this,BoothDirectQueryListActivity.class);
					intent.putExtra("queryKey", queryKey);
					startActivity(intent);
				}
				
				}else{
					// An empty keyword goes through the handler rather than raising a toast
					// directly.
					Message msg = new Message();
					msg.what = QUERY_KEY_ISNULL;
					handler.sendMessage(msg);
				}
		
	}
	
}

    //事件
	class TextViewOnClickListener implements View.OnClickListener{
		Intent intent;
		
		public void onClick(View v) {
			// Whichever view reports pressed becomes highlighted and sets tag. If neither does,
			// both backgrounds and tag stay as they were.
			if(textViewExp.isPressed()){
				
				textViewExp.setBackgroundResource(R.drawable.change_selected);
				textViewExpPlace.setBackgroundResource(R.drawable.change_normal);
				tag = true;
			}else if(textViewExpPlace.isPressed()){
			
					
					textViewExpPlace.setBackgroundResource(R.drawable.change_selected);
					textViewExp.setBackgroundResource(R.drawable.change_normal);
					tag = false;
				}
			}
			
			
		
	}
}
