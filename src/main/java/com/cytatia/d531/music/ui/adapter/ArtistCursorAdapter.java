/*
 * Binds one artist row from a cursor laid out as id, artist name, track count, and always shows
 * the fixed artist icon.
 */
package com.cytatia.d531.music.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.cytatia.d531.music.Drawables;

public class ArtistCursorAdapter extends MusicCursorAdapter {

    public ArtistCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);

    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(c.getString(1));
        // getString returns the track count as text, so 12 tracks shows as "12" followed by the
        // fixed suffix.
        holder.summary.setText(c.getString(2) + "首歌曲");
        // hide duration
        holder.duration.setVisibility(View.INVISIBLE);
        holder.icon.setImageResource(Drawables.selector_ic_artist);
    }

}
