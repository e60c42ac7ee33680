package com.draroren.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MusicServiceConnection implements ServiceConnection {
	private final MusicServiceCallback callback;

	MusicServiceConnection(MusicServiceCallback callback) {
		this.callback = callback;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Wraps the raw binder in the AIDL proxy before the screen sees it.
		callback.attachService(new MusicPlayer(IMediaPlaybackService.Stub.asInterface(binder)));
	}

	public void onServiceDisconnected(ComponentName name) {
		callback.detachService();
	}
}
