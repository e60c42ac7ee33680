/*
 * Callback that receives a decoded album bitmap, or null on failure, with its album id.
 */
package com.cytatia.d531.music.image;

import android.graphics.Bitmap;

public interface BitmapLoadListener {

    void onBitmapLoaded(Bitmap bitmap, long albumId);
}
