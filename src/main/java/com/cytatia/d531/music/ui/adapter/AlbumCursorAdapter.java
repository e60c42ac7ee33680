/*
 * Binds one album row per list item from a cursor laid out as id, album, artist. The album name
 * goes to the title and the artist to the summary, and the duration view is hidden. The album id
 * is handed to the shared ArtworkLoader for the icon, together with a small unknown-album
 * drawable.
 */
package com.cytatia.d531.music.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cytatia.d531.music.Drawables;
import com.cytatia.d531.music.image.ArtworkLoader;

public class AlbumCursorAdapter extends MusicCursorAdapter {

    public AlbumCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);

    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
        // The tag is the ViewHolder set in MusicCursorAdapter.newView, so rows must be built by
        // that method.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(c.getString(1));
        holder.summary.setText(c.getString(2));
        // hide duration
        holder.duration.setVisibility(View.GONE);
        // Set album art
        long id = c.getLong(0);
        Drawable d = context.getResources().getDrawable(Drawables.album_unknown_small);
        ArtworkLoader.getInstance().load(context, holder.icon, id, d);
    }

}
