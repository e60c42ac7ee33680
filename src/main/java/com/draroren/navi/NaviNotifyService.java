package com.draroren.navi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

/**
 * Background service for remoting navi status to registered listeners.
 * 
 */
public class NaviNotifyService extends Service {

	/**
	 * Package-visible so NaviManagerImpl can register into it; RemoteCallbackList drops listeners
	 * whose process dies.
	 */
	final RemoteCallbackList<INaviNotifyListener> listeners = new RemoteCallbackList<INaviNotifyListener>();

	private final IBinder localBinder = new NaviBinder(this);
	private static final String TAG = NaviNotifyService.class.getSimpleName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Asks the system to restart the service and resend the last intent if it is killed.
		return START_REDELIVER_INTENT;
	}

	private final INaviNotifyManager$Stub managerBinder = new NaviManagerImpl(
			this);

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		// Only an intent whose action equals the manager interface name gets the remote manager;
		// any other bind gets the local binder.
		if (intent.getAction() != null
				&& intent.getAction().equals(
						INaviNotifyManager.class.getName())) {
			return managerBinder;
		}
		return localBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
		if (listeners != null) {
			// Unregisters all callbacks so no listener is kept once the service ends.
			listeners.kill();
		}
	}
}
