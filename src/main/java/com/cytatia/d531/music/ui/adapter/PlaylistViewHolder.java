/*
 * Caches the five child views of one playlist_item row so PlaylistAdapter.getView can rebind
 * without new lookups.
 */
package com.cytatia.d531.music.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlaylistViewHolder {

    TextView title;

    TextView summary;

    TextView duration;

    ImageView icon;

    ImageView playingIcon;

    final PlaylistAdapter adapter;

    PlaylistViewHolder(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }
}
