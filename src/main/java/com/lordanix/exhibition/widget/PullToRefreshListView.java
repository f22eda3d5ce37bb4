/*
 * Adds a hidden header row to a ListView and moves it through four states from touch input. init
 * measures the header and hides it with a top padding equal to minus its height.
 * dispatchTouchEvent tracks a drag from the top of the list and sets state and padding as the
 * finger moves. On release it either starts a refresh and calls the listener, or hides the header.
 * While refreshing, gestures are ignored until the owner calls onRefreshComplete; setState keeps
 * tip text, spinner and padding in step with the state.
 */
package com.lordanix.exhibition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordanix.exhibition.R;

/**
 * 下拉刷新列表：第0行是头部，下拉超过头部高度后松开即调用 onRefresh
 */
public class PullToRefreshListView extends ListView {

	private static final int DONE = 0;// 头部收起
	private static final int PULL = 1;// 下拉中，还不够高
	private static final int RELEASE = 2;// 松开即刷新
	private static final int REFRESHING = 3;// 刷新中

	private View head;
	private TextView tips;
	private TextView lastUpdated;
	private ProgressBar progress;
	/**
	 * Measured once in init; all padding arithmetic uses it.
	 */
	private int headHeight;
	private int state = DONE;
	/** 开始下拉时的y，-1表示还没在顶部按下 */
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		head = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, this, false);
		tips = (TextView) head.findViewById(R.id.head_tipsTextView);
		lastUpdated = (TextView) head.findViewById(R.id.head_lastUpdatedTextView);
		progress = (ProgressBar) head.findViewById(R.id.head_progressBar);
		// Unspecified specs let the header report its natural height before any layout.
		head.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = head.getMeasuredHeight();
		// 负的上边距把头部藏起来
		head.setPadding(0, -headHeight, 0, 0);
		addHeaderView(head);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成：收起头部，text 显示为最后更新时间
	 */
	public void onRefreshComplete(String text) {
		lastUpdated.setText(text);
		setState(DONE);
	}

	// 在 dispatchTouchEvent 里看手势，行内的控件接住按下时也能收到
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a down while row 0 is visible starts tracking; otherwise startY waits for
				// the list to reach the top.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// 滚到顶部后才开始计算下拉距离
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					int dy = (int) (ev.getY() - startY);
					if (dy > 0) {
						setState(dy >= headHeight ? RELEASE : PULL);
						// Padding dy - headHeight reveals as much header as the finger moved: with
						// a 90 px header a 60 px drag gives -30, partly shown, and 90 or more
						// gives RELEASE.
						head.setPadding(0, dy - headHeight, 0, 0);
					} else {
						// Dragging back above the start hides the header again.
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Releasing in PULL only hides the header.
				if (state == RELEASE) {
					setState(REFRESHING);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else {
					setState(DONE);
				}
				startY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				setState(DONE);
				startY = -1;
				break;
			}
		}
		// Events still go to the list, so it scrolls and rows get their touches alongside this
		// tracking.
		return super.dispatchTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE:
			tips.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			tips.setText(R.string.pull_to_refresh_refreshing_label);
			// While refreshing, the header rests at full height with padding 0.
			head.setPadding(0, 0, 0, 0);
			break;
		case DONE:
			tips.setText(R.string.pull_to_refresh_pull_label);
			head.setPadding(0, -headHeight, 0, 0);
			break;
		// PULL: the tip returns to the pull label and the padding set during the move stays.
		default:
			tips.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}
