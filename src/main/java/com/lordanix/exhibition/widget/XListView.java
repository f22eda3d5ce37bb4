/*
 * A ListView with a hidden header for pull-to-refresh and a footer for load-more, both driven from
 * dispatchTouchEvent. Moves add up a pull distance at the top or bottom; releasing past the
 * header's or footer's measured height starts a refresh or a load and calls the listener. The
 * refreshing and loading flags block a second start until the owner calls stopRefresh or
 * stopLoadMore. Load-more is off until setPullLoadEnable(true), which also shows the footer hint;
 * a footer click starts a load as well.
 */
package com.lordanix.exhibition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.exhibition.R;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class XListView extends ListView {

	private View header;
	private TextView headerHint;
	private int headerHeight;
	private View footer;
	private TextView footerHint;
	private int footerHeight;

	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Y of the previous event; moves are handled as deltas from it.
	 */
	private float lastY;
	/** 在顶部下拉、在底部上拉的距离 */
	private float headerPull, footerPull;
	private IXListViewListener listener;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		// Measured before layout so padding can hide the header at once.
		headerHeight = measureHeight(header);
		header.setPadding(0, -headerHeight, 0, 0);// 藏起头部
		addHeaderView(header);

		footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerHeight = measureHeight(footer);
		// Hidden until load-more is enabled.
		footerHint.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击底部加载更多
				startLoadMore();
			}
		});
		addFooterView(footer);
	}

	private static int measureHeight(View v) {
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		refreshing = false;
		headerHint.setText(R.string.xlistview_header_hint_normal);
		header.setPadding(0, -headerHeight, 0, 0);
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		loading = false;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	// 在 dispatchTouchEvent 里看手势，行内的控件接住按下时也能收到
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - lastY;
			// Updating lastY on each event makes the pull add up step by step.
			lastY = ev.getY();
			// Once a pull has begun it goes on even for upward moves, so the header can shrink
			// back.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerPull > 0 || deltaY > 0)) {
				// 顶部下拉，露出头部
				headerPull = Math.max(0, headerPull + deltaY);
				// With a 100 px header and 40 px pulled, the padding is -60.
				header.setPadding(0, (int) headerPull - headerHeight, 0, 0);
				headerHint.setText(headerPull >= headerHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				// 底部上拉
				footerPull = Math.max(0, footerPull - deltaY);
				footerHint.setText(footerPull >= footerHeight ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getAction() == MotionEvent.ACTION_UP;
			// Only an UP that reached full height refreshes; a CANCEL always hides the header.
			if (headerPull > 0 && !refreshing) {
				if (up && headerPull >= headerHeight) {
					refreshing = true;
					header.setPadding(0, 0, 0, 0);
					headerHint.setText(R.string.xlistview_header_hint_loading);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					stopRefresh();
				}
			}
			if (footerPull > 0 && !loading) {
				if (up && footerPull >= footerHeight) {
					startLoadMore();
				} else {
					stopLoadMore();
				}
			}
			// Reset at every gesture end, whether anything started or not.
			headerPull = 0;
			footerPull = 0;
			break;
		}
		// Events are passed on so the list still scrolls.
		return super.dispatchTouchEvent(ev);
	}

	private void startLoadMore() {
		// Guards both the drag path and the footer click.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		if (listener != null) {
			listener.onLoadMore();
		}
	}
}
