/*
 * Stand-in for the phone's input system (a device part Robolectric lacks): input that the app
 * injects through Instrumentation reaches the app's windows on the main thread, by Robolectric's
 * own dispatch.
 */
package com.cytatia.d531.dalink;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class InjectingInputManager extends ShadowInputManagerGlobal {

	/**
	 * Mode is ignored and true comes back at once, even where Android waits.
	 */
	@Implementation
	protected boolean injectInputEvent(InputEvent event, int mode) {
		InputEvent copy = event.copy();
		new Handler(Looper.getMainLooper()).post(() -> ShadowUiAutomation.injectInputEvent(copy));
		return true;
	}

	@Implementation
	protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
		return injectInputEvent(event, mode);
	}
}
