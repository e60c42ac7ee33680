package com.draroren.dalink;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs EventHandler's injections on its own thread.
 */
class InputInjectHandler extends Handler {
	static final int MESSAGE_TOUCH = 1;
	static final int MESSAGE_KEY = 2;

	final EventHandler owner;

	InputInjectHandler(EventHandler owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_TOUCH:
			owner.injectTouch((String) msg.obj);
			break;
		case MESSAGE_KEY:
			owner.injectKey(msg.arg1);
			break;
		}
	}
}
