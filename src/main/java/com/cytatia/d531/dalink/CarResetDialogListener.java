/*
 * Asks the activity's audio manager to connect its target device, closes this dialog, then shows
 * the activity's reset dialog; a null manager or dialog is skipped.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;

class CarResetDialogListener implements DialogInterface.OnClickListener {
    final CarActivity activity;

    CarResetDialogListener(CarActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	if (this.activity.displayAudioManager != null) {
	    this.activity.displayAudioManager.connectTargetDevice();
	}
	dialog.dismiss();
	if (this.activity.resetDialog != null) {
	    this.activity.resetDialog.show();
	}
    }
}
