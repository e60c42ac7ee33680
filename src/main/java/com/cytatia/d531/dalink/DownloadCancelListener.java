/*
 * Negative install-dialog button: marks the user as having answered so the countdown takes no
 * action, then stops the download service without installing.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener{
    final DownloadService service;

    DownloadCancelListener(DownloadService service) {
	this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	this.service.setUserResponded(true);
	this.service.stopDownload();
    }

}
