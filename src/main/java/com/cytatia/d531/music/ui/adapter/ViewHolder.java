/*
 * Caches one list_item row's child views. MusicCursorAdapter.newView stores it as the row's tag,
 * and each subclass's bindView reads it back.
 */
package com.cytatia.d531.music.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    TextView title;

    TextView summary;

    TextView duration;

    ImageView icon;

    ImageView playingIcon;

    final MusicCursorAdapter adapter;

    ViewHolder(MusicCursorAdapter adapter) {
        this.adapter = adapter;
    }
}
