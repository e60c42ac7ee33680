package com.draroren.dalink;

/**
 * Connects the hands-free profile of the target device.
 */
class HeadSetDeviceConnectRunnable implements Runnable {
	final DisplayAudioService service;

	HeadSetDeviceConnectRunnable(DisplayAudioService service) {
		this.service = service;
	}

	public void run() {
		service.connectHeadsetWithRetry(service.targetDevice);
	}
}
