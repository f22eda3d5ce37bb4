/*
 * A CheckBox whose isFocused always returns true, whatever its real focus; the constructors only
 * pass their arguments to CheckBox.
 */
package com.lordanix.exhibition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class Checbox extends CheckBox {

	public Checbox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Checbox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Checbox(Context context) {
		super(context);
	}
	/**
	 * Real focus state is ignored, so anything asking this view whether it is focused gets true.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
