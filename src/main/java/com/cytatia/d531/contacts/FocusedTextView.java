/*
 * TextView that always reports being focused, so focus-dependent behavior such as marquee
 * scrolling runs without real focus.
 */
package com.cytatia.d531.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {

	public FocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
