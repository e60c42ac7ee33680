package com.draroren.dalink;

import android.os.RemoteException;
import android.util.Log;

import com.draroren.music.IMediaPlaybackListener;

/**
 * Reports the phone's playback state and progress to the head unit.
 */
class InputDeviceConnectRunnableListener extends IMediaPlaybackListener.Stub {
	final DisplayAudioService service;

	InputDeviceConnectRunnableListener(DisplayAudioService service) {
		this.service = service;
	}

	public void onPlaybackStateChanged(int state) {
		if (service.displayController != null) {
			service.displayController.notifyPlaybackStateChanged(state);
		}
	}

	public void onPlayListIndexReceived(int indexInCurrentPlaylist, int indexInAllPlaylist) {
		Log.d(DisplayAudioService.TAG, "play list index " + indexInCurrentPlaylist + "/" + indexInAllPlaylist);
	}

	public void onProgressChanged(long id, long costingMillis) throws RemoteException {
		if (service.displayController != null && service.mediaPlaybackService != null) {
			service.displayController.notifyTrackProgress(costingMillis, service.mediaPlaybackService.duration());
		}
	}

	public void onModeChanged(int mode) {
		Log.d(DisplayAudioService.TAG, "play mode " + mode);
	}
}
