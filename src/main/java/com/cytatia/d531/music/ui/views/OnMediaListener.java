/*
 * Receives MediaControlView button actions as codes 0 to 4.
 */
package com.cytatia.d531.music.ui.views;

public interface OnMediaListener {
    void onMediaAction(int what);
}
