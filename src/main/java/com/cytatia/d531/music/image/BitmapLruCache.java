/*
 * LruCache whose entries are sized by bitmap byte count, so BitmapCache's limit is in bytes; keys
 * are cast to Long and values to Bitmap.
 */
package com.cytatia.d531.music.image;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {

    final BitmapCache owner;

    BitmapLruCache(BitmapCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected int sizeOfBitmap(Long key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((Long) key, (Bitmap) value);
    }
};
