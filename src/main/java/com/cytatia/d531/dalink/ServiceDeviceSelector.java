/*
 * Tells the Bluetooth connection code which device to use and which profiles to connect and
 * disconnect. A device is selected or allowed only if its address starts with ADDRESS_PREFIX.
 * Headset and HID host are connected, and HID host is disconnected at the end. The other two
 * profile lists are null rather than empty.
 */
package com.cytatia.d531.dalink;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.draroren.dalink.BluetoothDeviceSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ServiceDeviceSelector implements BluetoothDeviceSelector {
	final BluetoothChatService service;

	ServiceDeviceSelector(BluetoothChatService bluetoothChatService) {
		service = bluetoothChatService;
	}

	// Picks one head unit device: the only one, the only connected one, or the
	// last used one
	@Override
	public BluetoothDevice findDevice(Collection devices) {
		String lastDevice = service.preferences.getString("key_last_device",
				null);

		if (devices != null) {
			List filteredDevices = new ArrayList();

			for (Object item : devices) {

				BluetoothDevice device = (BluetoothDevice) item;

				// 只要不是车机的蓝牙设备我们就不允许连接，根据地址前缀确定
				if (device.getAddress().startsWith(
						BluetoothChatService.ADDRESS_PREFIX)) {
					filteredDevices.add(device);
				}
			}

			// For example, with three matching devices of which none or two are headset-connected,
			// the choice falls back to the address BluetoothAudioListener saved as
			// key_last_device. With no saved address or no match, the result is null.
			if (filteredDevices.size() == 1) {
				return (BluetoothDevice) filteredDevices.get(0);
			} else if (filteredDevices.size() > 1) {
				List connectedDevices = new ArrayList();

				for (int i = 0; i < filteredDevices.size(); i++) {
					BluetoothDevice device = (BluetoothDevice) filteredDevices
							.get(i);
					// Use the manager to determine the state of connection
					int bluetoothProfileState = service.displayAudioManager
							.getConnectionState(BluetoothProfile.HEADSET, device);
					if (bluetoothProfileState == BluetoothProfile.STATE_CONNECTED) {
						connectedDevices.add(device);
					}
				}

				if (connectedDevices.size() == 1) {
					return (BluetoothDevice) connectedDevices.get(0);
				} else {
					for (int i = 0; i < filteredDevices.size(); i++) {
						BluetoothDevice device = (BluetoothDevice) filteredDevices
								.get(i);
						if (device.getAddress().equals(lastDevice)) {
							return device;
						}
					}
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public List getProfilesToConnect() {
		List profiles = new ArrayList();
		profiles.add(BluetoothProfile.HEADSET);
		profiles.add(BluetoothProfile.HID_HOST);
		return profiles;
	}

	@Override
	public List getProfilesToConnectAtEnd() {
		return null;
	}

	@Override
	public List getProfilesToDisconnectAtEnd() {
		List profiles = new ArrayList();
		profiles.add(BluetoothProfile.HID_HOST);
		return profiles;
	}

	@Override
	public List getProfilesToDisconnect() {
		return null;
	}

	@Override
	public boolean isAllowed(BluetoothDevice device) {
		// A null device is rejected before its address is read.
		if (device == null)
			return false;

		// 只要不是车机的蓝牙设备我们就不允许连接，根据地址前缀确定
		return device.getAddress().startsWith(
				BluetoothChatService.ADDRESS_PREFIX);
	}
}
