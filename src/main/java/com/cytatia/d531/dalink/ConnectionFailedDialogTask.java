/*
 * On the UI thread, shows the activity's connection dialog with the connection-failed text, but
 * only if the HDMI state is still disconnected when this runs, so a link that came up meanwhile
 * goes unreported.
 */
package com.cytatia.d531.dalink;

import android.bluetooth.BluetoothProfile;

class ConnectionFailedDialogTask implements Runnable {
    final ConnectionFailedTask owner;
    
    ConnectionFailedDialogTask(ConnectionFailedTask owner) {
	this.owner = owner;
    }

    @Override
    public void run() {
	if (this.owner.owner.activity.hdmiConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
	    this.owner.owner.activity.connectionDialog.setMessage(this.owner.owner.activity.getResources().getString(R.string.connection_failed));
	    this.owner.owner.activity.connectionDialog.show();
	}
    }
}
