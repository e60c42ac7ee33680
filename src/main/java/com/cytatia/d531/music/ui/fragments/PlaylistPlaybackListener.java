/*
 * Binder-side playback callback that SongsFragment creates once as a field and hands out through
 * createListener. State, playlist index and mode events are written to standard output with their
 * values. The index callback prints the current-playlist index and the all-playlist index,
 * separated by a space.
 */
package com.cytatia.d531.music.ui.fragments;

import com.draroren.music.IMediaPlaybackListener;

/**
 * Listener handed to the service by SongsFragment; it only prints the events and ignores
 * progress.
 */
class PlaylistPlaybackListener extends IMediaPlaybackListener.Stub {
    final SongsFragment outer;

    PlaylistPlaybackListener(SongsFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        System.out.println("onPlaybackStateChanged==" + state);
    }

    @Override
    public void onPlayListIndexReceived(int indexInCurrentPlaylist, int indexInAllPlaylist) {
        System.out.println("onPlayListIndexReceived==" + indexInCurrentPlaylist + " " + indexInAllPlaylist);
    }

    @Override
    public void onProgressChanged(long id, long costingMillis) {

    }

    @Override
    public void onModeChanged(int mode) {
        System.out.println("onModeChanged==" + mode);
    }
}
