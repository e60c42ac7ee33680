/*
 * Decodes one album's artwork on a background thread and passes the result to its listener on the
 * main thread. The context and listener are held weakly, so a pending task does not keep them
 * alive. The target size is the placeholder's intrinsic size.
 */
package com.cytatia.d531.music.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class AlbumArtTask extends AsyncTask<String, Void, Bitmap> {
    private WeakReference<Context> contextRef;
    private WeakReference<BitmapLoadListener> listenerRef;
    private Drawable placeholder;
    private long albumId;

    public AlbumArtTask(long albumId, BitmapLoadListener listener, Context context, Drawable placeholder) {
        this.listenerRef = new WeakReference<BitmapLoadListener>(listener);
        this.contextRef = new WeakReference<Context>(context);
        this.albumId = albumId;
        this.placeholder = placeholder;
    }

    protected Bitmap decodeInBackground(String... params) {
        // If the context has already been collected, nothing is decoded and null is delivered.
        Context context = contextRef.get();
        Bitmap bitmap = null;
        if (context != null) {
            int width = placeholder.getIntrinsicWidth();
            int height = placeholder.getIntrinsicHeight();
            bitmap = AlbumArtDecoder.decodeAlbumArt(context, albumId, width, height);
        }
        return bitmap;
    }

    /**
     * Delivery is skipped when the task was cancelled or the listener is gone; a failed decode is
     * delivered as null, so that the album can be loaded again.
     */
    protected void deliverResult(Bitmap result) {
        super.onPostExecute(result);
        BitmapLoadListener listener = (BitmapLoadListener) listenerRef.get();
        if (!isCancelled() && listener != null) {
            listener.onBitmapLoaded(result, albumId);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return decodeInBackground(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverResult(result);
    }
}
