/*
 * Infers the soft keyboard's state from this layout's height. When the window resizes,
 * onSizeChanged compares the old and new heights and tells the single registered listener that the
 * keyboard was shown or hidden.
 */
package com.lordanix.exhibition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据高度变化判断软键盘弹出(-3)和收起(-2)
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	/**
	 * Only one listener; setting another replaces it.
	 */
	private IOnKeyboardStateChangedListener listener;

	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 第一次布局(oldh 为 0)和横竖屏切换(宽度变了)不算
		if (listener == null || oldh == 0 || w != oldw) {
			return;
		}
		// A change of more than 100 px is needed either way: 1800 to 1000 reports show, and a 60
		// px change reports nothing.
		if (oldh - h > 100) {
			listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);// 变矮：键盘弹出
		} else if (h - oldh > 100) {
			listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);// 变高：键盘收起
		}
	}
}
