package com.draroren.dalink;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Adapter switched on: look for the head unit again. A head unit connecting on its own: connect
 * its profiles.
 */
class BluetoothAclReceiver extends BroadcastReceiver {
	final DisplayAudioService service;

	BluetoothAclReceiver(DisplayAudioService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
				service.refreshBondedDevice();
			}
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (service.profileStore.isAllowed(device)) {
				service.connectTargetDevice();
			}
		}
	}
}
