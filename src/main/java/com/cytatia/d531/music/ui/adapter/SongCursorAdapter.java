/*
 * Binds song rows from a cursor laid out as id, title, artist, duration in milliseconds. It marks
 * the row whose id matches the playing id with an icon, selected state and pressed background.
 */
package com.cytatia.d531.music.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.cytatia.d531.music.Dimen;
import com.cytatia.d531.music.Drawables;
import com.cytatia.d531.music.util.TimeFormatter;

public class SongCursorAdapter extends MusicCursorAdapter {

    public SongCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(c.getString(1));
        holder.summary.setText(c.getString(2));
        long duration = c.getLong(3);
        // The duration is in milliseconds, so 59000 becomes 59 seconds and shows as 0:59.
        holder.duration.setText(TimeFormatter.formatSeconds(duration));
        holder.icon.setImageDrawable(context.getResources().getDrawable(Drawables.selector_ic_music));

        // Every visual property is set in both branches. This undoes any highlight a recycled view
        // still carries from another row.
        if (getPlayingId() == c.getLong(0)) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.icon.setSelected(true);
            v.setBackgroundResource(Drawables.bg_list_item_pressed);
            // Setting a background resource can change the view's padding, so padding is set again
            // right after it.
            v.setPadding((int) context.getResources().getDimension(Dimen.list_item_left_padding), 0,
                    (int) context.getResources().getDimension(Dimen.list_item_right_padding), 0);
        } else {
            holder.playingIcon.setVisibility(View.INVISIBLE);
            holder.icon.setSelected(false);
            // A transparent background replaces the pressed drawable on rows that are not playing.
            v.setBackgroundColor(0x00000000);
            v.setPadding((int) context.getResources().getDimension(Dimen.list_item_left_padding), 0,
                    (int) context.getResources().getDimension(Dimen.list_item_right_padding), 0);
        }

    }

}
