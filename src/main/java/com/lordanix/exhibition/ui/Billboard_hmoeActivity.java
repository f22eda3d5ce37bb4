/*
 * Splash page for the ranking board: it plays the lhb_home sound once, and a tap on the logo opens
 * Billboard_Info and finishes this page.
 */
package com.lordanix.exhibition.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.utils.UIHelper;

/**
 * 排列榜启动调转页面
 * 
 */
public class Billboard_hmoeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.billboard);

		ImageView imageView = (ImageView) findViewById(R.id.billboard_logo);
		imageView.setOnClickListener(this);

		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.lhb_home);
		mediaPlayer.start();
		// Frees the local player once playback ends, since no field keeps a reference to it.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(!mp.isPlaying())
					mp.release();
			}
		});

	}

	@Override
	public void onClick(View v) {
		UIHelper.turnTo(this, Billboard_Info.class);
		finish();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returns false without calling super, so the Activity's default key-down handling is
		// skipped for every key, back included.
		return false;
	}
}
