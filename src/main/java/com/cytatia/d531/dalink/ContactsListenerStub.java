/*
 * Binder callback that ContactsServiceConnection registers with the contacts manager. On a dial
 * command it checks the top task and, unless the contacts screen or the phone app is already in
 * front, launches the contacts activity as a new task.
 */
package com.cytatia.d531.dalink;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import com.draroren.contacts.IContactsListener;

class ContactsListenerStub extends IContactsListener.Stub {
	final BluetoothChatService service;

	ContactsListenerStub(BluetoothChatService bluetoothChatService) {
		service = bluetoothChatService;
	}

	@Override
	public void onDialCommand() {
		ActivityManager.RunningTaskInfo info = service.activityManager
				.getRunningTasks(1).get(0);
		ComponentName activity = info.topActivity;
		String packageName = activity.getPackageName();
		String className = activity.getClassName();

		// Open the contacts screen unless it or the phone app is already on top
		if (className.equals("com.cytatia.d531.contacts.ActivityContacts")
				|| packageName.equals("com.android.phone")) {

		} else {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName("com.cytatia.d531.dalink",
					"com.cytatia.d531.contacts.ActivityContacts");
			// Started from the service context, which is why FLAG_ACTIVITY_NEW_TASK is set.
			service.context.startActivity(intent);
		}
	}
}
