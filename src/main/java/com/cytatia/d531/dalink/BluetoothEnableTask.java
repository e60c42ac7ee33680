package com.cytatia.d531.dalink;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Turns Bluetooth on if needed, waits for it, then starts the service; blocks with sleeps, so it
 * must run off the main thread.
 */
class BluetoothEnableTask implements Runnable {
    final CarActivity activity;

    BluetoothEnableTask(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Records the prior state before enabling, so later code can tell whether Bluetooth was
        // switched on here.
        CarActivity.bluetoothWasEnabled = activity.adapter.isEnabled();
        if (!activity.adapter.isEnabled()) {
            activity.adapter.enable();
            /* poll until the adapter is on */
            try {
                // Polls once per second, for at most 10 seconds, until the adapter reports STATE_ON.
                for (int i = 0; i < 10 && activity.adapter.getState() != BluetoothAdapter.STATE_ON; i++) {
                    Thread.sleep(1000);
                }
                /* wait 3 seconds */
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Started even if the wait was interrupted or the adapter did not turn on.
        activity.context.startService(new Intent(activity.context, BluetoothChatService.class));
    }
}
