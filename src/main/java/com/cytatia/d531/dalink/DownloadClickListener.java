/*
 * Handles the dialog button that starts a download. It requires both a network connection and
 * mounted external storage; otherwise it shows a centered long toast for whichever is missing. On
 * success it saves key_navigation_downloading, turns on the indicator in the first list row, and
 * starts DownloadService.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.draroren.util.PrefsUtil;

class DownloadClickListener implements OnClickListener {
	final ActivityPicker picker;

	DownloadClickListener(ActivityPicker activityPicker) {
		picker = activityPicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Start the download service
		if (picker.isNetworkAvailable()) {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				PrefsUtil.put(picker.preferences,
						"key_navigation_downloading", true);
				picker.adapter.setDownloading(true);
				// Invalidating rebuilds every row, so row 0 picks up the new downloading flag at
				// once.
				picker.adapter.notifyDataSetInvalidated();
				Intent downloadService = new Intent(picker,
						DownloadService.class);

				picker.startService(downloadService);
			} else {
				Toast toast = Toast.makeText(picker, picker
						.getString(R.string.navigation_toast_no_sdcard_text),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(picker, picker
					.getString(R.string.navigation_toast_no_network_text),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
