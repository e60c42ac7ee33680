package com.draroren.dalink;

/**
 * Opens the SPP data link of the target device.
 */
class SPPDeviceConnectRunnable implements Runnable {
	final DisplayAudioService service;

	SPPDeviceConnectRunnable(DisplayAudioService service) {
		this.service = service;
	}

	public void run() {
		// targetDevice is read when this runs. connect ignores null.
		service.profileMonitor.connect(service.targetDevice);
	}
}
