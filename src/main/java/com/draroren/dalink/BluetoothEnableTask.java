package com.draroren.dalink;

/**
 * Runs on the work thread and blocks it until the adapter reports state 12 (on), then waits a
 * further 3 seconds before queued work continues.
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
				// Loops without a limit if the adapter never reaches state 12.
				while (service.bluetoothAdapter.getState() != 12)
					Thread.sleep(1000);
				Thread.sleep(3000);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
		}
	}
}
