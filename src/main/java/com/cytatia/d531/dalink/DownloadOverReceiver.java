/*
 * When the download service broadcasts that it is over, clears the picker adapter's downloading
 * flag and invalidates the adapter so its list is redrawn without the download state.
 */
package com.cytatia.d531.dalink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadOverReceiver extends BroadcastReceiver {
	final ActivityPicker picker;

	DownloadOverReceiver(ActivityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("d531.dalink.activitypicker.download.over.action")) {
			this.picker.adapter.setDownloading(false);
			this.picker.adapter.notifyDataSetInvalidated();
		}
	}
}
