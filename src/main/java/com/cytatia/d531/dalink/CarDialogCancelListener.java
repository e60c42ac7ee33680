/*
 * Dialog button handler whose only action is to dismiss the dialog it belongs to; the activity is
 * only stored.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;

class CarDialogCancelListener implements DialogInterface.OnClickListener {
    final CarActivity activity;

    CarDialogCancelListener(CarActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
