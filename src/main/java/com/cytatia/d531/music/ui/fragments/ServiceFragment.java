/*
 * Holds the music player a fragment works with and the playback listener its subclass supplies.
 * attachService swaps in a player: it removes the listener from the previous player, then creates
 * and registers a new one. setService changes the player without touching listeners. onDestroy
 * unregisters the listener.
 */
package com.cytatia.d531.music.ui.fragments;

import android.app.Fragment;

import com.draroren.music.IMediaPlaybackListener;
import com.draroren.music.MusicPlayer;

public abstract class ServiceFragment extends Fragment {

    private MusicPlayer service;

    private IMediaPlaybackListener listener;

    public void attachService(MusicPlayer service) {
        // A listener registered by an earlier call is removed first.
        if (this.service != null && listener != null) {
            this.service.unregisterListener(listener);
        }
        this.service = service;

        // A null listener means nothing is registered.
        listener = createListener();
        // The listener is created again on every attach, so a subclass may return the same
        // instance or a new one.
        if (listener != null) {
            this.service.registerListener(listener);
        }
    }

    protected abstract IMediaPlaybackListener createListener();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (service != null) {
            // The player reference is cleared only when a listener was registered.
            if (listener != null) {
                service.unregisterListener(listener);
                service = null;
            }
        }
    }

    /**
     * Replaces the player without unregistering the old listener or registering one with the new
     * player.
     */
    protected void setService(MusicPlayer service) {
        this.service = service;
    }

    protected MusicPlayer getService() {
        return service;
    }
}
