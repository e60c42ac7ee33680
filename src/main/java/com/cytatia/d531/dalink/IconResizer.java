package com.cytatia.d531.dalink;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;

/**
 * Helper class to resize icons to uniform sizes.
 */
class IconResizer {
	/**
	 * Reused across calls. The class therefore keeps shared state and is not safe for concurrent
	 * use.
	 */
	private final Rect bounds = new Rect();
	private final Canvas canvas;
	private final int width, height;
	private final DisplayMetrics metrics;

	public IconResizer(int width, int height, DisplayMetrics metrics) {
		// Turn dithering off and bitmap filtering on
		canvas = new Canvas();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				Paint.FILTER_BITMAP_FLAG));
		this.metrics = metrics;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns a Drawable representing the thumbnail of the specified Drawable.
	 * The size of the thumbnail is the width and height given to the
	 * constructor.
	 * 
	 * This method is not thread-safe and should be invoked on the UI thread
	 * only.
	 * 
	 * @param icon
	 *            The drawable to get a thumbnail for.
	 * 
	 * @return A thumbnail for the specified drawable or the original drawable
	 *         if no resizing was needed.
	 */
	public Drawable fitToIconSize(Drawable icon) {
		int iconWidth = width;
		int iconHeight = height;

		// A null icon yields a blank placeholder of the target size, never null.
		if (icon == null) {
			return new BlankDrawable(iconWidth, iconHeight);
		}

		try {
			if (icon instanceof PaintDrawable) {
				PaintDrawable painter = (PaintDrawable) icon;
				painter.setIntrinsicWidth(iconWidth);
				painter.setIntrinsicHeight(iconHeight);
			} else if (icon instanceof BitmapDrawable) {
				// Ensure the bitmap has a density.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				// Bitmaps without a density get the display density, so their intrinsic size is in
				// device pixels.
				if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
					bitmapDrawable.setTargetDensity(metrics);
				}
			}
			int sourceWidth = icon.getIntrinsicWidth();
			int sourceHeight = icon.getIntrinsicHeight();

			if (sourceWidth > 0 && sourceHeight > 0) {
				// Scale larger icons down symmetrically, centered
				if (iconWidth < sourceWidth || iconHeight < sourceHeight) {
					final float ratio = (float) sourceWidth / sourceHeight;
					if (sourceWidth > sourceHeight) {
						iconHeight = (int) (iconWidth / ratio);
					} else if (sourceHeight > sourceWidth) {
						iconWidth = (int) (iconHeight * ratio);
					}
					// Opaque icons can use the cheaper RGB_565 format. Any transparency needs
					// ARGB_8888.
					final Bitmap.Config c = icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565;
					final Bitmap thumb = Bitmap.createBitmap(this.width,
							this.height, c);
					final Canvas canvas = this.canvas;
					canvas.setBitmap(thumb);
					// Copy the old bounds to restore them later
					// If we were to do oldBounds = icon.getBounds(),
					// the call to setBounds() that follows would
					// change the same instance and we would lose the
					// old bounds
					bounds.set(icon.getBounds());
					int x = (this.width - iconWidth) / 2;
					int y = (this.height - iconHeight) / 2;
					// Draw the icon to scale within x,y of this.width,height
					icon.setBounds(x, y, x + iconWidth, y + iconHeight);
					icon.draw(canvas);
					icon.setBounds(bounds);
					icon = new BitmapDrawable(thumb);
					((BitmapDrawable) icon).setTargetDensity(metrics);
				} else if (sourceWidth < iconWidth
						&& sourceHeight < iconHeight) {
					// Center smaller icons at their own size
					final Bitmap.Config c = Bitmap.Config.ARGB_8888;
					final Bitmap thumb = Bitmap.createBitmap(this.width,
							this.height, c);
					final Canvas canvas = this.canvas;
					canvas.setBitmap(thumb);
					bounds.set(icon.getBounds());
					// The offsets use iconWidth and iconHeight. These still equal the target size
					// here because only the scaling branch changes them.
					int x = (iconWidth - sourceWidth) / 2;
					int y = (iconHeight - sourceHeight) / 2;
					icon.setBounds(x, y, x + sourceWidth, y + sourceHeight);
					icon.draw(canvas);
					icon.setBounds(bounds);
					icon = new BitmapDrawable(thumb);
					((BitmapDrawable) icon).setTargetDensity(metrics);
				}
			}
			return icon;
		} catch (Throwable t) {
			return new BlankDrawable(iconWidth, iconHeight);
		}
	}

}
