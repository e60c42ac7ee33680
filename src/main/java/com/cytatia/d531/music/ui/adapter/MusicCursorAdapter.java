/*
 * Base for the cursor-backed music lists. Each new row inflates list_item, and its five child
 * views are cached in a ViewHolder stored as the view's tag. Subclasses read that tag back in
 * bindView. It also keeps a playing id, which the song and playlist subclasses compare with cursor
 * column 0 to highlight the current track.
 */
package com.cytatia.d531.music.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.d531.music.Id;
import com.cytatia.d531.music.Layout;

public abstract class MusicCursorAdapter extends CursorAdapter {

    /**
     * Starts at 0 until setPlayingId is called. Setting it does not redraw existing rows by
     * itself.
     */
    private long playingId;

    public MusicCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(Layout.list_item, null);
        // One holder per inflated view; a recycled view keeps its holder, so bindView only rebinds
        // data.
        ViewHolder holder = new ViewHolder(this);
        holder.title = (TextView) view.findViewById(Id.list_item_title);
        holder.summary = (TextView) view.findViewById(Id.list_item_sumarry);
        holder.duration = (TextView) view.findViewById(Id.list_item_duration);
        holder.icon = (ImageView) view.findViewById(Id.list_item_icon);
        holder.playingIcon = (ImageView) view.findViewById(Id.list_item_playing);
        view.setTag(holder);
        return view;
    }

    public void setPlayingId(long playingId) {
        this.playingId = playingId;
    }

    public long getPlayingId() {
        return this.playingId;
    }

}
