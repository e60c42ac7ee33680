package com.draroren.dalink;

class PeriodicUpdateTask implements Runnable {
	final DisplayAudioService service;

	PeriodicUpdateTask(DisplayAudioService service) {
		super();
		this.service = service;
	}

	/**
	 * Reposts itself every 120000 ms until onPause removes it; each run asks for status
	 * and retries the connection.
	 */
	public void run() {
		if (service.displayController != null) {
			service.displayController.notifyStatusRequest();
		}
		service.connectTargetDevice();
		service.workHandler.postDelayed(this, 120000L);
	}
}
