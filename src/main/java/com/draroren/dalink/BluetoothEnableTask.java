package com.draroren.dalink;

import android.bluetooth.BluetoothAdapter;

/**
 * Runs on the work thread and blocks it until the adapter reports STATE_ON, for at most 10
 * seconds, then waits a further 3 seconds before queued work continues.
 */
class BluetoothEnableTask implements Runnable {
	final DisplayAudioService service;

	BluetoothEnableTask(DisplayAudioService service) {
		super();
		this.service = service;
	}

	public void run() {
		if (!service.bluetoothAdapter.isEnabled()) {
			service.bluetoothAdapter.enable();
			try {
				for (int i = 0; i < 10 && service.bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON; i++)
					Thread.sleep(1000);
				Thread.sleep(3000);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
				Thread.currentThread().interrupt();
			}
		}
	}
}
