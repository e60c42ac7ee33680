/*
 * Stand-in for the phone's input system (a device part Robolectric lacks): input that the app
 * injects through Instrumentation reaches the app's windows, by Robolectric's own dispatch.
 */
package com.cytatia.d531.dalink;

import android.hardware.input.InputManagerGlobal;
import android.view.InputEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class InjectingInputManager extends ShadowInputManagerGlobal {

	@Implementation
	protected boolean injectInputEvent(InputEvent event, int mode) {
		return ShadowUiAutomation.injectInputEvent(event);
	}

	@Implementation
	protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
		return ShadowUiAutomation.injectInputEvent(event);
	}
}
