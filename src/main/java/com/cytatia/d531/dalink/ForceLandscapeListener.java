/*
 * Turns the landscape setting on or off through the fragment's LandscapeSettings as the checkbox
 * changes. Unlike background launch, nothing is written to the SETTINGS preferences.
 */
package com.cytatia.d531.dalink;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ForceLandscapeListener implements OnCheckedChangeListener {
	final SettingsFragment fragment;

	ForceLandscapeListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.landscapeSettings.setEnabled(isChecked);
	}
}
