package com.draroren.dalink;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The SPP data link to the head unit ("profile 10"). A ProfileLinkThread opens the RFCOMM socket
 * and then reads it; every state change, every block read, a failed connect and a lost link go to
 * the handler as messages.
 */
class ProfileStateMonitor {
	/**
	 * The standard Serial Port Profile service UUID.
	 */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	static final int MESSAGE_STATE_CHANGE = 1;
	static final int MESSAGE_READ = 2;
	static final int MESSAGE_CONNECTION_FAILED = 3;
	static final int MESSAGE_CONNECTION_LOST = 4;

	private final Handler handler;

	private BluetoothDevice device = null;

	private BluetoothSocket socket = null;

	private OutputStream outputStream = null;

	private ProfileLinkThread linkThread = null;

	/**
	 * A BluetoothProfile connection state.
	 */
	private int state = BluetoothProfile.STATE_DISCONNECTED;

	ProfileStateMonitor(Context context, Handler connectionHandler) {
		handler = connectionHandler;
	}

	synchronized int getState() {
		return state;
	}

	private synchronized void setState(int newState) {
		Log.d(DisplayAudioService.TAG, "SPP state " + state + " -> " + newState);
		state = newState;
		// arg1 carries the new state; arg2 is unused (-1).
		handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
	}

	/**
	 * Does nothing while the link to this device is already up or coming up.
	 */
	synchronized void connect(BluetoothDevice bluetoothDevice) {
		// A different device, or the same one after a stop or a failure, starts a new link.
		if (bluetoothDevice == null
				|| (state != BluetoothProfile.STATE_DISCONNECTED && bluetoothDevice.equals(device))) {
			return;
		}
		// Ends the old thread and socket. Their later callbacks fail the linkThread identity check
		// and are ignored.
		close();
		device = bluetoothDevice;
		setState(BluetoothProfile.STATE_CONNECTING);
		linkThread = new ProfileLinkThread(this, bluetoothDevice);
		linkThread.start();
	}

	/**
	 * Connects to the last device again.
	 */
	synchronized void refresh() {
		if (device != null) {
			// stop sets the state to disconnected, so connect does not skip the same device.
			stop();
			connect(device);
		}
	}

	synchronized void stop() {
		close();
		if (state != BluetoothProfile.STATE_DISCONNECTED) {
			setState(BluetoothProfile.STATE_DISCONNECTED);
		}
	}

	/**
	 * Leaves the state alone for the callers to set. Must be called with the lock held.
	 */
	private void close() {
		if (linkThread != null) {
			linkThread.interrupt();
			linkThread = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
		outputStream = null;
	}

	void sendRawData(byte[] data) {
		OutputStream out;
		// Only the stream is read under the lock, so a blocking write does not hold up connect or
		// stop. Writes made before connecting are dropped. A failed write is only logged; link
		// loss is left to the reading thread.
		synchronized (this) {
			out = outputStream;
		}
		if (out != null) {
			try {
				out.write(data);
				out.flush();
			} catch (IOException e) {
				Log.e(DisplayAudioService.TAG, "SPP write failed", e);
			}
		}
	}

	/**
	 * Returns false when the link was stopped while the thread was connecting.
	 */
	synchronized boolean onConnected(ProfileLinkThread thread, BluetoothSocket bluetoothSocket) throws IOException {
		if (thread != linkThread) {
			return false;
		}
		socket = bluetoothSocket;
		outputStream = bluetoothSocket.getOutputStream();
		setState(BluetoothProfile.STATE_CONNECTED);
		return true;
	}

	void onRead(byte[] data) {
		handler.obtainMessage(MESSAGE_READ, data).sendToTarget();
	}

	/**
	 * A failure of a thread that was stopped meanwhile is not reported.
	 */
	synchronized void onFailed(ProfileLinkThread thread, boolean wasConnected) {
		if (thread != linkThread) {
			return;
		}
		// Cleared before close so that close does not interrupt the very thread that is reporting
		// the failure.
		linkThread = null;
		close();
		setState(BluetoothProfile.STATE_DISCONNECTED);
		handler.sendEmptyMessage(wasConnected ? MESSAGE_CONNECTION_LOST : MESSAGE_CONNECTION_FAILED);
	}
}
