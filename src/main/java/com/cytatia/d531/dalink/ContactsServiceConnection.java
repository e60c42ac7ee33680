/*
 * Connects the service to the contacts manager. On connect it wraps the binder and registers the
 * service's contacts listener, so dial commands reach ContactsListenerStub. On disconnect it
 * unbinds and clears the manager reference.
 */
package com.cytatia.d531.dalink;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.draroren.contacts.IContactsManager;

class ContactsServiceConnection implements ServiceConnection {
	final BluetoothChatService service;

	ContactsServiceConnection(BluetoothChatService bluetoothChatService) {
		service = bluetoothChatService;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Log.d(BluetoothChatService.TAG, "onServiceConnected:" + "name = " + name
				+ " service = " + binder);

		// asInterface returns null for a null binder, and registration is then skipped.
		service.contactsManager = IContactsManager.Stub.asInterface(binder);

		if (service.contactsManager != null) {
			try {
				// 当连接成功后设置回调函数
				if (service.contactsManager != null) {
					service.contactsManager
							.register(service.contactsListener);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				Log.e(BluetoothChatService.TAG,
						"ContactsManager registerCallback ContactsListener failed");
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d(BluetoothChatService.TAG, "onServiceDisconnected = " + name);

		// Unbinds only if a manager was held, and the field is cleared either way.
		if (service.contactsManager != null) {
			service.context.unbindService(this);
		}
		service.contactsManager = null;
	}
}
