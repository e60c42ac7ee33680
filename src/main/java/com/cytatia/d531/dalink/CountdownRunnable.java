/*
 * Gives the user about five seconds to answer the install dialog; if no button was pressed by
 * then, it closes the still-showing dialog and stops the download service.
 */
package com.cytatia.d531.dalink;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.widget.TextView;

class CountdownRunnable implements Runnable {
	final DownloadService service;
	private final AlertDialog dialog;
	private final TextView textView;

	CountdownRunnable(DownloadService service, TextView textView, AlertDialog dialog) {
		this.service = service;
		this.textView = textView;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Counts 5, 4, 3, 2, 1: each value is posted to the label and shown for one second, and
		// after the fifth sleep remains reaches 0 and the loop ends.
		int remains = 5;
		while (!this.service.isUserResponded()) {
			this.textView.post(new CountdownTextUpdater(this, this.textView, remains));
			SystemClock.sleep(1000);
			remains--;
			if (remains <= 0) {
				break;
			}
		}
		if (!this.service.isUserResponded()) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				this.service.stopDownload();
			}
		}
	}
}
