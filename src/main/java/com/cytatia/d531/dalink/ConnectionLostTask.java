/*
 * Hands the lost-connection report to the activity's UI thread, where ConnectionLostDialogTask
 * updates and shows the dialog.
 */
package com.cytatia.d531.dalink;

class ConnectionLostTask implements Runnable {
    final BluetoothProfileListener owner;

    ConnectionLostTask(BluetoothProfileListener owner) {
	this.owner = owner;
    }

    @Override
    public void run() {
	this.owner.activity.runOnUiThread(new ConnectionLostDialogTask(this));
    }
}
