package com.draroren.dalink;

import android.bluetooth.BluetoothDevice;

import java.util.Collection;
import java.util.List;

/**
 * Chooses the head unit among the bonded devices and says which profiles to connect (lists of
 * profile ids) when the session starts and ends.
 */
public interface BluetoothDeviceSelector {

	BluetoothDevice findDevice(Collection devices);

	List getProfilesToConnect();

	List getProfilesToDisconnect();

	List getProfilesToConnectAtEnd();

	List getProfilesToDisconnectAtEnd();

	boolean isAllowed(BluetoothDevice device);
}
