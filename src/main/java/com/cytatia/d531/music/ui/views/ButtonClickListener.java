/*
 * Translates taps on MediaControlView buttons into numeric actions for its OnMediaListener: play
 * mode 0, previous 1, play/pause 2, next 3, playlist 4.
 */
package com.cytatia.d531.music.ui.views;

import android.view.View;

import com.cytatia.d531.music.Id;

class ButtonClickListener implements View.OnClickListener {
    final MediaControlView outer;

    ButtonClickListener(MediaControlView mediacontrolview)
    {
        super();
        outer = mediacontrolview;
    }

    @Override
    public void onClick(View view)
    {
        // Nothing is sent while no listener is set, or for a view id outside the five; tapping
        // btn_next, for example, sends onMediaAction(3).
        if(outer.mediaListener != null)
            if(view.getId() == Id.btn_playmode)
                outer.mediaListener.onMediaAction(0);
            else
            if(view.getId() == Id.btn_prev)
                outer.mediaListener.onMediaAction(1);
            else
            if(view.getId() == Id.btn_play_pause)
                outer.mediaListener.onMediaAction(2);
            else
            if(view.getId() == Id.btn_next)
                outer.mediaListener.onMediaAction(3);
            else
            if(view.getId() == Id.btn_palylist)
                outer.mediaListener.onMediaAction(4);
    }
}
