package com.draroren.dalink;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * The auto-rotation setting changed: report the screen size again.
 */
class RotationSettingObserver extends ContentObserver {
	final DisplayAudioService service;

	RotationSettingObserver(DisplayAudioService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		service.updateScreenMetrics();
	}
}
