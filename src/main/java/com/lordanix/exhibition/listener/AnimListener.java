/*
 * When a translate animation ends, makes the shift lasting by setting the layout's top margin to
 * h. KeyIsShowListener passes -h after moving up and 0 after moving back.
 */
package com.lordanix.exhibition.listener;

import android.view.animation.Animation;
import android.widget.LinearLayout;

class AnimListener implements Animation.AnimationListener{

	private LinearLayout login;
	private int h;
	
	AnimListener(LinearLayout login,int h){
		this.login = login;
		this.h =h;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	/**
	 * 动画完成后的回调
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		LinearLayout.LayoutParams  params =
		         (LinearLayout.LayoutParams) login.getLayoutParams();
		
		  params.setMargins(0, h, 0, 0); 
		 
		System.out.println(h+"                 hhhhh");
		  // Clearing the filled-after translation before applying the margin keeps the two offsets
		  // from adding up.
		  login.clearAnimation();
		  login.setLayoutParams(params);
	}

}
