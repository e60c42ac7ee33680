package com.cytatia.d531.music.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytatia.d531.music.util.DebugLog;

/**
 * Receives playback and queue broadcasts and refreshes the playlist.
 */
class PlaylistReceiver extends BroadcastReceiver {

    /**
     * This receiver calls the fragment's package-private members directly.
     */
    final PlaylistFragment fragment;

    PlaylistReceiver(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.log("PlaylistFragment action=" + action);
        // A track change only redraws the list and scrolls to the current track; the queue is not
        // reloaded.
        if ("com.draroren.music.metachanged".equals(action)) {

            if (fragment.adapter != null) {
                // Refresh the playing indicator on the current item.
                fragment.adapter.notifyDataSetChanged();

                // Scroll into view current item if not visible.
                fragment.scrollToCurrent();
            }
        } else if ("com.draroren.music.queuechanged".equals(action)) {
            // Only a queue change re-queries MediaStore, through reloadPlaylist.
            fragment.reloadPlaylist();
        } else if ("com.draroren.music.playstatechanged".equals(action)) {
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
