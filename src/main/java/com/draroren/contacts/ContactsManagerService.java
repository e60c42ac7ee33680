package com.draroren.contacts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

/**
 * Keeps the dial-command listeners. Started with ACTION_DIAL (the head unit's call key), it calls
 * every listener.
 */
public class ContactsManagerService extends Service {
	public static final String ACTION_DIAL = "com.draroren.contacts.action.DIAL";

	private static final String TAG = ContactsManagerService.class.getSimpleName();

	final RemoteCallbackList<IContactsListener> listeners = new RemoteCallbackList<IContactsListener>();

	private final IBinder managerBinder = new ContactsManagerImpl(this);

	@Override
	public IBinder onBind(Intent intent) {
		return managerBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_DIAL.equals(intent.getAction())) {
			int n = listeners.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					listeners.getBroadcastItem(i).onDialCommand();
				} catch (RemoteException e) {
					Log.e(TAG, "listener gone", e);
				}
			}
			listeners.finishBroadcast();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listeners.kill();
	}
}
