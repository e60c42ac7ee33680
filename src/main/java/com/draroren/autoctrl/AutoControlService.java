package com.draroren.autoctrl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

/**
 * Keeps the auto control listeners, as NaviNotifyService keeps its own.
 */
public class AutoControlService extends Service {
	final RemoteCallbackList<IAutoControlListener> listeners = new RemoteCallbackList<IAutoControlListener>();

	private final IBinder managerBinder = new AutoControlManagerImpl(this);

	@Override
	public IBinder onBind(Intent intent) {
		return managerBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listeners.kill();
	}
}
