/*
 * Singleton that puts album art into ImageViews. A cache hit of large enough size is shown at
 * once; otherwise the view gets the placeholder and waits in pendingCallbacks. At most one
 * AlbumArtTask runs per album at a time. When a bitmap arrives it is cached and set on each
 * waiting view whose tag still holds that album id. onBitmapLoaded arrives on the main thread
 * through onPostExecute, the thread ArtistsAlbumsActivity calls load from.
 */
package com.cytatia.d531.music.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ArtworkLoader implements BitmapLoadListener {

    private static ArtworkLoader instance = new ArtworkLoader();

    /**
     * Album id to the views waiting for it; an entry exists only while a task for that album is
     * running.
     */
    private Map<Long, Set<ImageView>> pendingCallbacks = new HashMap<Long, Set<ImageView>>();
    private BitmapCache cache = BitmapCache.getInstance();

    protected ArtworkLoader() {}

    public static final ArtworkLoader getInstance() {
        return instance;
    }

    private void startLoading(long albumId, ImageView imageView, Context context, Drawable placeholder) {
        Set<ImageView> imageViews = pendingCallbacks.get(albumId);
        if (imageViews == null) {
            // A weak-keyed set, so views that are garbage-collected while waiting drop out by
            // themselves.
            imageViews = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());
            pendingCallbacks.put(albumId, imageViews);
            AlbumArtTask albumArtTask = new AlbumArtTask(albumId, this, context, placeholder);
            albumArtTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        imageViews.add(imageView);
        // The tag records the album this view last asked for; onBitmapLoaded compares it before
        // setting the image.
        imageView.setTag(albumId);
        imageView.setImageDrawable(placeholder);
    }

    public void load(Context context, ImageView imageView, long albumId, Drawable placeholder) {
        Bitmap bitmap;
        synchronized (cache) {
            bitmap = cache.get(albumId);
        }
        if (bitmap != null) {
            // The decoder makes bitmaps one pixel narrower than the placeholder: with a 201-wide
            // placeholder, a cached 200-wide bitmap passes, but a 99-wide one made for a smaller
            // placeholder is removed and decoded again.
            if (bitmap.getWidth() + 1 >= placeholder.getIntrinsicWidth()) {
                imageView.setTag(albumId);
                imageView.setImageBitmap(bitmap);
                return;
            }
            cache.remove(albumId);
        }
        startLoading(albumId, imageView, context, placeholder);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, long albumId) {
        if (bitmap != null) {
            synchronized (cache) {
                if (cache.get(albumId) == null) {
                    cache.put(albumId, bitmap);
                }
            }
            Set<ImageView> imageViews = pendingCallbacks.get(albumId);
            if (imageViews != null) {
                pendingCallbacks.remove(albumId);
                Iterator<ImageView> iterator = imageViews.iterator();
                while (iterator.hasNext()) {
                    ImageView imageView = iterator.next();
                    // A view rebound to another album meanwhile keeps that album's image.
                    if (Long.valueOf(albumId).equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        } else {
            // The decode failed: a later load of this album starts a new task.
            pendingCallbacks.remove(albumId);
        }
    }
}
