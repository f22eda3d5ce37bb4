/*
 * An ImageButton that draws its contentDescription over its image, using WordImageView's paint and
 * drawing helpers so both look the same.
 */
package com.lordanix.exhibition.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 只有图片的 ImageButton：和 WordImageView 一样在图片上写出它的 contentDescription
 */
public class WordImageButton extends ImageButton {

	private final Paint paint;

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = WordImageView.wordPaint(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		WordImageView.drawWord(this, canvas, paint);
	}
}
