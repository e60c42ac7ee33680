/*
 * Stores the MockManagerService held by the binder when bound, and clears it on disconnect.
 */
package com.draroren.dalink;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MockServiceConnection implements ServiceConnection {
	final DisplayAudioService service;

	MockServiceConnection(DisplayAudioService service) {
		super();
		this.service = service;
	}

	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		// The cast throws ClassCastException unless the bound binder is a MockBinder.
		service.mockManagerService = ((MockBinder) ibinder).getService();
	}

	public void onServiceDisconnected(ComponentName componentname) {
		service.mockManagerService = null;
	}
}
