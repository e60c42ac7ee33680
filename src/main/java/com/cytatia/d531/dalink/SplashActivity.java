/*
 * Shows the splash layout and, one second later, runs LaunchCarRunnable on the main thread through
 * a handler created there.
 */
package com.cytatia.d531.dalink;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class SplashActivity extends Activity {
	private static final String TAG = SplashActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "++onCreate++");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Handler handler = new Handler();
		handler.postDelayed(new LaunchCarRunnable(this), 1000);
	}
}
