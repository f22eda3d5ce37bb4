/*
 * Plays a gif from a raw resource by decoding it into a Movie and redrawing itself.
 * setMovieResource swaps in the movie, resets the start time and requests layout and a redraw.
 * onMeasure then sizes the view to the movie. onDraw picks the frame from the time elapsed since
 * the first draw and invalidates again while the view is shown, so the loop stops once the view is
 * hidden.
 */
package com.example.moviegifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用 Movie 播放 gif 资源
 */
public class GifView extends View {

	private Movie movie;
	private long movieStart;// 开始播放的时间，0 表示还没画过

	public GifView(Context context) {
		super(context);
		setLayerType(LAYER_TYPE_SOFTWARE, null);// Movie 在硬件加速下画不出来
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		InputStream is = getResources().openRawResource(resId);
		movie = Movie.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			setMeasuredDimension(movie.width(), movie.height());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;// 解码失败什么都不画
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		if (duration == 0) {
			duration = 1000;// 只有一帧
		}
		// The modulo makes playback loop: with a duration of 1200 ms and 2500 ms elapsed, the time
		// is 100, the frame 100 ms into the gif.
		movie.setTime((int) ((now - movieStart) % duration));
		movie.draw(canvas, 0, 0);
		if (isShown()) {
			invalidate();// 显示着就继续播下一帧
		}
	}
}
