/*
 * Dialog button listener that ignores which button was pressed and always asks the activity to
 * turn Bluetooth on.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final CarActivity activity;

    ConfirmClickListener(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.enableBluetooth();
    }
}
