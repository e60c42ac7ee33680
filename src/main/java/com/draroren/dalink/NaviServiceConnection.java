package com.draroren.dalink;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.draroren.navi.INaviNotifyManager;

class NaviServiceConnection implements ServiceConnection {
	final DisplayAudioService service;

	NaviServiceConnection(DisplayAudioService service) {
		this.service = service;
	}

	/**
	 * Registers the guidance listener as soon as the navigation notify service is bound.
	 */
	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		Log.d(DisplayAudioService.TAG, "onServiceConnected:name = " + componentname);
		// asInterface returns null for a null binder, and then no listener is registered.
		service.naviNotifyManager = INaviNotifyManager.Stub.asInterface(ibinder);
		if (service.naviNotifyManager != null) {
			try {
				service.naviNotifyManager.registerListener(service.naviNotifyListener);
			} catch (RemoteException remoteexception) {
				Log.e(DisplayAudioService.TAG, "naviNotifyManager registerListener failed");
			}
		}
	}

	public void onServiceDisconnected(ComponentName componentname) {
		// The listener is registered again only by the next onServiceConnected.
		service.naviNotifyManager = null;
	}
}
