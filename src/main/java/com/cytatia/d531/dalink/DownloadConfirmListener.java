/*
 * Positive install-dialog button: marks the user as answered so the countdown stays idle, opens
 * the package installer on the downloaded file, then stops the service.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final DownloadService service;

	DownloadConfirmListener(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.service.setUserResponded(true);
		this.service.installApk();
		this.service.stopDownload();
	}

}
