package com.cytatia.d531.dalink;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.draroren.contacts.IContactsListener;
import com.draroren.contacts.IContactsManager;
import com.draroren.dalink.DisplayAudioManager;

import java.util.Timer;

/**
 * Runs the car session: connects the head unit, keeps the link notification, polices the
 * foreground app while the link is up, and opens the phone screen on the car's dial command.
 */
public class BluetoothChatService extends Service {
	static final String TAG = BluetoothChatService.class.getSimpleName();

	/**
	 * Head units are told apart from other Bluetooth devices by this address prefix.
	 */
	static final String ADDRESS_PREFIX = "00:1D:86";

	/**
	 * Milliseconds between profile connection steps.
	 */
	private static final int PROFILE_DELAY = 1000;

	SharedPreferences preferences;

	DisplayAudioManager displayAudioManager;

	ActivityManager activityManager;

	KeyguardManager keyguardManager;

	Context context;

	ForegroundAppMonitor monitorTask;

	Timer timer;

	Notification notification;

	int audioMode;

	IContactsManager contactsManager;

	IContactsListener contactsListener = new ContactsListenerStub(this);

	private BluetoothAudioListener audioListener;

	private ServiceConnection contactsConnection = new ContactsServiceConnection(this);

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		preferences = getSharedPreferences("SETTINGS", MODE_PRIVATE);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		updateNotification(getString(R.string.title_not_connected));

		displayAudioManager = DisplayAudioManager.getInstance(getApplicationContext());
		audioListener = new BluetoothAudioListener(this);
		displayAudioManager.initService(new ServiceDeviceSelector(this), PROFILE_DELAY);
		displayAudioManager.registerListener(audioListener);
		displayAudioManager.startSession(1);
		displayAudioManager.connectTargetDevice();

		// The action is this package name plus ".IContactsManager", and setPackage keeps the bind
		// within this app.
		bindService(new Intent(getPackageName() + "." + IContactsManager.class.getSimpleName())
				.setPackage(getPackageName()), contactsConnection, BIND_AUTO_CREATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets a new binder around this service.
		return new ServiceBinder(this);
	}

	/**
	 * Shows the link state in notification 1, which opens the car screen.
	 */
	void updateNotification(String text) {
		// Request code 0 and no flags, so every update reuses the same PendingIntent for
		// CarActivity.
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, CarActivity.class), 0);
		// Ongoing, so it cannot be swiped away. Notifying under id 1 replaces the previous text.
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(getString(R.string.app_name)).setContentText(text).setContentIntent(open)
				.setOngoing(true).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
	}

	@Override
	public void onDestroy() {
		// Cancelling both and clearing the fields lets a later check of monitorTask or timer see
		// that nothing is scheduled.
		if (monitorTask != null) {
			monitorTask.cancel();
			monitorTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// The listener is removed before release, so no callback reaches this service during
		// teardown.
		displayAudioManager.unregisterListener(audioListener);
		displayAudioManager.release();
		if (contactsManager != null) {
			// A RemoteException here means the contacts service side is gone, and there is nothing
			// left to unregister. It is ignored so teardown continues.
			try {
				contactsManager.unregister(contactsListener);
			} catch (RemoteException e) {
			}
		}
		// Pairs with the bindService in onCreate.
		unbindService(contactsConnection);
		// Notification 1 is also cancelled by id, since it was posted with notify.
		stopForeground(true);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
		super.onDestroy();
	}
}
