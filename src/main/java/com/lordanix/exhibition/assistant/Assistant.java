/*
 * Shows four panels that fade in when the screen opens, and four buttons that each open another
 * screen after a network check. onCreate loads the layout, and initViews collects the panels into
 * mList and registers this activity as the click listener. onCreate then builds one fade-in set
 * per panel and starts them, and also builds a single fade-out set for all panels to share.
 * onClick checks the network first and, only if it is reachable, picks the target screen from the
 * clicked view's id.
 */
package com.lordanix.exhibition.assistant;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.service.CheckNetworkAndTitle;
import com.lordanix.exhibition.ui.BaseActivity;
import com.lordanix.exhibition.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class Assistant extends BaseActivity implements View.OnClickListener{
	private LinearLayout mB1;
	private LinearLayout mB2;
	private LinearLayout mB3;
	private LinearLayout mB4;
	/**
	 * Panels in order b1 to b4, so index i here matches index i in mAppearAnimatinSets.
	 */
	private List<LinearLayout> mList=new ArrayList<LinearLayout>();
	private List<Animation> mAppearAnimatinSets=new ArrayList<Animation>();//出现动画列表
	private List<AnimationSet> mDisappearAnimatinSets=new ArrayList<AnimationSet>();//消失动画列表
	private Button bt1,bt2,bt3,bt4,mMain;
	private boolean isIn=true;
	/**
	 * Length in milliseconds of both the fade-in and the fade-out animations.
	 */
	private long duratime=1000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assistant);
		// Must run before the loop below, since mList's size (four) decides how many fade-in sets
		// are built.
		initViews();
		// One fade-in set per panel, from 10% to full opacity over duratime (1000 ms).
		for(int i=0;i<mList.size();i++){
			AlphaAnimation aa = new AlphaAnimation (0.1f , 1.0f );
			aa.setDuration(duratime);
			AnimationSet as=new AnimationSet(true);
			as.addAnimation(aa);
			mAppearAnimatinSets.add(as);
		}
		
		
		// One fade-out set, from full opacity to none over 1000 ms, stored at index 0 and shared
		// by every panel.
		AlphaAnimation alpha = new AlphaAnimation (1.0f , 0.0f );
		alpha.setDuration(duratime);
		AnimationSet ass = new AnimationSet(true);
		ass.addAnimation(alpha);
		mDisappearAnimatinSets.add(ass);
		
		startInAnimation();
			
	}

	

	private void initViews() {
		mMain=(Button) findViewById(R.id.main);
		mB1=(LinearLayout) findViewById(R.id.b1);
		mB2=(LinearLayout) findViewById(R.id.b2);
		mB3=(LinearLayout) findViewById(R.id.b3);
		mB4=(LinearLayout) findViewById(R.id.b4);
		bt1=(Button) findViewById(R.id.bt1);
		bt2=(Button) findViewById(R.id.bt2);
		bt3=(Button) findViewById(R.id.bt3);
		bt4=(Button) findViewById(R.id.bt4);
		mList.add(mB1);
		mList.add(mB2);
		mList.add(mB3);
		mList.add(mB4);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		mMain.setOnClickListener(this);
		
		
		
	}

	

	@Override
	public void onClick(View v) {
		// Checked before any navigation; on failure a toast is shown and the method returns, so no
		// screen opens.
		boolean isNetwork = CheckNetworkAndTitle.getInstance().getLocalIpAddress();
		if (isNetwork==false) {
			UIHelper.ToastMessage(this, "网络异常....");
			return;
		}
		switch (v.getId()) {
		case R.id.bt1:
			
			UIHelper.turnTo(this, ChannelCooperation.class);
			
			break;
		case R.id.bt2:
			
			UIHelper.turnTo(this, OftenMeetQuestion.class);
			break;
		case R.id.bt3:
			UIHelper.turnTo(this, HelpManager.class);
			break;
		case R.id.bt4:
			UIHelper.turnTo(this, ExhibitionNotice.class);
			break;

		// The main button and any other view land here and open nothing in this switch.
		default:
			break;
		}
		// For any view other than the main button that takes focus, the id chain below also opens
		// the screen matched to that button's id.
		if (v.getId()!=mMain.getId()) {
			if (v.requestFocus()) {
				if (v.getId()==bt1.getId()) {
					if (isNetwork==true) {
						UIHelper.turnTo(this, ChannelCooperation.class);
					}else{
						UIHelper.ToastMessage(this, "网络异常....");
					}
				}else if (v.getId()==bt2.getId()) {
					if (isNetwork==true) {
						UIHelper.turnTo(this, OftenMeetQuestion.class);
					}else{
						UIHelper.ToastMessage(this, "网络异常....");
					}
					
				}else if (v.getId()==bt3.getId()) {
					if (isNetwork==true) {
						UIHelper.turnTo(this, HelpManager.class);
					}else{
						UIHelper.ToastMessage(this, "网络异常....");
					}
				}else if (v.getId()==bt4.getId()) {
					UIHelper.turnTo(this, ExhibitionNotice.class);
				}
			}
		}
		
		
	}

	private void startInAnimation() {
		

		// Each panel starts its own fade-in set, so all four fade in together.
		for(int i=0;i<mList.size();i++){
			
			LinearLayout v=mList.get(i);
			v.startAnimation(mAppearAnimatinSets.get(i));
			
		}
	}
	/**
	 * Starts the same shared set at index 0 on every panel, so the panels fade out together.
	 */
	private void startOutAnimation(){
		for(int i=0;i<mList.size();i++){
			
			LinearLayout v=mList.get(i);
			v.startAnimation(mDisappearAnimatinSets.get(0));
			
		}
	}



}
