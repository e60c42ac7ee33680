/*
 * Handles HDMI plug broadcasts before passing each one to the base receiver.
 */
package com.cytatia.d531.dalink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.draroren.dalink.HDMIConnectionReceiver;

public class HDMIPlugReceiver extends HDMIConnectionReceiver {
    private SharedPreferences prefs = null;

    /*
     * 收到HDMI连接信号时，若用户开启了后台启动开关则启动应用，并关闭自动旋转。
     */
    @Override
    public void onReceive(Context context, Intent intent) {
	prefs = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
	// A true state extra means HDMI was connected; a missing extra counts as unplugged, so only
	// the base receiver acts.
	boolean state = intent.getBooleanExtra("state", false);
	// Background launch is on unless the user has turned it off.
	boolean backgroundLaunch = prefs.getBoolean("key_background_launch", true);
	if (state) {
	    if (backgroundLaunch) {
		Intent target = new Intent(Intent.ACTION_MAIN);
		target.setClass(context, SplashActivity.class);
		target.addCategory(Intent.CATEGORY_LAUNCHER);
		// A receiver has no task of its own, so the splash activity must start in a new task,
		// resetting an existing task of the app if needed.
		target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.getApplicationContext().startActivity(target);
	    }
	    
	    int oldAutoRotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);           
	    // Auto-rotation is written only when it was on, so an already-off setting is left
	    // untouched.
	    if (oldAutoRotation == 1) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
	    }
	}

	// The base receiver runs for every broadcast, plugged or unplugged.
	super.onReceive(context, intent);
    }
}
