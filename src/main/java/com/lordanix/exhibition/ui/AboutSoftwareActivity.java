/*
 * Shows the about screen: the shared title helper inflates the about_software layout with its
 * title, and the back image in that layout closes the activity.
 */
package com.lordanix.exhibition.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;

public class AboutSoftwareActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this,
				R.layout.about_software, "关于软件", false);
		// imageback belongs to the layout set by getTitle, so it can only be looked up after that
		// call.
		ImageView imageButton = (ImageView) AboutSoftwareActivity.this.findViewById(R.id.imageback);
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutSoftwareActivity.this.finish();   
			}
		});
	}
	
}
