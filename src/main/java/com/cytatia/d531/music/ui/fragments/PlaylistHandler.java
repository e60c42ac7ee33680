/*
 * Handler that keeps a reference to the SongsFragment, which creates it in onActivityCreated.
 */
package com.cytatia.d531.music.ui.fragments;

import android.os.Handler;
import android.os.Message;

class PlaylistHandler extends Handler {
	final SongsFragment outer;

	PlaylistHandler(SongsFragment fragment) {
		super();
		outer = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
