/*
 * An ImageView that writes its contentDescription over its image; two static helpers build the
 * text paint and do the drawing, and WordImageButton uses them too.
 */
package com.lordanix.exhibition.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 只有图片的按钮：在图片上写出布局给它的 contentDescription，隐藏、淡入都跟着按钮走
 */
public class WordImageView extends ImageView {

	private final Paint paint;

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = wordPaint(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first so the text lands on top.
		super.onDraw(canvas);
		drawWord(this, canvas, paint);
	}

	/** 深色、居中的字 */
	static Paint wordPaint(Context context) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF212121);
		// 14 sp follows the font scale: 28 px at scaledDensity 2.
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		return paint;
	}

	/** 把 contentDescription 写在按钮正中 */
	static void drawWord(View view, Canvas canvas, Paint paint) {
		// No description, nothing drawn.
		if (view.getContentDescription() == null) {
			return;
		}
		canvas.drawText(view.getContentDescription().toString(), view.getWidth() / 2f,
				(view.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
