/*
 * Draws nothing while reporting a fixed size as both its intrinsic and minimum bounds. IconResizer
 * returns it for a missing icon or a failed resize, so list rows keep their layout. Alpha and
 * color filter are ignored, and it reports itself as translucent.
 */
package com.cytatia.d531.dalink;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Blank drawable in icon size.
 */
class BlankDrawable extends Drawable {

	private final int width;
	private final int height;

	BlankDrawable(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void draw(Canvas canvas) {
	}

	public int getIntrinsicHeight() {
		return height;
	}

	public int getIntrinsicWidth() {
		return width;
	}

	public int getMinimumHeight() {
		return height;
	}

	public int getMinimumWidth() {
		return width;
	}

	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public void setAlpha(int alpha) {
	}

	public void setColorFilter(ColorFilter cf) {
	}
}
