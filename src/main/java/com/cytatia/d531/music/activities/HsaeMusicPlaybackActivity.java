/*
 * Shows the now-playing screen (title, artist, album, artwork, queue position, progress and play
 * mode) and turns button presses into calls on the music service. onCreate binds to the service;
 * attachService stores the player in the static musicManager and refreshes, and detachService
 * clears it and finishes. Between onStart and onStop, PlaybackReceiver redraws on service
 * broadcasts, and PlaybackProgressHandler runs a loop in which each updateProgress call returns
 * the delay until the next one. ProgressSeekListener sets the seeking flag during a drag so the
 * loop leaves the seek bar alone.
 */
package com.cytatia.d531.music.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draroren.music.MusicPlayer;
import com.draroren.music.MusicServiceCallback;
import com.draroren.music.MusicServiceConnector;
import com.draroren.music.ServiceToken;
import com.cytatia.d531.music.Drawables;
import com.cytatia.d531.music.Id;
import com.cytatia.d531.music.Layout;
import com.cytatia.d531.music.image.ArtworkLoader;
import com.cytatia.d531.music.util.CarLauncher;
import com.cytatia.d531.music.util.DebugLog;
import com.cytatia.d531.music.util.TimeFormatter;

public class HsaeMusicPlaybackActivity extends Activity implements View.OnClickListener, MusicServiceCallback
{
    public static final String className = HsaeMusicPlaybackActivity.class.getName();

    private TextView trackIndexView;
    private TextView titleView;
    private TextView artistView;
    private TextView albumView;

    private ImageView playPauseButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton homeButton;
    private ImageButton backButton;
    private ImageButton playlistButton;
    private ImageButton playModeButton;
    private ImageView playModeIcon;
    private ImageView albumArtView;
    private SeekBar progressBar;
    private TextView positionView;
    private TextView durationView;

    /**
     * True while the user drags the seek bar (set by ProgressSeekListener); updateProgress skips
     * setProgress while it holds.
     */
    boolean seeking;

    /**
     * Static so ProgressSeekListener can read it directly; null before attachService and after
     * onDestroy or detachService. updatePlayModeImage reads it unchecked, so it may only be called
     * after a null check.
     */
    public static MusicPlayer musicManager;
    /**
     * True from onStop until the next onStart; scheduleProgressUpdate posts nothing while it is
     * set, which ends the progress loop.
     */
    private boolean paused;
    private ServiceToken serviceToken;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(Layout.playback_activity);

        // The service binds asynchronously. musicManager stays null until attachService, so
        // the views are bound right after and refreshUI waits for the callback.
        serviceToken = MusicServiceConnector.bindToService(this, this);
        bindViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        MusicServiceConnector.unbindFromService(serviceToken);
        // Cleared after unbinding so no listener or handler keeps using a player from a destroyed
        // screen.
        musicManager = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // On first resume the service is usually not connected yet, and attachService
        // refreshes instead.
        if (musicManager != null)
            refreshUI();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Cleared before scheduling, otherwise the first tick below would not be posted.
        paused = false;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.draroren.music.metachanged");
        filter.addAction("com.draroren.music.playstatechanged");
        filter.addAction("com.draroren.music.queuechanged");

        registerReceiver(playbackReceiver, filter);

        // Updates once now and posts the next tick after the returned delay;
        // PlaybackProgressHandler keeps the loop going from there.
        scheduleProgressUpdate(updateProgress());
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        paused = true;

        // A tick already queued can still run once after this, but its repost is dropped because
        // paused is now true.
        unregisterReceiver(playbackReceiver);
    }

    /**
     * The same instance is registered in onStart and unregistered in onStop.
     */
    private BroadcastReceiver playbackReceiver = new PlaybackReceiver(this);

    /**
     * Removes any queued tick before sending the new one, so at most one message of what 1 is
     * pending and restarts never double the loop.
     */
    void scheduleProgressUpdate(long delay)
    {
        if (!paused)
        {
            Message m = progressHandler.obtainMessage(1);
            progressHandler.removeMessages(1);
            progressHandler.sendMessageDelayed(m, delay);
        }
    }


    private Handler progressHandler = new PlaybackProgressHandler(this);

    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);

    private void bindViews()
    {
        albumArtView = (ImageView) findViewById(Id.playback_image);

        titleView = (TextView) findViewById(Id.music_name);

        playModeIcon = (ImageView) findViewById(Id.play_mode);
        artistView = (TextView) findViewById(Id.music_artist);
        albumView = (TextView) findViewById(Id.music_album);
        trackIndexView = (TextView) findViewById(Id.music_list);

        progressBar = (SeekBar) findViewById(Id.music_progress);
        progressBar.setOnSeekBarChangeListener(seekListener);

        positionView = (TextView) findViewById(Id.music_position);
        durationView = (TextView) findViewById(Id.music_duration);

        homeButton = (ImageButton) findViewById(Id.btn_home);
        homeButton.setOnClickListener(this);

        playModeButton = (ImageButton) findViewById(Id.btn_playmode);
        playModeButton.setOnClickListener(this);

        prevButton = (ImageButton) findViewById(Id.btn_prev);
        prevButton.setOnClickListener(this);


        playPauseButton = (ImageView) findViewById(Id.btn_play_pause);
        playPauseButton.setOnClickListener(this);

        nextButton = (ImageButton) findViewById(Id.btn_next);
        nextButton.setOnClickListener(this);

        playlistButton = (ImageButton) findViewById(Id.btn_palylist);
        playlistButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(Id.btn_back);
        backButton.setOnClickListener(this);
    }

    /**
     * Called from attachService, onResume, and on meta or queue broadcasts; it returns early while
     * no player is attached.
     */
    final void refreshUI()
    {
        DebugLog.log("updateUIFromService");
        if (musicManager == null)
        {
            DebugLog.log("updateUIFromService musicmanager is null , update later");
            return;
        }

        titleView.setText(musicManager.getTitle() + "\u3000");
        albumView.setText(musicManager.getAlbum());
        artistView.setText(musicManager.getArtist());

        enableMarquee();

        long albumId = musicManager.getAlbumId();

        BitmapDrawable defaultArt = (BitmapDrawable) getResources().getDrawable(Drawables.album_unknown_large);
        ArtworkLoader.getInstance().load(this, albumArtView, albumId, defaultArt);

        String formattedDuration = TimeFormatter.formatSeconds(musicManager.getDuration());
        durationView.setText(formattedDuration);

        // The queue position is zero-based, so position 0 in a 12-track queue shows "1/12".
        int index = musicManager.getQueuePosition() + 1;
        int count = musicManager.getQueue().length;

        trackIndexView.setText(index + "/" + count);

        // The bar counts whole seconds to match setProgress(position / 1000) and the listener's
        // progress * 1000; for example, a duration of 215,400 gives a maximum of 215.
        progressBar.setMax((int) (musicManager.getDuration() / 1000));

        updatePlayPauseImage();
        updatePlayModeImage();
        updateProgress();
    }

    /**
     * Selected state is what lets marquee-ellipsized TextViews scroll; the titleView check covers
     * a call before bindViews.
     */
    private void enableMarquee()
    {
        if (titleView != null)
        {
            titleView.setSelected(true);
            artistView.setSelected(true);
            albumView.setSelected(true);
        }
    }

    @Override
    public void onBackPressed()
    {
        navigateBack();
    }

    /**
     * If this screen was opened with a "page" extra, any pending intent of HsaeMusicActivity is
     * redirected to the ArtistsAlbums page; otherwise the pending intent is cleared. Either way
     * the activity finishes.
     */
    private void navigateBack()
    {
        // check page's value whether null
        String page = getIntent().getStringExtra("page");
        if (page != null)
        {
            Intent intent = HsaeMusicActivity.getPendingIntent();
            if (intent != null)
            {
                intent.putExtra("page", "ArtistsAlbums");
                HsaeMusicActivity.setPendingIntent(intent);
            }
        } else
        {
            HsaeMusicActivity.setPendingIntent(null);
        }
        finish();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == Id.btn_home)
        {
            CarLauncher.launchCarActivity(this);
        } else if (view.getId() == Id.btn_playmode)
        {
            togglePlayMode();
        } else if (view.getId() == Id.btn_prev)
        {
            if (musicManager != null)
            {
                // Rewinds to 0 after switching tracks so the new track starts from its beginning.
                musicManager.previous();
                musicManager.seekTo(0L);
            }

        } else if (view.getId() == Id.btn_play_pause)
        {
            if (musicManager != null)
            {
                togglePlayPause();
            }

        } else if (view.getId() == Id.btn_next)
        {
            if (musicManager != null)
            {
                musicManager.next();
                musicManager.seekTo(0L);
            }

        } else if (view.getId() == Id.btn_palylist)
        {
            startActivity(new Intent(this, HsaeMusicPlayListActivity.class));
        } else if (view.getId() == Id.btn_back)
        {
            onBackPressed();
        }
    }

    /**
     * Cycles the modes as sequential (repeat 0) to repeat one (1), then to shuffle (shuffle 2),
     * then to repeat all (repeat 2), which falls back to sequential.
     */
    private void togglePlayMode()
    {
        if (musicManager != null)
        {
            int shuffle = musicManager.getShuffleMode();
            int repeat = musicManager.getRepeatMode();
            // With shuffle 0, a repeat value other than 0, 1 or 2 leaves both modes unchanged, but
            // the image is still redrawn.
            if (shuffle == 0)
            {
                if (repeat == 0)
                {
                    musicManager.setRepeatMode(1);
                    musicManager.setShuffleMode(0);
                } else if (repeat == 1)
                {
                    musicManager.setRepeatMode(0);
                    musicManager.setShuffleMode(2);
                } else if (repeat == 2)
                {
                    musicManager.setRepeatMode(0);
                    musicManager.setShuffleMode(0);
                }
            } else if (shuffle != 0)
            {
                musicManager.setRepeatMode(2);
                musicManager.setShuffleMode(0);
            }
            updatePlayModeImage();
        }
    }

    private void togglePlayPause()
    {
        if (musicManager != null)
        {
            if (musicManager.isPlaying())
            {
                musicManager.pause();
            } else
            {
                musicManager.play();
            }
            updatePlayPauseImage();
        }
    }

    /**
     * Mirrors the four states of togglePlayMode; an unmatched repeat value with shuffle 0 leaves
     * both images as they were.
     */
    private void updatePlayModeImage()
    {
        int shuffle = musicManager.getShuffleMode();
        int repeat = musicManager.getRepeatMode();
        if (shuffle == 0)
        {
            if (repeat == 0)
            {
                playModeButton.setImageResource(Drawables.tab_ic_seq);
                playModeIcon.setImageResource(Drawables.ic_playmode_title_normal);
            } else if (repeat == 2)
            {
                playModeIcon.setImageResource(Drawables.ic_playmode_title_repeat_all);
                playModeButton.setImageResource(Drawables.tab_ic_cicle);
            } else if (repeat == 1)
            {
                playModeIcon.setImageResource(Drawables.ic_playmode_title_repeat_one);
                playModeButton.setImageResource(Drawables.tab_ic_single);
            }
        } else if (shuffle != 0)
        {
            playModeIcon.setImageResource(Drawables.ic_playmode_title_shuffle);
            playModeButton.setImageResource(Drawables.tab_ic_shuffle);
        }
    }

    final void updatePlayPauseImage()
    {
        boolean isPlaying = musicManager != null && musicManager.isPlaying();
        DebugLog.log("updatePlayPauseImage isPlaying = " + isPlaying);
        if (isPlaying)
        {
            playPauseButton.setImageResource(Drawables.tab_ic_pause);
        } else
        {
            playPauseButton.setImageResource(Drawables.tab_ic_play);
        }
    }

    /**
     * Returns the number of milliseconds until the next tick: 500 when no player is attached, when
     * the service throws, or while paused; otherwise the time to the next whole second.
     */
    final long updateProgress()
    {
        if (musicManager == null)
        {
            return 500;
        }

        try
        {
            long duration = musicManager.getDuration();
            long position = musicManager.getPosition();
            // Aligns ticks to second boundaries; for example, position 12,300 gives 700, so the
            // next tick lands at 13,000.
            long remaining = 1000 - (position % 1000);
            if ((position >= 0) && (duration > 0))
            {
                positionView.setText(TimeFormatter.formatDuration(this, position / 1000));

                int visibility = positionView.getVisibility();
                if (musicManager.isPlaying())
                {
                    positionView.setVisibility(View.VISIBLE);
                } else
                {
                    // blink the position while paused
                    positionView.setVisibility(visibility == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                    remaining = 500;
                }

                // Skipped while the user drags, so the thumb is not pulled back to the playing
                // position mid-drag.
                if (!seeking)
                {
                    progressBar.setProgress((int) (position / 1000));
                }

            } else
            {
                // A negative position or a non-positive duration, for example before a track is
                // loaded, shows a zeroed display.
                positionView.setText("0:00");
                progressBar.setProgress(0);
            }

            return remaining;
        } catch (Exception ex)
        {
        }
        // Reached only after an exception from the player calls, so the loop retries at the
        // default rate instead of stopping.
        return 500;
    }

    @Override
    public void detachService()
    {
        // The service connection is gone, so the screen clears the player and closes rather than
        // show stale state.
        musicManager = null;
        finish();
    }

    @Override
    public void attachService(MusicPlayer musicManager)
    {
        // The parameter shadows the static field, so the class name is needed to assign the field.
        HsaeMusicPlaybackActivity.musicManager = musicManager;
        refreshUI();
    }
}
