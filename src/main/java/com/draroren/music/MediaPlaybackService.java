package com.draroren.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the playback engine; it keeps running after the screens unbind.
 */
public class MediaPlaybackService extends Service {
	private MediaPlaybackEngine engine = null;

	@Override
	public void onCreate() {
		super.onCreate();
		engine = new MediaPlaybackEngine(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return engine;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky: if the process is killed, the system restarts the service and calls this again
		// with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		engine.release();
		super.onDestroy();
	}
}
