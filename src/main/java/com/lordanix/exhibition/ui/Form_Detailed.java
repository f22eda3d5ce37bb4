/*
 * Shows the details of one order passed in the "form" intent extra, listing them through
 * DetailedAdapter, with a back button that closes the screen.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.mode.Form_Mode;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.adapter.DetailedAdapter;

/**
 * 成单詳情
 * 
 */
public class Form_Detailed extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.form_detailed,"表单详情", false);

		// The extra is read as a Serializable and cast to Form_Mode; the adapter receives it as
		// given.
		Form_Mode fmode = (Form_Mode) getIntent().getSerializableExtra("form");
		
		ImageView back = (ImageView)findViewById(R.id.imageback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Form_Detailed.this.finish();
			}
		});
		
		ListView listView = (ListView) findViewById(R.id.detailed_list);
		DetailedAdapter adapter = new DetailedAdapter(this, fmode);
		listView.setAdapter(adapter);
	}

}
