/*
 * Moves the failure report onto the activity's UI thread, where ConnectionFailedDialogTask touches
 * the dialog, since views may only change there.
 */
package com.cytatia.d531.dalink;

class ConnectionFailedTask implements Runnable {
    final BluetoothProfileListener owner;

    ConnectionFailedTask(BluetoothProfileListener owner) {
	this.owner = owner;
    }

    @Override
    public void run() {
	this.owner.activity.runOnUiThread(new ConnectionFailedDialogTask(this));
    }
}
