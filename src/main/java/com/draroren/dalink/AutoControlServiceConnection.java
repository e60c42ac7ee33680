package com.draroren.dalink;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.draroren.autoctrl.IAutoControlManager;

class AutoControlServiceConnection implements ServiceConnection {
	final DisplayAudioService service;

	AutoControlServiceConnection(DisplayAudioService service) {
		this.service = service;
	}

	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		service.autoControlManager = IAutoControlManager.Stub.asInterface(ibinder);
		if (service.autoControlManager != null) {
			try {
				service.autoControlManager.registerListener(service.autoControlListener);
			} catch (RemoteException remoteexception) {
				Log.e(DisplayAudioService.TAG, "autoControlManager registerListener failed");
			}
		}
	}

	public void onServiceDisconnected(ComponentName componentname) {
		service.autoControlManager = null;
	}
}
