/*
 * Pages a ViewFlipper on horizontal flings longer than 100 px. While the incoming page slides in,
 * it hides the arrow for the direction travelled. When the slide ends, it fades the opposite arrow
 * in and redraws the indicator dots in zhishi. The other gesture callbacks only log and return
 * false.
 */
package com.lordanix.exhibition.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.lordanix.exhibition.R;

public class ShouShiListener implements GestureDetector.OnGestureListener   {
	private float touchDownX;
	private float touchUpX;
	LinearLayout zhishi;
	ViewFlipper viewFlipper;
	// 上一页
	private ImageButton previous;
	// 下一页
	private ImageButton next;

	Context mContext;
	public ShouShiListener(Context context,ViewFlipper viewFlipper, LinearLayout zhishi,ImageButton next, ImageButton previous){
		this.mContext = context;
		this.zhishi = zhishi;
		this.viewFlipper = viewFlipper;
		this.next = next;
		this.previous = previous;
		
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		System.out.println("ShouShiListener.onDown()  "+e.getAction());
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		System.out.println("ShouShiListener.onSingleTapUp()");
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		System.out.println("ShouShiListener.onScroll()");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		System.out.println("ShouShiListener.onLongPress()");
		
	}
	
	

	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		System.out.println("onfling");
		
	    boolean flag = false;
	    // 当前显示的ViewFlipper子View的ID
        final int flipperCurViewId = viewFlipper.getDisplayedChild();
        
        // ViewFlipper的内部孩子数
        int flipperChildCount = viewFlipper.getChildCount();
        // A positive difference means the finger moved left: down at x 400 and up at 250 gives
        // 150, over 100, so the next page is shown unless the last one is already displayed.
        if(e1.getX()-e2.getX()>100) {
         
            if(flipperCurViewId == flipperChildCount - 1) {// 判断当前子View显示的是否是最后一个子View
            // 如果是：就不处理
            } else {
                // 不是：设置一个动画效果
            	viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
            	viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
            	viewFlipper.showNext();
            	// Hides the next arrow while the page slides in, then fades in previous over 1500
            	// ms, since a page now lies behind, and redraws the dots for the page now shown.
            	viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
						next.setVisibility(View.GONE);
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						setShowAnimation(previous , 1500);
						// Count is fixed at 2; the index is the page now shown.
						setpoint(zhishi,2,viewFlipper.getDisplayedChild());
						
				
					}
				});
            	}
            // Any fling past the threshold is reported as consumed, even at the last page where
            // nothing moves.
            return true;
       } else if(e1.getX()-e2.getX()<-100) {
         
            if(flipperCurViewId == 0) {
            // 如果是：就不处理
            } else {
                   // 不是：设置一个动画效果
            	viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
            	viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
            	viewFlipper.showPrevious();
            	// Mirror of the forward case: previous is hidden during the slide and next fades
            	// in afterward.
            	viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
						previous.setVisibility(View.GONE);
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						setShowAnimation(next , 1500);
						setpoint(zhishi,2,viewFlipper.getDisplayedChild());
						
					}
				});
            }
            return true;
       }else
    	   return false;
		
	}
		
	
	
	
	/**
	 * Fades v from transparent to opaque over millis and marks it visible; a null view or a
	 * negative duration leaves it unchanged.
	 */
	private void setShowAnimation(View v, int millis) {

		if (v == null || millis < 0)
			return;

		AlphaAnimation mShowAnimation = new AlphaAnimation(0f, 1f);
	
		mShowAnimation.setDuration(millis);
		v.startAnimation(mShowAnimation);
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置指示点
	 * @param zhishi
	 * @param count 总页数
	 * @param index 当前页
	 */
	public void setpoint(LinearLayout zhishi,int count,int index){
		// Rebuilds the dots from scratch: one ImageView per page with 6 px right padding, dangqian
		// for the current index and weixuan for the others. With count 2 and index 1, the second
		// dot is highlighted, and an index outside 0 to count-1 highlights none.
		zhishi.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(mContext);
					image.setPadding(0, 0, 6, 0);
			if (i == index) {
				image.setImageResource(R.drawable.dangqian);
			} else {
				image.setImageResource(R.drawable.weixuan);
			}
			
			zhishi.addView(image);
		}
		
	}

}
