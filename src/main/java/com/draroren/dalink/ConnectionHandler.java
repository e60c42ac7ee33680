package com.draroren.dalink;

import android.bluetooth.BluetoothProfile;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Receives the SPP link's messages on the main thread. The link coming up resumes the session and
 * starts the GPS listener; the link going down pauses it again.
 */
class ConnectionHandler extends Handler {
	final DisplayAudioService service;

	private boolean linkUp = false;

	ConnectionHandler(DisplayAudioService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ProfileStateMonitor.MESSAGE_STATE_CHANGE:
			int state = msg.arg1;
			service.notifyBluetoothProfileStateChanged(10, state);
			service.applyPowerSaving(state);
			if (state == BluetoothProfile.STATE_CONNECTED && !linkUp) {
				linkUp = true;
				service.onResume();
				service.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f,
						service.gpsLocationListener);
			} else if (state == BluetoothProfile.STATE_DISCONNECTED && linkUp) {
				linkUp = false;
				service.locationManager.removeUpdates(service.gpsLocationListener);
				service.onPause();
			}
			break;

		case ProfileStateMonitor.MESSAGE_READ:
			if (service.displayController != null) {
				service.displayController.receiveRawBytes((byte[]) msg.obj);
			}
			break;

		case ProfileStateMonitor.MESSAGE_CONNECTION_FAILED:
			Log.d(DisplayAudioService.TAG, "SPP connection failed");
			service.notifyProfileDisconnected(3);
			break;

		case ProfileStateMonitor.MESSAGE_CONNECTION_LOST:
			Log.d(DisplayAudioService.TAG, "SPP connection lost");
			service.notifyProfileDisconnected(4);
			break;
		}
	}
}
