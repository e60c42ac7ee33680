package com.cytatia.d531.dalink;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Turns service messages into UI on the handler's thread: 1 opens the install dialog once all
 * parts are done, 2 shows a long server-error toast.
 */
class DownloadServiceHandler extends Handler {
	final DownloadService service;

	DownloadServiceHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.service.showInstallDialog();
		} else if (msg.what == 2) {
			Toast.makeText(this.service, this.service.getString(R.string.navigation_toast_connect_server_error_text), Toast.LENGTH_LONG).show();
		}
	}
}
