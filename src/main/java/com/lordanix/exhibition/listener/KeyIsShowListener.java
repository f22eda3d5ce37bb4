package com.lordanix.exhibition.listener;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.lordanix.exhibition.widget.KeyboardListenRelativeLayout;

public class KeyIsShowListener implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {

	LinearLayout login;
	int h;
	
	boolean isshow = true;
	public KeyIsShowListener(LinearLayout login,int h){
		this.login = login;
		this.h = h;
	}
	
	@Override
	public void onKeyboardStateChanged(int state) {

		switch (state) {
		// Only SHOW (move up) and HIDE (move back) are handled; any other state is ignored.
		case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:

			// Guard so a repeated SHOW does not shift the layout up a second time.
			if (isshow) {
				// 向上移动h
				isshow = false;
				Animation go = new TranslateAnimation(0, 0, 0,
						-h);
				go.setDuration(800);
				go.setFillAfter(true);//设置保持动画最后的状态

				login.setAnimation(go);
				go.startNow();
				
				// On end, the top margin becomes -h.
				go.setAnimationListener(new AnimListener(login,-h));
			}

			break;
		case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
			// 移回原位
			Animation back = new TranslateAnimation(0, 0, 0, h);
			back.setDuration(1000);
			back.setFillAfter(true);// 设置保持动画最后的状态
			login.setAnimation(back);
			back.startNow();
			back.setAnimationListener(new AnimListener(login,0));
			isshow = true;
			break;
		}
	}

}
