/*
 * Lets the user seek with the playback seek bar. While a drag is in progress, the activity's
 * seeking flag stops progress ticks from moving the bar; on release, the chosen second is sent to
 * the player.
 */
package com.cytatia.d531.music.activities;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final HsaeMusicPlaybackActivity activity;

    ProgressSeekListener(HsaeMusicPlaybackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar)
    {
        activity.seeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar)
    {
        activity.seeking = false;

        if (HsaeMusicPlaybackActivity.musicManager != null)
        {
            // Progress is in seconds and the duration is scaled by 1000; releasing at or past the
            // end, for example progress 215 with a duration of 215,000, skips to the next track
            // and starts it.
            if ((bar.getProgress() * 1000) >= HsaeMusicPlaybackActivity.musicManager.getDuration())
            {
                HsaeMusicPlaybackActivity.musicManager.next();
                HsaeMusicPlaybackActivity.musicManager.play();
            } else
            {
                HsaeMusicPlaybackActivity.musicManager.seekTo((long) (bar.getProgress() * 1000));
            }
        }
    }
}
