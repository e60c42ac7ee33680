package com.draroren.music;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and binds the playback service for a screen; the service keeps playing after the screens
 * unbind.
 */
public class MusicServiceConnector {

	public static ServiceToken bindToService(Context context, MusicServiceCallback callback) {
		Intent intent = new Intent(context, MediaPlaybackService.class);
		// Started as well as bound, so the service outlives the last unbind; if it were only
		// bound, it would stop when the last screen unbinds.
		context.startService(intent);
		MusicServiceConnection connection = new MusicServiceConnection(callback);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		return new ServiceToken(context, connection);
	}

	public static void unbindFromService(ServiceToken token) {
		token.context.unbindService(token.connection);
	}
}
