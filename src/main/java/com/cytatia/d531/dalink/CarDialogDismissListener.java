/*
 * Dismisses the dialog when its button is pressed and takes no other action; the activity
 * reference is only stored.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;

class CarDialogDismissListener implements DialogInterface.OnClickListener {
    final CarActivity activity;

    CarDialogDismissListener(CarActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
