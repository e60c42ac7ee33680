package com.draroren.dalink;

import android.content.Intent;

/**
 * Tells the app's screens that the session has ended.
 */
class StoppedBroadcastThread extends Thread {
	final DisplayAudioService service;

	StoppedBroadcastThread(DisplayAudioService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Sent from this thread rather than from the thread that calls start.
		service.context.sendBroadcast(new Intent("com.draroren.dalink.action.STOPPED"));
	}
}
