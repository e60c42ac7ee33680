/*
 * Turns the music service's broadcasts into playback screen updates. Metadata and queue changes
 * redraw the whole screen, while a play-state change only swaps the play/pause image. The activity
 * registers this receiver in onStart and unregisters it in onStop.
 */
package com.cytatia.d531.music.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytatia.d531.music.util.DebugLog;

class PlaybackReceiver extends BroadcastReceiver
{
    final HsaeMusicPlaybackActivity activity;

    PlaybackReceiver(HsaeMusicPlaybackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        DebugLog.log("PlaybackActivity action=" + action);
        if ("com.draroren.music.metachanged".equals(action))
        {
            activity.refreshUI();
        } else if ("com.draroren.music.queuechanged".equals(action))
        {
            activity.refreshUI();
        } else if ("com.draroren.music.playstatechanged".equals(action))
        {
            // A play/pause change leaves track details and queue position as they are, so only the
            // button image needs updating.
            activity.updatePlayPauseImage();
        }
    }
}
