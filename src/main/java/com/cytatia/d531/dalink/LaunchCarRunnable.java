/*
 * Opens CarActivity in a new task from the application context, then finishes the splash activity
 * so it is not left behind.
 */
package com.cytatia.d531.dalink;

import android.content.Intent;

class LaunchCarRunnable implements Runnable {
	final SplashActivity activity;

	LaunchCarRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, CarActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.getApplicationContext().startActivity(intent);
		activity.finish();

	}
}
