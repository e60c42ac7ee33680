package com.draroren.dalink;

/**
 * Connects the HID profile of the target device.
 */
class InputDeviceConnectRunnable implements Runnable {
	final DisplayAudioService service;

	InputDeviceConnectRunnable(DisplayAudioService service) {
		this.service = service;
	}

	public void run() {
		service.connectHidProfile(service.targetDevice);
	}
}
