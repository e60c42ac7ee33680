/*
 * Opens the system Bluetooth settings screen when this dialog button is pressed, then dismisses
 * the dialog, with the held activity as the starting context.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class CarBluetoothSettingsOkListener implements DialogInterface.OnClickListener {
    final CarActivity activity;

    CarBluetoothSettingsOkListener(CarActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	this.activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
	dialog.dismiss();
    }
}
