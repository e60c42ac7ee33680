/*
 * Stand-in for the car head unit (a device that can't be had here), built on Robolectric's
 * Bluetooth shadows. It is paired with the phone (a bonded device whose address starts with
 * BluetoothChatService.ADDRESS_PREFIX), offers the headset profile, and plays the car's end of the
 * SPP link: it decodes every 'D' 'L' frame the phone sends, acks those sent with ack 1 by message
 * 46 with the same sequence, and sends the frames a caller asks for.
 */
package com.cytatia.d531.dalink;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class HeadUnit {
	public static final String NAME = "Car Head Unit";

	/**
	 * One decoded frame.
	 */
	public static class Received {
		public final int id;
		public final int ack;
		public final int sequence;
		public final byte[] payload;

		Received(int id, int ack, int sequence, byte[] payload) {
			this.id = id;
			this.ack = ack;
			this.sequence = sequence;
			this.payload = payload;
		}
	}

	public final BluetoothDevice device;

	public final BluetoothHeadset headset;

	private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());

	private OutputStream toPhone;

	private int sequence = 0;

	private HeadUnit(String address) {
		device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(NAME);
		headset = Shadow.newInstanceOf(BluetoothHeadset.class);
	}

	/**
	 * Pairs a head unit with the phone, with Bluetooth on.
	 */
	public static HeadUnit pair() throws IOException {
		HeadUnit car = new HeadUnit(BluetoothChatService.ADDRESS_PREFIX + ":00:00:01");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singleton(car.device)));
		shadowOf(adapter).setProfileProxy(BluetoothHeadset.HEADSET, car.headset);
		BluetoothSocket socket = car.device
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		car.toPhone = shadowOf(socket).getInputStreamFeeder();
		Thread reader = new Thread(new FrameReader(car, shadowOf(socket).getOutputStreamSink()), "HeadUnit");
		reader.setDaemon(true);
		reader.start();
		return car;
	}

	/**
	 * Sends one frame to the phone, with ack 1 so that the phone answers it.
	 */
	public synchronized void send(int id, int... payload) throws IOException {
		write(encode(id, 1, ++sequence, bytes(payload)));
	}

	/** Sends one frame with these payload bytes. */
	public synchronized void send(int id, byte[] payload) throws IOException {
		write(encode(id, 1, ++sequence, payload));
	}

	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	synchronized void write(byte[] bytes) throws IOException {
		toPhone.write(bytes);
		toPhone.flush();
	}

	/**
	 * Ends the link from the car's side.
	 */
	public synchronized void hangUp() throws IOException {
		toPhone.close();
	}

	static byte[] encode(int id, int ack, int seq, byte[] payload) {
		byte[] frame = new byte[payload.length + 10];
		frame[0] = 'D';
		frame[1] = 'L';
		frame[2] = (byte) id;
		frame[3] = (byte) ack;
		frame[4] = (byte) (seq >> 8);
		frame[5] = (byte) seq;
		frame[6] = (byte) payload.length;
		byte sum = (byte) (id ^ 0x08 ^ ack ^ frame[4] ^ frame[5] ^ frame[6]);
		for (int i = 0; i < payload.length; i++) {
			sum ^= payload[i];
			frame[7 + i] = payload[i];
		}
		frame[payload.length + 7] = sum;
		frame[payload.length + 8] = 0x0D;
		frame[payload.length + 9] = 0x0A;
		return frame;
	}

	void onFrame(Received frame) throws IOException {
		received.add(frame);
		if (frame.ack == 1) {
			write(encode(46, 0, frame.sequence, new byte[] { (byte) frame.id }));
		}
	}

	/**
	 * Forgets the frames received so far.
	 */
	public void forget() {
		received.clear();
	}

	/**
	 * Every frame the phone has sent so far.
	 */
	public List<Received> received() {
		synchronized (received) {
			return new ArrayList<Received>(received);
		}
	}

	/**
	 * The last frame with this message id whose payload starts with the given bytes, or null.
	 */
	public Received last(int id, int... start) {
		byte[] prefix = bytes(start);
		Received found = null;
		for (Received frame : received()) {
			if (frame.id == id && frame.payload.length >= prefix.length
					&& Arrays.equals(Arrays.copyOf(frame.payload, prefix.length), prefix)) {
				found = frame;
			}
		}
		return found;
	}

	/**
	 * Reads the phone's bytes and decodes them frame by frame.
	 */
	static class FrameReader implements Runnable {
		private final HeadUnit car;
		private final InputStream in;

		FrameReader(HeadUnit car, InputStream in) {
			this.car = car;
			this.in = in;
		}

		private int next() throws IOException {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			return b;
		}

		public void run() {
			try {
				while (true) {
					if (next() != 'D' || next() != 'L') {
						continue;
					}
					int id = next();
					int ack = next();
					int seq = (next() << 8) | next();
					byte[] payload = new byte[next()];
					for (int i = 0; i < payload.length; i++) {
						payload[i] = (byte) next();
					}
					next();
					next();
					next();
					car.onFrame(new Received(id, ack, seq, payload));
				}
			} catch (IOException e) {
				// the link is gone
			}
		}
	}
}
