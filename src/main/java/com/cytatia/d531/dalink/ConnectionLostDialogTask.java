/*
 * On the UI thread, shows the connection dialog with the connection-lost text, but only if the
 * HDMI state is still disconnected at run time, so a connection restored meanwhile is not
 * reported.
 */
package com.cytatia.d531.dalink;

import android.bluetooth.BluetoothProfile;

class ConnectionLostDialogTask implements Runnable {
    final ConnectionLostTask owner;
    
    ConnectionLostDialogTask(ConnectionLostTask owner) {
	this.owner = owner;
    }

    @Override
    public void run() {
	if (this.owner.owner.activity.hdmiConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
	    this.owner.owner.activity.connectionDialog.setMessage(this.owner.owner.activity.getResources().getString(R.string.connection_lost));
	    this.owner.owner.activity.connectionDialog.show();
	}
    }
}
