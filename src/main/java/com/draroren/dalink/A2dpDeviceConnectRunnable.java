package com.draroren.dalink;

/**
 * Disconnects the HID profile of the target device.
 */
class A2dpDeviceConnectRunnable implements Runnable {
	final DisplayAudioService service;

	A2dpDeviceConnectRunnable(DisplayAudioService service) {
		this.service = service;
	}

	public void run() {
		service.disconnectHidProfile(service.targetDevice);
	}
}
