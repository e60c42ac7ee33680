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
		switch (profile) {
		case 1:
			service.headsetProfile = (BluetoothHeadset) proxy;
			break;
		case 2:
			service.a2dpProfile = (BluetoothA2dp) proxy;
			break;
		case 4:
			service.hidProfile = (BluetoothHidHost) proxy;
			break;
		}
		DisplayAudioService.access$3400(service, profile);
	}

	public void onServiceDisconnected(int profile) {
		switch (profile) {
		case 1:
			service.headsetProfile = null;
			break;
		case 2:
			service.a2dpProfile = null;
			break;
		case 4:
			service.hidProfile = null;
			break;
		}
	}
}
