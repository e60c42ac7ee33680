package com.draroren.dalink;

class PeriodicUpdateTask implements Runnable {
	final DisplayAudioService service;

	PeriodicUpdateTask(DisplayAudioService service) {
		super();
		this.service = service;
	}

	/**
	 * Reposts itself every 120000 ms (0x1d4c0) until onPause removes it; each run asks for status
	 * and retries the connection.
	 */
	public void run() {
		if (service.displayController != null) {
			service.displayController.notifyStatusRequest();
		}
		service.connectTargetDevice();
		service.workHandler.postDelayed(this, 0x1d4c0L);
	}
}
