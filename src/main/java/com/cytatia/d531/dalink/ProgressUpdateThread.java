/*
 * Every second, copies the service's byte counter into the notification's progress bar and
 * percentage text until the download is over.
 */
package com.cytatia.d531.dalink;

import android.os.SystemClock;

class ProgressUpdateThread extends Thread {
	final DownloadService service;

	public ProgressUpdateThread(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		int max = this.service.preferences.getInt("key_navigation_downloadfile_size", 0);
		while (!this.service.isDownloadOver()) {
			SystemClock.sleep(1000);// 1s更新一次进度条
			int downloadedBytes = this.service.getDownloadedBytes();
			this.service.notification.contentView.setProgressBar(R.id.progress_bar, max, downloadedBytes, false);
			// For 250 of 1000 bytes this gives 25%; a missing saved size leaves max at 0 and shows
			// 0% instead of dividing by zero.
			float per = (max == 0) ? 0 : (downloadedBytes * 100f / max);
			this.service.notification.contentView.setTextViewText(R.id.progress_text, (int) per + "%");
			// Checked again after the sleep so a notification cancelled by stopDownload is not
			// posted back.
			if (!this.service.isDownloadOver()) {
				this.service.notificationManager.notify(2, this.service.notification);
			}
		}
	}
}
