/*
 * Opens the system Bluetooth settings screen from a dialog button and then dismisses the dialog,
 * using the held activity as the context that starts the settings activity.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class CarBluetoothSettingsListener implements DialogInterface.OnClickListener {
    final CarActivity activity;

    CarBluetoothSettingsListener(CarActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	this.activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
	dialog.dismiss();
    }
}
