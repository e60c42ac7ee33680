/*
 * Playback listener for a PlaylistFragment that logs each state change under the MusicTrace tag
 * and takes no action on index, progress or mode callbacks.
 */
package com.cytatia.d531.music.ui.fragments;

import android.util.Log;

import com.draroren.music.IMediaPlaybackListener;

class StateListener extends IMediaPlaybackListener.Stub {
    final PlaylistFragment outer;

    StateListener(PlaylistFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Log.d("MusicTrace", "state = " + state);
    }

    @Override
    public void onPlayListIndexReceived(int indexInCurrentPlaylist, int indexInAllPlaylist) {
    }

    @Override
    public void onProgressChanged(long id, long costingMillis) {
    }

    @Override
    public void onModeChanged(int mode) {
    }
}
