/*
 * Handles audio callbacks for the service; only profile-state, mode and focus changes do anything.
 * When the watched profile connects, it restarts a 200 ms foreground-app poll, foregrounds the
 * service with a notification naming the device, and opens CarActivity. It also saves the device
 * address as key_last_device, which ServiceDeviceSelector uses to choose among several devices. On
 * disconnect it cancels the poll and leaves the foreground state; while connecting it only updates
 * the notification text. Audio focus changes either bring CarActivity forward or turn the display
 * on.
 */
package com.cytatia.d531.dalink;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.draroren.util.PrefsUtil;
import com.draroren.dalink.AudioListener;

import java.util.Timer;

class BluetoothAudioListener implements AudioListener {
	final BluetoothChatService service;

	BluetoothAudioListener(BluetoothChatService bluetoothChatService) {
		service = bluetoothChatService;
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onStateChanged(int state) {
	}

	@Override
	public void onSourceChanged(int bluetoothProfile, int bluetoothProfileState) {
		Log.d(BluetoothChatService.TAG, "onBluetoothProfileStateChanged profile = "
				+ bluetoothProfile + ", state =" + bluetoothProfileState);
		if (bluetoothProfile == 10) {
			if (bluetoothProfileState == BluetoothProfile.STATE_CONNECTED) {
				// Poll the foreground activity every 200 ms, in place of an earlier poll
				if (service.timer != null) {
					service.timer.cancel();
				}
				service.monitorTask = new ForegroundAppMonitor(service,
						service.getPackageName());
				service.timer = new Timer();
				service.timer.schedule(service.monitorTask, 0, 200);
				// When no device can be found, the title is shown with nothing appended.
				BluetoothDevice device = service.displayAudioManager != null
						? service.displayAudioManager.getConnectedDevice() : null;
				service.updateNotification(service.context.getResources()
						.getString(R.string.title_connected_to)
						+ (device != null ? device.getName() : ""));
				// The notification just updated becomes the foreground notification. On
				// disconnect, stopForeground(false) keeps it on screen so the not-connected text
				// can replace it.
				service.startForeground(1, service.notification);

				Intent intent = new Intent();
				intent.setClass(service.context, CarActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.context.getApplicationContext().startActivity(intent);

				if (service.displayAudioManager != null
						&& service.displayAudioManager.getConnectedDevice() != null) {
					PrefsUtil.put(
							service.preferences,
							"key_last_device",
							service.displayAudioManager.getConnectedDevice()
									.getAddress());
				}

			} else if (bluetoothProfileState == BluetoothProfile.STATE_DISCONNECTED) {
				// The task and timer are both cancelled and nulled, so the next connect starts
				// with neither one pending.
				service.stopForeground(false);
				if (service.monitorTask != null) {
					service.monitorTask.cancel();
					service.monitorTask = null;
				}
				if (service.timer != null) {
					service.timer.cancel();
					service.timer = null;
				}
				service.updateNotification(service.context.getResources()
						.getString(R.string.title_not_connected));
			} else if (bluetoothProfileState == BluetoothProfile.STATE_CONNECTING) {
				service.updateNotification(service.context.getResources()
						.getString(R.string.title_connecting));
			}
		}
	}

	@Override
	public void onVolumeChanged(int volume) {
	}

	@Override
	public void onModeChanged(int mode) {
		// Only stored on the service; nothing here acts on the mode.
		service.audioMode = mode;
	}

	@Override
	public void onFocusChanged(int focusChange) {
		// Only the top task is examined; its top activity decides which branch runs below.
		ActivityManager.RunningTaskInfo info = service.activityManager
				.getRunningTasks(1).get(0);
		ComponentName activity = info.topActivity;
		String packageName = activity.getPackageName();
		String className = activity.getClassName();

		// Bring CarActivity to the front unless it is already on top
		if (packageName.equals(service.getPackageName())
				&& className.equals(CarActivity.class.getName())) {
			// If CarActivity is already in front, focus only asks the manager to power the display
			// on.
			if (service.displayAudioManager != null) {
				service.displayAudioManager.setDisplayPowerOn(true);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(service.context, CarActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.context.getApplicationContext().startActivity(intent);
		}
	}

	@Override
	public void onErrorChanged(int error) {
	}
}
