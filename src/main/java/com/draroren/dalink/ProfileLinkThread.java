package com.draroren.dalink;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Opens the SPP socket, then hands every block it reads to the monitor until the link ends.
 */
class ProfileLinkThread extends Thread {
	final ProfileStateMonitor monitor;

	private final BluetoothDevice device;

	ProfileLinkThread(ProfileStateMonitor monitor, BluetoothDevice device) {
		super("ProfileLinkThread");
		this.monitor = monitor;
		this.device = device;
	}

	@Override
	public void run() {
		boolean connected = false;
		BluetoothSocket socket = null;
		try {
			socket = device.createRfcommSocketToServiceRecord(ProfileStateMonitor.SPP_UUID);
			// Blocks until connected. A failure here throws IOException and is reported as a
			// failed connect.
			socket.connect();
			if (!monitor.onConnected(this, socket)) {
				// The monitor did not take the socket, so this thread has to close it.
				socket.close();
				return;
			}
			connected = true;
			InputStream input = socket.getInputStream();
			byte[] buffer = new byte[1024];
			while (true) {
				int length = input.read(buffer);
				// End of stream is treated as a lost link.
				if (length < 0) {
					throw new IOException("SPP stream closed");
				}
				// Copied because the next read reuses the buffer before the handler gets the
				// message.
				monitor.onRead(Arrays.copyOf(buffer, length));
			}
		} catch (IOException e) {
			monitor.onFailed(this, connected);
		}
	}
}
