/*
 * Loads the artwork of one album from the media store's albumart provider and returns it scaled to
 * exactly width - 1 by height pixels, or null. A first pass reads only the image bounds, then a
 * power-of-two sample size is chosen, and a second pass decodes the pixels. A final scale brings
 * the result to the exact size. A negative album id or a missing artwork file gives null.
 */
package com.cytatia.d531.music.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AlbumArtDecoder {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    private static final BitmapFactory.Options fallbackOptions = new BitmapFactory.Options();

    static {
        fallbackOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        fallbackOptions.inDither = false;
    }

    public static Bitmap decodeAlbumArt(Context context, long albumId, int width, int height) {
        if (albumId < 0) {
            return null;
        }
        Bitmap bitmap = null;
        // Each call has its own options, as decodes run at the same time on the thread pool.
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inDither = false;
        // The target width is one less than requested; ArtworkLoader accepts a cached bitmap when
        // its width + 1 reaches the placeholder width, which matches this.
        int i = width - 1;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        if (uri != null) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                decodeOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, decodeOptions);
                // Double the sample size while the halved image still exceeds the target size
                int inSampleSize = 1;
                // Example: a 1000×1000 source with a 200×200 target halves to 500, then 250
                // (sample 2, then 4), stopping at 125; decoding at 4 gives 250×250, which is then
                // scaled to 200×200.
                int outWidth = decodeOptions.outWidth >> 1;
                int outHeight = decodeOptions.outHeight >> 1;
                // Stops as soon as either halved side fits, so the sampled image never falls below
                // the target on both sides.
                while (outWidth > i && outHeight > height) {
                    inSampleSize <<= 1;
                    outWidth >>= 1;
                    outHeight >>= 1;
                }
                decodeOptions.inSampleSize = inSampleSize;
                decodeOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, decodeOptions);
                // After the second pass the out sizes describe the sampled image, so any mismatch
                // with the target triggers a scale.
                if (bitmap != null && (decodeOptions.outWidth != i || decodeOptions.outHeight != height)) {
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, i, height, true);
                    // createScaledBitmap can return the same object when no scaling is needed, so
                    // only a distinct original is recycled.
                    if (newBitmap != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = newBitmap;
                }
            } catch (FileNotFoundException e) {
                bitmap = null;
            } finally {
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return bitmap;
    }
}
