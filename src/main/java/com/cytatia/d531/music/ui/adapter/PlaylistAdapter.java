/*
 * Shows an in-memory list of MediaItem songs rather than a cursor. Rows are built from
 * playlist_item and reused through a PlaylistViewHolder kept in the view tag. setSongs replaces
 * the list and triggers a redraw. Each row compares its song id with the player's current audio id
 * to show the playing marker. The player can be replaced later through setService, because it may
 * be null when the adapter is built.
 */
package com.cytatia.d531.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.music.MusicPlayer;
import com.cytatia.d531.music.Drawables;
import com.cytatia.d531.music.Id;
import com.cytatia.d531.music.Layout;
import com.cytatia.d531.music.ui.model.MediaItem;
import com.cytatia.d531.music.util.TimeFormatter;

import java.util.List;

public class PlaylistAdapter extends BaseAdapter {

    /**
     * Holds MediaItem objects. It is null until setSongs is called, and counts as empty while
     * null.
     */
    private List songs;

    private Context context;

    private MusicPlayer service;

    public PlaylistAdapter(Context context, MusicPlayer service) {
        this.context = context;
        this.service = service;
    }

    public void setService(MusicPlayer service) {
        this.service = service;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then notifies the list so rows are
     * rebuilt.
     */
    public void setSongs(List songs) {
        this.songs = songs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return songs != null ? songs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so PlaylistFragment looks up clicked items by position rather
        // than by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaylistViewHolder holder;
        // convertView is null only for a fresh row. Otherwise the holder from its tag is reused
        // and just rebound.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(Layout.playlist_item, null);
            holder = new PlaylistViewHolder(this);
            holder.title = (TextView) convertView.findViewById(Id.list_item_title);
            holder.summary = (TextView) convertView.findViewById(Id.list_item_sumarry);
            holder.duration = (TextView) convertView.findViewById(Id.list_item_duration);
            holder.icon = (ImageView) convertView.findViewById(Id.list_item_icon);
            holder.playingIcon = (ImageView) convertView.findViewById(Id.list_item_playing);
            convertView.setTag(holder);
        } else {
            holder = (PlaylistViewHolder) convertView.getTag();
        }

        // ListView only asks for positions below getCount, which is 0 when songs is null, so songs
        // is non-null here.
        MediaItem mi = (MediaItem) songs.get(position);
        holder.title.setText(mi.title);
        holder.summary.setText(mi.artist);
        // The duration is in milliseconds, so 185000 formats as 3:05.
        holder.duration.setText(TimeFormatter.formatSeconds(mi.duration));
        holder.icon.setImageResource(Drawables.selector_ic_music);

        // With no player, the marker is hidden on every row.
        if (service != null && service.getAudioId() == mi.id) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
