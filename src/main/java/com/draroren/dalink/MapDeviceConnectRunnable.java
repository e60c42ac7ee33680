package com.draroren.dalink;

/**
 * Disconnects the A2DP profile of the target device.
 */
class MapDeviceConnectRunnable implements Runnable {
	final DisplayAudioService service;

	MapDeviceConnectRunnable(DisplayAudioService service) {
		this.service = service;
	}

	public void run() {
		// targetDevice is read when this runs, not when it is posted.
		service.disconnectA2dpProfile(service.targetDevice);
	}
}
