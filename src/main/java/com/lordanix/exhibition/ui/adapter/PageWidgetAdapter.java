/*
 * Feeds a page-flipping widget with ranking pages: position 0 is a cover page, each middle
 * position shows one Fyb_Mode entry, and the last position is a closing page with two buttons. One
 * inflated layout holds all three page kinds, and initView shows one of them and returns it. Only
 * for the middle kind does getView fill the shared views list with one sub-page per item of the
 * entry's getLad_list(). setViewContent then binds the entry and adds those sub-pages to a
 * ViewFlipper, which horizontal swipes step through. The closing page's buttons either start
 * Billboard_Info while toggling AppConstant.ismoth, or send message 3 to the supplied handler.
 */
package com.lordanix.exhibition.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.mode.Fyb_Mode;
import com.lordanix.exhibition.mode.Fyb_yj_Mode;
import com.lordanix.exhibition.ui.Billboard_Info;
import com.lordanix.exhibition.utils.BitmapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜翻页的adapter，首页和尾页之间每页显示一个排名
 */
public class PageWidgetAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Receives message 3 when the closing page's kszb_an button is clicked.
	 */
	private Handler handler;
	private Context context;
	private LayoutInflater inflater;
	@Override
	public void onClick(View v) {
		// Both last_moth branches start Billboard_Info and differ only in flipping
		// AppConstant.ismoth, which initView reads to pick the button background the next time the
		// closing page is bound.
		switch (v.getId()) {
		case R.id.last_moth:
			if (!AppConstant.ismoth) {
				context.startActivity(new Intent(context,Billboard_Info.class));
				AppConstant.ismoth=true;
			} else {
				context.startActivity(new Intent(context,Billboard_Info.class));
				AppConstant.ismoth=false;
			}
			break;
		case R.id.kszb_an:
			handler.sendEmptyMessage(3);
			break;
		}
	}
	/**
	 * Built anew on every entry-page getView and never stored as a view tag, so it lives only in
	 * that call and in the touch listener that captures it.
	 */
	static class ViewHolder {
		ImageView photo;//头像
		ImageView mingciImageView;//排名
		TextView staff_name;
		ViewFlipper la;
		LinearLayout xbd;
		
	}
	//排名背景
	private static int[] mingci= {R.drawable.paiming1,R.drawable.paiming2,R.drawable.paiming3};
	//排名背景
	private static int[] mingcibj = {R.drawable.guanjunanniu,R.drawable.yajunanniu,R.drawable.jijunanniu}; 
	/**
	 * Ranked entries; list index is position - 1 because page 0 is the cover.
	 */
	List<Fyb_Mode>  fyblist;

	public PageWidgetAdapter(Context context, List<Fyb_Mode> fyblist,final  Handler handler) {
		this.context = context;
		this.fyblist = fyblist;
		this.handler=handler;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Example: three entries give five pages: 0 is the cover, 1 to 3 are entries and 4 is the
		// closing page.
		return fyblist.size()+2;//首页和尾页
	}

	@Override
	public Object getItem(int position) {
		// The cover and closing pages have no backing entry.
		if (position == 0 || position == fyblist.size()+1) {
			return null;
		}
		return this.fyblist.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	ViewFlipper viewFlipper;
	
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A recycled view is reused as it is; initView resets which page group is visible, so
			// visibility left over from another page kind does not carry over.
			convertView = inflater.inflate(R.layout.billboard_info_item, null);
		}
		ViewGroup container = this.initView((ViewGroup) convertView, position);
		// Only the entry page kind is populated; cover and closing pages are returned after
		// initView alone.
		if (container.getId() == R.id.billboard_type_two) {
			final	ViewHolder holder = new ViewHolder();
			holder.photo = (ImageView) container.findViewById(R.id.photos);
			holder.mingciImageView = (ImageView) container.findViewById(R.id.mingci);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.paiming); 
			if (position != 0 && position != fyblist.size()+1) {
				holder.mingciImageView.setAnimation(animation);
				AppConstant.isAnimation=true;
			}
			holder.staff_name = (TextView) container.findViewById(R.id.staff_name);
			holder.la=(ViewFlipper) container.findViewById(R.id.billboard_zi);
			holder.xbd=(LinearLayout) container.findViewById(R.id.xiaobaidian);
			// Clearing the flipper, the dot row and the shared views list first keeps a recycled
			// page from stacking the previous entry's sub-pages under the new ones.
			holder.la.removeAllViews();
			holder.xbd.removeAllViews();
			views.clear();
			// For entry pages position - 1 is a valid index; one billboard_zi sub-page is inflated
			// per getLad_list() item, and setViewContent relies on views having that same length.
			if (position-1<fyblist.size()) {
				for (int i = 0; i < fyblist.get(position-1).getLad_list().size(); i++) {
					View ll=inflater.inflate(R.layout.billboard_zi, null);
					views.add(ll);
				}
			}
			
			setViewContent(container, position,holder);
			// Swipes are handled only while the flipper has more than one child; otherwise the
			// event is returned unconsumed.
			container.findViewById(R.id.horizontalScrollView1).setOnTouchListener(new View.OnTouchListener() {
				private float touchDownX;
				private  float touchUpX;
				public boolean onTouch(View v, MotionEvent event) {
					if (holder.la.getChildCount()>1) {
						
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							touchDownX = event.getX();
							// Consuming ACTION_DOWN is what lets this listener receive the
							// matching ACTION_UP.
							return true;
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							touchUpX = event.getX();
							// A horizontal move of more than 100 pixels counts as a swipe. For
							// example, down at x=150 and up at x=300 gives +150, which goes back
							// to the previous sub-page; a 60-pixel move changes nothing but still
							// returns true.
							if (touchUpX-touchDownX>100) {
								// At the first sub-page the flipper does not wrap around; the
								// event is returned unconsumed.
								if (holder.la.getDisplayedChild()==0) {
									holder.la.stopFlipping();
									return false;
								}
								holder.la.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
								holder.la.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
								holder.la.showPrevious();
								return true;
							}else if (touchDownX-touchUpX>100) {
								// At the last sub-page a left swipe does not wrap to the first;
								// the event is returned unconsumed.
								if (holder.la.getDisplayedChild()==holder.la.getChildCount()-1) {
									holder.la.stopFlipping();
									return false;
								}
								holder.la.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
								holder.la.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
								holder.la.showNext();
							}
							return true;
						}
					} 
					return false;
				}
			});
		} 
		return convertView;
	}

	/**
	 * Shared scratch list for one entry's sub-pages, filled in getView and read by setViewContent;
	 * as a single field it holds only the most recently bound page's views.
	 */
	ArrayList<View> views=new ArrayList<View>();
	/**
	 * 设置数据
	 * @param convertView
	 * @param position
	 * @param holder
	 */
	private void setViewContent(ViewGroup convertView, int position, ViewHolder holder) {
		// Precondition: position is an entry page (1 to size). lhb.getId() must be 0, 1 or 2,
		// because it indexes the three-element mingci and mingcibj arrays.
		Fyb_Mode lhb = fyblist.get(position-1);
		BitmapManager.loadBitmap(context, lhb.getPhoto(), holder.photo);
		//排名
		holder.mingciImageView.setBackgroundResource(mingci[lhb.getId()]);
		
		holder.staff_name.setText(lhb.getStaff_name());
		holder.staff_name.setBackgroundResource(mingcibj[lhb.getId()]);
		
		// Sub-page i shows item i of getLad_list(), cast to Fyb_yj_Mode, plus the entry's own
		// c_name, and is added to the flipper in list order.
		for (int i = 0; i < views.size(); i++) {
			((TextView) views.get(i).findViewById(R.id.o_name)).setText(((Fyb_yj_Mode) lhb.getLad_list().get(i)).getO_name());
			((TextView) views.get(i).findViewById(R.id.category_info)).setText(((Fyb_yj_Mode) lhb.getLad_list().get(i)).getCategory_info());
			((TextView) views.get(i).findViewById(R.id.s_start)).setText(((Fyb_yj_Mode) lhb.getLad_list().get(i)).getS_start());
			((TextView) views.get(i).findViewById(R.id.c_name)).setText(lhb.getC_name());
			holder.la.addView(views.get(i));
		} 
		
		// Indicator dots appear only when there is more than one sub-page, one dot per item, all
		// with the same drawable.
		if (lhb.getLad_list().size()>1) {
			for (int i = 0; i < fyblist.get(position-1).getLad_list().size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setPadding(0, 0, 6, 0);
				imageView.setImageResource(R.drawable.baidian_dangqian);
				holder.xbd.addView(imageView);
			}
		}
	}
	/**
	 * Shows exactly one of the three page groups in the shared layout and returns it; getView uses
	 * the returned group's id to tell which page kind it has.
	 */
	private ViewGroup initView(ViewGroup parent, int position) {
		if (position == 0) {
			parent.findViewById(R.id.billboard_type_one).setVisibility(View.VISIBLE);
			parent.findViewById(R.id.billboard_type_two).setVisibility(View.GONE);
			parent.findViewById(R.id.billboard_type_three).setVisibility(View.GONE);
			return (ViewGroup) parent.findViewById(R.id.billboard_type_one);

		} else if (position == fyblist.size()+1) {

			parent.findViewById(R.id.billboard_type_one).setVisibility(View.GONE);
			parent.findViewById(R.id.billboard_type_two).setVisibility(View.GONE);
			parent.findViewById(R.id.billboard_type_three).setVisibility(View.VISIBLE);
			ViewGroup three = (ViewGroup) parent.findViewById(R.id.billboard_type_three);

			// The background reflects AppConstant.ismoth at bind time, and onClick flips that
			// flag.
			Button last_moth = (Button) three.findViewById(R.id.last_moth);
			if (!AppConstant.ismoth) {
				last_moth.setBackgroundResource(R.drawable.last_moth);
			} else {
				last_moth.setBackgroundResource(R.drawable.current_moth);
			}
			// Both closing-page buttons are routed to this adapter's onClick.
			last_moth.setOnClickListener(this);
			
			Button button = (Button) three.findViewById(R.id.kszb_an);
			button.setOnClickListener(this);

			return three;
		} else {
			parent.findViewById(R.id.billboard_type_two).setVisibility(View.VISIBLE);
			parent.findViewById(R.id.billboard_type_one).setVisibility(View.GONE);
			parent.findViewById(R.id.billboard_type_three).setVisibility(View.GONE);
			ViewGroup two = (ViewGroup) parent.findViewById(R.id.billboard_type_two);
			return two;
		}
	}

}
