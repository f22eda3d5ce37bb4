/*
 * Pavilion search screen: the back icon finishes the activity, and bindLayout wires the search
 * button. The button reads the trimmed keyword and opens QueryExpResultListActivity with it, or
 * shows a toast when the keyword is empty. onStop and onDestroy only call super.
 */
package com.lordanix.exhibition.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.utils.StringUtils;

/**
 * 功能：展馆查询
 *
 */
public class QueryPavilionActivity extends BaseActivity {
	
	private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.query_pavilion_activity, "展馆查询", false);
		
		ImageView imageButton = (ImageView) findViewById(R.id.imageback);
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回
				finish();
			}
		});
		// Runs after getTitle so the query_pavilion_activity views can be found.
		bindLayout();
	}
	
	
	/**
	 * 数据绑定
	 * */
	private void bindLayout(){
		editText = (EditText)findViewById(R.id.queryText);
		Button button = (Button)findViewById(R.id.queryButton);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The key is trimmed before the empty check, so a key of spaces opens nothing.
				String key = editText.getText().toString().trim();
				if(!StringUtils.isEmpty(key)){
					
					Intent intent = new Intent();
					// QueryExpResultListActivity calls trim on this "key" extra without a null
					// check, so this branch always supplies a non-empty value.
					intent.putExtra("key", key);
					intent.setClass(QueryPavilionActivity.this, QueryExpResultListActivity.class);
					startActivity(intent);
				}else{
					
					Toast.makeText(QueryPavilionActivity.this, "查询关键字不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	@Override
	protected void onStop() {
		
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
