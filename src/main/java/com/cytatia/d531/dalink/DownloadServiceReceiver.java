/*
 * Turns system and notification broadcasts into download control. A change to an available network
 * restarts all parts only when the service had marked the network lost, so parts resume from their
 * saved offsets; losing the network records the time and queues the timeout watcher. Either cancel
 * action marks the network unavailable before stopping, which keeps onPartFinished from reporting
 * the interrupted parts as failures.
 */
package com.cytatia.d531.dalink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class DownloadServiceReceiver extends BroadcastReceiver {
	final DownloadService service;

	DownloadServiceReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) this.service.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if ((networkInfo != null) && networkInfo.isAvailable()) {
				if (!this.service.isNetworkAvailable()) {
					this.service.setNetworkAvailable(true);
					this.service.startPartDownloads();
				}
			} else {
				this.service.setNetworkAvailable(false);
				this.service.lastDisconnectTime = System.currentTimeMillis();
				this.service.executor.execute(this.service.timeoutWatcher);
			}
		} else if ((intent.getAction().equals("d531.dalink.downloadservice.cancel.download.action")) || (intent.getAction().equals("d531.dalink.downloadservice.cancel.toast.action"))) {
			this.service.setNetworkAvailable(false);
			this.service.stopDownload();
		}
	}
}
