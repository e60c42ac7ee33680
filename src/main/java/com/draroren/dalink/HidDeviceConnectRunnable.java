package com.draroren.dalink;

/**
 * Disconnects the hands-free profile of the target device.
 */
class HidDeviceConnectRunnable implements Runnable {
	final DisplayAudioService service;

	HidDeviceConnectRunnable(DisplayAudioService service) {
		this.service = service;
	}

	public void run() {
		service.disconnectHandsFreeProfile(service.targetDevice);
	}
}
