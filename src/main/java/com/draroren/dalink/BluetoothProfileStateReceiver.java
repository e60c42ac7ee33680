package com.draroren.dalink;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes A2DP (2), HID (4) and headset (1) connection changes on to the listeners.
 */
class BluetoothProfileStateReceiver extends BroadcastReceiver {
	final DisplayAudioService service;

	BluetoothProfileStateReceiver(DisplayAudioService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int profile;
		if ("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
			profile = BluetoothProfile.A2DP;
		} else if ("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
			profile = BluetoothProfile.HID_HOST;
		} else {
			profile = BluetoothProfile.HEADSET;
		}
		int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
		service.notifyBluetoothProfileStateChanged(profile, state);
		if (state == BluetoothProfile.STATE_CONNECTED) {
			service.notifyProfileConnected(profile);
		}
	}
}
