/*
 * Writes a settings checkbox's state under key_background_launch each time it is toggled;
 * SettingsFragment reads the same key with a default of true.
 */
package com.cytatia.d531.dalink;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.draroren.util.PrefsUtil;

class BackgroundLaunchListener implements OnCheckedChangeListener {
	final SettingsFragment fragment;

	BackgroundLaunchListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PrefsUtil.put(fragment.prefs, "key_background_launch", isChecked);
	}
}
