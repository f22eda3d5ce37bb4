/*
 * Management center screen: a ViewPager holding one inflated page of image buttons, with next and
 * previous arrows and a row of dot indicators. onCreate inflates the page, wires its buttons, sets
 * the pager adapter and draws the dots. Every click goes to onClick. The arrows switch pages, zwcx
 * opens the booth search, and cdlb runs a permission check on a worker thread. The handler then
 * opens CdlbActivity when the reply is "Y" or shows a refusal toast. The other wired buttons show
 * a "开发中" toast.
 */
package com.lordanix.exhibition.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.service.ExhibitionService;
import com.lordanix.exhibition.ui.adapter.MyViewPagerAdapter;
import com.lordanix.exhibition.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class QueryTypeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ImageButton next, previous;
	ViewPager viewPager;
	private LinearLayout zhishi;

	private View viewpager1;
	private View viewpager2;

	/**
	 * Pager pages; onCreate adds only viewpager1.
	 */
	private List<View> mListViews = new ArrayList<View>();

	private ImageButton xxlr, xxlb, ddgl, fdxx, cdlb, zwcx, zsgl, lxjl, yjhs, lyzw, bwl, ggxx;

	/**
	 * A single dialog reused for each permission check. Touching outside does not cancel it, so it
	 * stays up until the handler dismisses it.
	 */
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckNetworkAndTitle.getInstance().getTitle(this, R.layout.query_type, "管理中心", false);
		findViewById(R.id.imageback).setVisibility(View.GONE);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Inflated with no parent, so it stays detached until the pager adapter adds it.
		viewpager1 = LayoutInflater.from(this).inflate(R.layout.query_type_viewflipper_item1, null);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		zhishi = (LinearLayout) findViewById(R.id.zhishiqi);
		next = (ImageButton) findViewById(R.id.next);
		previous = (ImageButton) findViewById(R.id.previous);

		// 监听
		next.setOnClickListener(this);
		previous.setOnClickListener(this);

		// Must run after viewpager1 is inflated, because the buttons are looked up inside that
		// page rather than in the activity layout.
		initImageButton();
		mListViews.add(viewpager1);

		viewPager.setAdapter(new MyViewPagerAdapter(mListViews));
		viewPager.setOnPageChangeListener(this);

		// With one page this draws a single dot, marked current.
		setpoint(zhishi, mListViews.size(), 0);
	}

	/**
	 * 初始化控件
	 */
	private void initImageButton() {
		xxlr = (ImageButton) viewpager1.findViewById(R.id.xxlr);
		xxlb = (ImageButton) viewpager1.findViewById(R.id.xxlb);
		ddgl = (ImageButton) viewpager1.findViewById(R.id.ddgl);
		fdxx = (ImageButton) viewpager1.findViewById(R.id.fdxx);
		cdlb = (ImageButton) viewpager1.findViewById(R.id.cdlb);
		zwcx = (ImageButton) viewpager1.findViewById(R.id.zwcx);

		xxlr.setOnClickListener(this);
		xxlb.setOnClickListener(this);
		ddgl.setOnClickListener(this);
		fdxx.setOnClickListener(this);
		cdlb.setOnClickListener(this);
		zwcx.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 hides previous and fades in next; any other position does the reverse.
		if (position == 0) {
			previous.setVisibility(View.GONE);
			setShowAnimation(next, 1500);
		} else {
			next.setVisibility(View.GONE);
			setShowAnimation(previous, 1500);
		}
		// Redraws two dots here, with the dot at position marked current.
		setpoint(zhishi, 2, position);
	}

	private void setShowAnimation(View view, int duration) {
		// A null view or a negative duration is ignored.
		if (view == null || duration < 0)
			return;

		// Fades the view from transparent to opaque over the duration, for example 1500 ms from
		// onPageSelected. Setting it VISIBLE keeps it shown after the animation ends.
		AlphaAnimation mShowAnimation = new AlphaAnimation(0.0F, 1.0F);
		mShowAnimation.setDuration(duration);
		view.startAnimation(mShowAnimation);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置小圆点背景
	 * 
	 * @param view
	 *            父容器
	 * @param len
	 *            长度
	 * @param n
	 *            被选中焦点
	 */
	public void setpoint(LinearLayout view, int len, int n) {
		// Old dots are cleared first so repeated calls don't stack them. For example, len 2 and n
		// 1 gives weixuan then dangqian.
		view.removeAllViews();
		for (int i = 0; i < len; i++) {
			ImageView img = new ImageView(this);
			// A 6 px right padding spaces the dots apart.
			img.setPadding(0, 0, 6, 0);
			if (i == n)
				img.setImageResource(R.drawable.dangqian);
			else
				img.setImageResource(R.drawable.weixuan);
			view.addView(img);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next: {
			viewPager.setCurrentItem(1);
		}
			break;
		case R.id.previous: {
			viewPager.setCurrentItem(0);
		}
			break;
		case R.id.cdlb: {// 菜单列表
			// The dialog is shown before the thread starts, and the handler dismisses it on either
			// result.
			loadingDialog.setMessage("校验权限请稍后...");
			loadingDialog.show();

			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request string is AppConstant.FORM_IS followed by AppConstant.TOKEN.
					// Only an exact "Y" reply posts 1; a null or any other reply posts 2.
					final String msg = ExhibitionService.isfrom(AppConstant.FORM_IS + AppConstant.TOKEN);
					if (msg != null && msg.equals("Y")) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
		}
			break;
		case R.id.zwcx:
			UIHelper.turnTo(this, QueryExhibitionPlaceActivity.class);
			break;

		default: {
			Toast.makeText(this, "开发中...", Toast.LENGTH_SHORT).show();
		}
			break;
		}
	}

	/**
	 * Built when the activity is constructed, so it handles the permission thread's 1 or 2 on the
	 * main thread. That is where it can dismiss the dialog and start activities.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 权限校验成功
				System.out.println("成功");
				loadingDialog.setMessage("验证成功...");
				loadingDialog.dismiss();
				startActivity(new Intent(QueryTypeActivity.this, CdlbActivity.class));
				break;
			case 2:// 失败
				System.out.println("失败");
				loadingDialog.dismiss();
				Toast.makeText(QueryTypeActivity.this, "您没有使用此功能的权限!", Toast.LENGTH_LONG).show();
				break;

			}
		}

	};
}
