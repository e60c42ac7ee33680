package com.draroren.dalink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * HDMI plugged (1) keeps the screen unlocked and awake, as onResume does; unplugged (0) releases
 * both. Either way the state goes to the display and the listeners.
 */
class HdmiReceiver extends BroadcastReceiver {
	final DisplayAudioService service;

	HdmiReceiver(DisplayAudioService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.hdmiConnectionState = intent.getBooleanExtra("state", false) ? 1 : 0;
		service.onDisplayStateChanged(service.hdmiConnectionState);
		if (service.hdmiConnectionState == 1) {
			service.keyguardLock.disableKeyguard();
			service.acquireWakeLock();
		} else {
			service.keyguardLock.reenableKeyguard();
			service.releaseWakeLock();
		}
	}
}
