/*
 * Polls once a second while the network is down and stops the download after more than 180000 ms,
 * three minutes, without it; returning network ends the loop.
 */
package com.cytatia.d531.dalink;

import android.os.SystemClock;

// 监测断网是否超时
class DownloadTimeoutWatcher implements Runnable {
	final DownloadService service;

	DownloadTimeoutWatcher(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (!this.service.isNetworkAvailable()) {
			SystemClock.sleep(1000);
			if ((System.currentTimeMillis() - this.service.lastDisconnectTime) > 180000L) {
				this.service.stopDownload();
				break;
			}
		}
	}
}
