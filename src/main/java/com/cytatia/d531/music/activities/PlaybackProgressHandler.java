/*
 * Runs the playback screen's progress loop: each message with what 1 refreshes the position
 * display and reposts itself after the delay updateProgress returns. Other messages are ignored,
 * and reposting stops once the activity has stopped.
 */
package com.cytatia.d531.music.activities;

import android.os.Handler;
import android.os.Message;

class PlaybackProgressHandler extends Handler
{
    final HsaeMusicPlaybackActivity activity;

    PlaybackProgressHandler(HsaeMusicPlaybackActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                long next = activity.updateProgress();
                activity.scheduleProgressUpdate(next);
                break;

            default:
                break;
        }
    }
}
