/*
 * Serves a fixed list of ready-made views as pager pages. instantiateItem adds the page's view to
 * the container and returns it as the page key, and destroyItem removes it again. isViewFromObject
 * compares by identity because the key is the view itself.
 */
package com.lordanix.exhibition.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的 adapter，每页一个现成的 View
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private List<View> mListViews;

	public MyViewPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// A view can have only one parent, so destroyItem must have removed it before this
		// position is instantiated again.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
