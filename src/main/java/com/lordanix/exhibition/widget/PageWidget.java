package com.lordanix.exhibition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 翻页控件：一次显示 adapter 的一页，横向滑动翻到下一页或上一页
 */
public class PageWidget extends FrameLayout {

	/** 横向滑动超过这个距离(px)才翻页 */
	private static final int SWIPE = 100;

	private BaseAdapter adapter;
	private int index;// 当前页
	private float downX, downY;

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
		addView(adapter.getView(index, null, this));
	}

	/** 翻到第 page 页，超出范围不动 */
	private void turnTo(int page) {
		if (adapter == null || page < 0 || page >= adapter.getCount()) {
			return;
		}
		index = page;
		showPage();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 只拦截横向滑动，点击仍交给页面上的按钮
			float dx = Math.abs(ev.getX() - downX);
			return dx > SWIPE && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (dx < -SWIPE) {
				turnTo(index + 1);// 向左滑，下一页
			} else if (dx > SWIPE) {
				turnTo(index - 1);// 向右滑，上一页
			}
		}
		return true;
	}
}
