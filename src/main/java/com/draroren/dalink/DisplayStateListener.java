package com.draroren.dalink;

import android.os.RemoteException;
import android.util.Log;

/**
 * Acts on what the head unit sends. Feedback the phone has no screen for (volume, radio, USB,
 * text, track) is only logged.
 */
class DisplayStateListener implements ProtocolCallback {
	/**
	 * Music operation codes, as MediaControlView numbers its buttons.
	 */
	static final int MUSIC_PLAY_MODE = 0;
	static final int MUSIC_PREVIOUS = 1;
	static final int MUSIC_PLAY_PAUSE = 2;
	static final int MUSIC_NEXT = 3;
	static final int MUSIC_SHUFFLE = 5;

	final DisplayAudioService service;

	DisplayStateListener(DisplayAudioService service) {
		this.service = service;
	}

	public void onTouchEvent(String position) {
		if (service.eventHandler != null) {
			service.eventHandler.onTouchEvent(position);
		}
	}

	public void onKeyEvent(int keySource, int keyID) {
		if (service.eventHandler != null) {
			service.eventHandler.onKeyEvent(keySource, keyID);
		}
	}

	public void onGpsData(String gpsJsonData) {
		if (service.mockManagerService != null) {
			service.mockManagerService.updateLocation(gpsJsonData);
		}
	}

	public void onApplicationRequest(int appInForeground) {
		service.notifyDisplayChanged(appInForeground);
	}

	public void onParkState(int parkState) {
		service.notifyParkStateChanged(parkState);
	}

	/**
	 * Sends the stored control channel, app dependable, car mode and HDMI states again.
	 */
	public void onStatusRequest(int entity) {
		ProtocolHandler controller = service.displayController;
		if (controller != null) {
			controller.notifyControlChannel(service.controlChannelState);
			controller.notifyAppDependable(service.powerSavingState);
			controller.notifyCarModeForeground(service.displayPowerState);
			controller.notifyHDMIConnection(service.hdmiConnectionState);
		}
	}

	/**
	 * 0 asks for the resolution, 1 for the phone type.
	 */
	public void onParamRequest(int parameter) {
		if (parameter == 0) {
			service.updateScreenMetrics();
		} else if (parameter == 1) {
			service.onScreenOn();
		}
	}

	public void onMusicOperation(int operation) {
		if (service.mediaPlaybackService == null) {
			return;
		}
		try {
			switch (operation) {
			case MUSIC_PLAY_MODE:
				service.cycleRepeatMode();
				break;
			case MUSIC_PREVIOUS:
				service.mediaPlaybackService.prev();
				break;
			case MUSIC_PLAY_PAUSE:
				if (service.mediaPlaybackService.isPlaying()) {
					service.mediaPlaybackService.pause();
				} else {
					service.mediaPlaybackService.play();
				}
				break;
			case MUSIC_NEXT:
				service.mediaPlaybackService.next();
				break;
			case MUSIC_SHUFFLE:
				service.cycleShuffleMode();
				break;
			default:
				Log.d(DisplayAudioService.TAG, "Unknown music operation " + operation);
				break;
			}
		} catch (RemoteException e) {
			Log.e(DisplayAudioService.TAG, "music operation failed", e);
		}
	}

	public void onVolumeChanged(int mainVolume, int subVolume) {
		Log.d(DisplayAudioService.TAG, "volume " + mainVolume + "/" + subVolume);
	}

	public void onUsbState(int usbState) {
		Log.d(DisplayAudioService.TAG, "usb state " + usbState);
	}

	public void onUsbPlayMode(int playMode) {
		Log.d(DisplayAudioService.TAG, "usb play mode " + playMode);
	}

	public void onUsbPlayState(int playState) {
		Log.d(DisplayAudioService.TAG, "usb play state " + playState);
	}

	public void onTextData(int dataType, String dataText) {
		Log.d(DisplayAudioService.TAG, "text " + dataType + ": " + dataText);
	}

	public void onRadioState(int bandState, int bandWidth, int stationIndex, int channelDistance, int signalQuality) {
		Log.d(DisplayAudioService.TAG, "radio " + bandState + " " + bandWidth + " " + stationIndex + " "
				+ channelDistance + " " + signalQuality);
	}

	public void onTrackProgress(int trackProgress, int totalProgress) {
		Log.d(DisplayAudioService.TAG, "track progress " + trackProgress + "/" + totalProgress);
	}

	public void onTrackIndex(int trackIndex, int playList) {
		Log.d(DisplayAudioService.TAG, "track index " + trackIndex + "/" + playList);
	}
}
