package com.draroren.dalink;

import android.os.Binder;

/**
 * In-process binder of MockManagerService.
 */
class MockBinder extends Binder {
	final MockManagerService service;

	MockBinder(MockManagerService service) {
		this.service = service;
	}

	/**
	 * Hands over the service object itself, so this only works within the same process.
	 */
	MockManagerService getService() {
		return service;
	}
}
