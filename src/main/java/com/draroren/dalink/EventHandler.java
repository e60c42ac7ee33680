package com.draroren.dalink;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.draroren.contacts.ContactsManagerService;

/**
 * Applies the head unit's touches and keys on the phone, on a thread of its own as Instrumentation
 * requires. A touch is "XXXXYYYY" in phone pixels followed by the two finger bytes; the first is 1
 * while the finger is down and 0 when it is lifted. A key is an Android key code; the call key
 * becomes the contacts screen's dial command.
 */
public class EventHandler {
	private final Context context;

	private final HandlerThread thread;

	private final InputInjectHandler handler;

	private final Instrumentation instrumentation = new Instrumentation();

	private long downTime = -1;

	public EventHandler(Context context) {
		this.context = context;
		thread = new HandlerThread("EventHandler");
		thread.start();
		handler = new InputInjectHandler(this, thread.getLooper());
	}

	void onTouchEvent(String position) {
		handler.obtainMessage(InputInjectHandler.MESSAGE_TOUCH, position).sendToTarget();
	}

	void onKeyEvent(int keySource, int keyId) {
		handler.obtainMessage(InputInjectHandler.MESSAGE_KEY, keyId, keySource).sendToTarget();
	}

	/**
	 * Down for a new press, move while it lasts, up when the finger is lifted.
	 */
	void injectTouch(String position) {
		float x = Integer.parseInt(position.substring(0, 4));
		float y = Integer.parseInt(position.substring(4, 8));
		boolean pressed = position.charAt(8) == '1';
		long now = SystemClock.uptimeMillis();
		int action;
		if (pressed) {
			action = downTime < 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			if (downTime < 0) {
				downTime = now;
			}
		} else if (downTime >= 0) {
			action = MotionEvent.ACTION_UP;
		} else {
			return;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		if (action == MotionEvent.ACTION_UP) {
			downTime = -1;
		}
		try {
			instrumentation.sendPointerSync(event);
		} catch (RuntimeException e) {
			Log.e(DisplayAudioService.TAG, "touch not applied", e);
		}
		event.recycle();
	}

	void injectKey(int keyId) {
		if (keyId == KeyEvent.KEYCODE_CALL) {
			context.startService(new Intent(ContactsManagerService.ACTION_DIAL).setClass(context,
					ContactsManagerService.class));
			return;
		}
		try {
			instrumentation.sendKeyDownUpSync(keyId);
		} catch (RuntimeException e) {
			Log.e(DisplayAudioService.TAG, "key not applied", e);
		}
	}

	public void release() {
		thread.quit();
	}
}
