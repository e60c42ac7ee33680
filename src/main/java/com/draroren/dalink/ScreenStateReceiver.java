package com.draroren.dalink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
	final DisplayAudioService service;

	ScreenStateReceiver(DisplayAudioService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Screen on and off broadcasts reach only receivers registered in code. Other actions are
		// ignored.
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			service.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			service.onScreenOff();
		}
	}
}
