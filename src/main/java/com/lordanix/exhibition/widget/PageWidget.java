/*
 * Shows one adapter page at a time and turns pages on horizontal swipes. setAdapter resets to page
 * 0 and shows it. onInterceptTouchEvent only records where the finger went down. onTouchEvent,
 * reached when no child took the gesture, compares the lift point with it to move one page.
 */
package com.lordanix.exhibition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 翻页控件：一次显示 adapter 的一页，页面上没有控件接下的横向滑动翻到下一页或上一页
 */
public class PageWidget extends FrameLayout {

	/** 横向滑动超过这个距离(px)才翻页 */
	private static final int SWIPE = 100;

	private BaseAdapter adapter;
	private int index;// 当前页
	private float downX;

	public PageWidget(Context context) {
		super(context);
	}

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		index = 0;
		showPage();
	}

	private void showPage() {
		removeAllViews();
		// Passes a null convertView, so the adapter builds each page anew.
		addView(adapter.getView(index, null, this));
	}

	/** 翻到第 page 页，超出范围不动 */
	private void turnTo(int page) {
		// Requests out of range are dropped, so swiping past the last page does nothing.
		if (adapter == null || page < 0 || page >= adapter.getCount()) {
			return;
		}
		index = page;
		showPage();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 不拦截：页面上接下按下事件的控件(按钮、成单行)留着整个手势，没人接的才由 onTouchEvent 翻页
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Down at 400 and up at 250 gives dx -150, beyond -100, so the next page.
			float dx = ev.getX() - downX;
			if (dx < -SWIPE) {
				turnTo(index + 1);// 向左滑，下一页
			} else if (dx > SWIPE) {
				turnTo(index - 1);// 向右滑，上一页
			}
		}
		// Returning true takes the down event, which is needed to get the later up.
		return true;
	}
}
