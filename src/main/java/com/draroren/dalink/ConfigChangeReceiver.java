package com.draroren.dalink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A rotation changes the resolution and orientation the display shows.
 */
class ConfigChangeReceiver extends BroadcastReceiver {
	final DisplayAudioService service;

	ConfigChangeReceiver(DisplayAudioService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.updateScreenMetrics();
		if (service.displayController != null) {
			service.displayController.notifyScreenOrientation(context.getResources().getConfiguration().orientation);
		}
	}
}
