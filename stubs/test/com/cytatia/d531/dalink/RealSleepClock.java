/*
 * Part of the host: on a phone, SystemClock.sleep on a worker thread takes real time. Robolectric
 * instead moves its clock on at once; here a worker thread's sleep waits in real time, and the
 * main thread's still moves the clock.
 */
package com.cytatia.d531.dalink;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt ends this early; Android's sleep still waits fully.
			Thread.currentThread().interrupt();
		}
	}
}
