/*
 * Updates the songs list when the player reports a new track. On the metachanged broadcast it asks
 * the fragment's service for the current audio id, marks that id as playing in the adapter,
 * redraws the list and scrolls to the row.
 */
package com.cytatia.d531.music.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draroren.music.MusicPlayer;
import com.cytatia.d531.music.util.DebugLog;

class MetaChangedReceiver extends BroadcastReceiver {
    final SongsFragment outer;

    MetaChangedReceiver(SongsFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.log("PlaylistFragment action=" + action);
        // Broadcasts that arrive while the fragment's adapter is still null are dropped.
        if ("com.draroren.music.metachanged".equals(action) && outer.adapter != null) {
            final MusicPlayer service = outer.getService();
            if (service != null) {
                long id = service.getAudioId();
                outer.adapter.setPlayingId(id);
                outer.adapter.notifyDataSetChanged();
                outer.scrollToTrack(id);
            }
        }
    }
}
