/*
 * Shows one child activity at a time inside a container view, chosen by a set of radio buttons.
 * onCreate calls the subclass's initRadioBtns, which registers this group as the checked-change
 * listener of each button through initRadioBtn. The subclass's onCheckedChanged then calls
 * setContainerView, which empties the container and adds the window of the child started under the
 * given name.
 */
package com.lordanix.exhibition;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public abstract class AbstractActivityGroup extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {

	private LocalActivityManager localActivityManager;
	private ViewGroup container;

	protected abstract ViewGroup getContainer();

	protected abstract void initRadioBtns();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The buttons are looked up here, so a subclass must call setContentView before this
		// onCreate runs, or findViewById returns null.
		initRadioBtns();
		
	}

	protected void initRadioBtn(int id) {
		RadioButton btn = ((RadioButton) findViewById(id));
		btn.setOnCheckedChangeListener(this);
	}

	private Intent initIntent(Class<?> cls) {
		return new Intent(this, cls)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public void setContainerView(String activityName,Class<?> activityClassTye) {
		if (localActivityManager == null) {
			localActivityManager = getLocalActivityManager();
		}

		if (container == null) {
			container = getContainer();
		}

		// Removing all views first leaves only the newly started child's window in the container.
		container.removeAllViews();
		
		Intent intent = new Intent(this, activityClassTye);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		Window subActivity = getLocalActivityManager().startActivity(
				activityName, intent);
		container.addView(subActivity.getDecorView(),
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}

}
