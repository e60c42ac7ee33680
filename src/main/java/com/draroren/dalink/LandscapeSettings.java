package com.draroren.dalink;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.Surface;

import com.draroren.util.PrefsUtil;

/**
 * Keeps the force-landscape choice and applies it to the system rotation: on locks the screen in
 * landscape, off gives rotation back to the sensor.
 */
public class LandscapeSettings {
	private final Context context;

	private final SharedPreferences preferences;

	public LandscapeSettings(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("DISPLAY_AUDIO_SETTINGS", Context.MODE_PRIVATE);
	}

	public boolean isEnabled() {
		return preferences.getBoolean("key_force_landscape", false);
	}

	public void setEnabled(boolean enabled) {
		// The choice is stored before the system settings are written, so it is kept even if
		// writing system settings is refused.
		PrefsUtil.put(preferences, "key_force_landscape", enabled);
		// Auto-rotation off (0) makes the system use USER_ROTATION; on (1) hands rotation back to
		// the sensor.
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 0 : 1);
		if (enabled) {
			// ROTATION_90 is landscape. Turning the choice off leaves USER_ROTATION as it was.
			Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_90);
		}
	}
}
