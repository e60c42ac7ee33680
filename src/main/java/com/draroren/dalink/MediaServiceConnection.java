/*
 * Connects DisplayAudioService to the media playback service. On bind it turns the binder into an
 * IMediaPlaybackService, stores it and registers the service's playback listener. On disconnect it
 * clears the field, so the playback methods skip remote calls.
 */
package com.draroren.dalink;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.draroren.music.IMediaPlaybackService;

class MediaServiceConnection implements ServiceConnection {
	final DisplayAudioService service;

	MediaServiceConnection(DisplayAudioService service) {
		super();
		this.service = service;
	}

	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		Log.d(DisplayAudioService.TAG, "onServiceConnected:name = " + componentname + " service = " + ibinder);
		service.mediaPlaybackService = IMediaPlaybackService.Stub.asInterface(ibinder);
		if (service.mediaPlaybackService != null) {
			try {
				if (service.mediaPlaybackListener != null) {
					service.mediaPlaybackService.registerCallback(service.mediaPlaybackListener);
				}
			} catch (RemoteException remoteexception) {
				remoteexception.printStackTrace();
				Log.e(DisplayAudioService.TAG, "mMediaPlaybackService registerCallback mMediaPlaybackListener failed");
			}
		}
	}

	public void onServiceDisconnected(ComponentName componentname) {
		Log.d(DisplayAudioService.TAG, "onServiceDisconnected = " + componentname);
		service.mediaPlaybackService = null;
	}
}
