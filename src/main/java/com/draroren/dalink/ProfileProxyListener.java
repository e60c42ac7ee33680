package com.draroren.dalink;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;

/**
 * Keeps the profile proxies as the adapter hands them over, then connects that profile.
 */
class ProfileProxyListener implements BluetoothProfile.ServiceListener {
	final DisplayAudioService service;

	ProfileProxyListener(DisplayAudioService service) {
		this.service = service;
	}

	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		// Other profiles are not stored, but they still go on to
		// managerProfileConnectionWhenCreated.
		switch (profile) {
		case BluetoothProfile.HEADSET:
			service.headsetProfile = (BluetoothHeadset) proxy;
			break;
		case BluetoothProfile.A2DP:
			service.a2dpProfile = (BluetoothA2dp) proxy;
			break;
		case BluetoothProfile.HID_HOST:
			service.hidProfile = (BluetoothHidHost) proxy;
			break;
		}
		service.managerProfileConnectionWhenCreated(profile);
	}

	public void onServiceDisconnected(int profile) {
		// The proxies are nulled here, so code that uses these fields must check for null.
		switch (profile) {
		case BluetoothProfile.HEADSET:
			service.headsetProfile = null;
			break;
		case BluetoothProfile.A2DP:
			service.a2dpProfile = null;
			break;
		case BluetoothProfile.HID_HOST:
			service.hidProfile = null;
			break;
		}
	}
}
