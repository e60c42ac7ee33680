package com.draroren.dalink;

/**
 * Connects the A2DP profile of the target device.
 */
class PanDeviceConnectRunnable implements Runnable {
	final DisplayAudioService service;

	PanDeviceConnectRunnable(DisplayAudioService service) {
		this.service = service;
	}

	public void run() {
		// targetDevice is read when this runs, not when it is posted.
		service.connectA2dpProfile(service.targetDevice);
	}
}
