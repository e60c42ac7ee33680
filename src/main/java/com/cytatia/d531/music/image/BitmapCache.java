/*
 * Process-wide cache of album bitmaps keyed by album id, limited to 4 MiB of bitmap bytes and
 * evicting the least recently used entries. Null ids and null bitmaps are ignored, and put keeps
 * the first bitmap stored for an id.
 */
package com.cytatia.d531.music.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache {

    private static BitmapCache instance = new BitmapCache();

    private int maxSize = 4194304; // 4M
    /**
     * The limit is counted in bytes because BitmapLruCache sizes entries by byte count: a 200×200
     * RGB_565 bitmap takes 80,000 bytes, so about 52 fit.
     */
    private LruCache lruCache = new BitmapLruCache(this, maxSize);

    public static final BitmapCache getInstance() {
        return instance;
    }

    public final Bitmap get(Long albumId) {

        if (albumId == null) {
            return null;
        }
        if (lruCache != null) {
            Bitmap bitmap = (Bitmap) this.lruCache.get(albumId);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    public void put(Long albumId, Bitmap bitmap) {
        if (albumId != null && bitmap != null) {
            if (get(albumId) == null) {
                this.lruCache.put(albumId, bitmap);
            }
        }
    }

    public void remove(Long albumId) {
        if (lruCache != null) {
            this.lruCache.remove(albumId);
        }
    }
}
