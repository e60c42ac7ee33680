/*
 * Text view that always reports itself focused, so marquee scrolling can run without taking real
 * focus. It passes only focus gains, of the view or of its window, on to TextView.
 */
package com.cytatia.d531.music.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 取消textview的默认焦点设置，以实现自动滚动.
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {
		super(context);
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 滚动文本要求文本处于焦点状态，但同时不能将该文本设置为ListView的焦点
	@Override
	public boolean isFocused() {
		// Any caller, not just the marquee, sees true here, even while another view holds focus.
		return true;
	}

	// 防止activity失去焦点后，该文本会要求重新选择焦点
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	// 只在窗口获得焦点时交给父类处理
	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}
}
