/*
 * Reacts to the music service's metadata-change broadcast by marking the track now playing in the
 * artist/album list adapter, redrawing the list and selecting that track's row.
 */
package com.cytatia.d531.music.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytatia.d531.music.util.DebugLog;

class ArtistsAlbumsReceiver extends BroadcastReceiver
{
    final ArtistsAlbumsActivity activity;

    ArtistsAlbumsReceiver(ArtistsAlbumsActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        DebugLog.log("PlaylistFragment action=" + action);
        // Acts only when the player is connected and the adapter exists; other actions, and
        // broadcasts arriving before either is ready, are ignored.
        if ("com.draroren.music.metachanged".equals(action) && ArtistsAlbumsActivity.currentPlayer != null && activity.adapter != null)
        {
            long id = ArtistsAlbumsActivity.currentPlayer.getAudioId();

            activity.adapter.setPlayingId(ArtistsAlbumsActivity.currentPlayer.getAudioId());
            activity.adapter.notifyDataSetChanged();

            activity.selectItemById(id);
        }
    }
}
