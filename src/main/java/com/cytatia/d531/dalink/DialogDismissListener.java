/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final CarActivity activity;

    DialogDismissListener(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
