/*
 * Dialog button handler that passes the package file at the given path to the system installer. It
 * uses an ACTION_VIEW intent with the package-archive MIME type, started as a new task.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class InstallClickListener implements OnClickListener {
	final ActivityPicker picker;

	private final String apkPath;

	InstallClickListener(ActivityPicker activityPicker, String path) {
		picker = activityPicker;
		apkPath = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// This must be set before the installer starts, so PickerCountdownRunnable stops touching the
		// dialog.
		ActivityPicker.setDismissed(picker, true);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		picker.startActivity(intent);

	}

};
