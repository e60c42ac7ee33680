package com.draroren.dalink;

import com.draroren.autoctrl.IAutoControlListener;

/**
 * The session's registration with the auto control manager.
 */
class AutoControlListener extends IAutoControlListener.Stub {
	final DisplayAudioService service;

	AutoControlListener(DisplayAudioService service) {
		this.service = service;
	}
}
