/*
 * Stops the service's profile state monitor when run, doing nothing once onDestroy has cleared it.
 */
package com.draroren.dalink;

class StateUpdateTask implements Runnable {
	final DisplayAudioService service;

	StateUpdateTask(DisplayAudioService service) {
		super();
		this.service = service;
	}

	public void run() {
		if (service.profileMonitor != null) {
			service.profileMonitor.stop();
		}
	}
}
