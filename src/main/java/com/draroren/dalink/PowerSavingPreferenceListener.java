package com.draroren.dalink;

import android.content.SharedPreferences;

class PowerSavingPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final DisplayAudioService service;

	PowerSavingPreferenceListener(DisplayAudioService service) {
		this.service = service;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Other keys are ignored. The setting is reapplied for the current SPP link state.
		if ("key_power_saving".equals(key)) {
			service.applyPowerSaving(service.profileMonitor.getState());
		}
	}
}
