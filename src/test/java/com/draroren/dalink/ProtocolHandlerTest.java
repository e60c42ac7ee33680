package com.draroren.dalink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The rules of the 'D' 'L' frames: their bytes, parsing, acks and resends.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolHandlerTest {
	/** What the handler writes to the link, one write per frame. */
	private final List<byte[]> sent = Collections.synchronizedList(new ArrayList<byte[]>());

	/** The callbacks the handler makes, as "name args". */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private ProtocolHandler handler;

	@Before
	public void setUp() {
		// Overriding sendRawData captures each frame the handler writes in sent, so no link is
		// needed.
		ProfileStateMonitor link = new ProfileStateMonitor(null, new Handler(Looper.getMainLooper())) {
			@Override
			void sendRawData(byte[] data) {
				sent.add(data);
			}
		};
		// Every callback returns calls.add's boolean, so each ProtocolCallback method must return
		// void or boolean.
		ProtocolCallback callback = (ProtocolCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ProtocolCallback.class },
				(proxy, method, args) -> calls.add(method.getName() + " " + Arrays.toString(args)));
		handler = new ProtocolHandler(link, callback);
	}

	@After
	public void tearDown() {
		handler.shutdown();
	}

	/**
	 * Moves the main looper's clock and real time on together, in 10 ms steps.
	 */
	private void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Waits in real time, with the clock standing still, for the handler's thread. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 400 polls, 5 ms apart, so about 2 s before the assertion fails.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(5);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Layout: D, L, id, ack, sequence high then low byte, payload length, payload, XOR of all
	 * earlier bytes, CR, LF. frame(58, 0, 1, 1) is 11 bytes.
	 */
	private static byte[] frame(int id, int ack, int seq, int... payload) {
		byte[] f = new byte[payload.length + 10];
		f[0] = 'D';
		f[1] = 'L';
		f[2] = (byte) id;
		f[3] = (byte) ack;
		f[4] = (byte) (seq >> 8);
		f[5] = (byte) seq;
		f[6] = (byte) payload.length;
		for (int i = 0; i < payload.length; i++) {
			f[7 + i] = (byte) payload[i];
		}
		for (int i = 0; i < payload.length + 7; i++) {
			f[payload.length + 7] ^= f[i];
		}
		f[payload.length + 8] = 0x0D;
		f[payload.length + 9] = 0x0A;
		return f;
	}

	@Test
	public void aLongFrameCarriesItsLengthChecksumAndTrailer() throws Exception {
		char[] name = new char[200];
		Arrays.fill(name, 'x');
		handler.notifyRoadName(new String(name));
		await(() -> sent.size() == 1);

		byte[] f = sent.get(0);
		// The 200 name bytes plus the leading 4 make a 201-byte payload, and 201 + 10 = 211.
		assertEquals(211, f.length);
		assertEquals('D', f[0]);
		assertEquals('L', f[1]);
		assertEquals(63, f[2]);
		assertEquals(0, f[3]);
		assertEquals(201, f[6] & 0xFF);
		assertEquals(4, f[7]);
		// 0x08 is 'D' ^ 'L' (0x44 ^ 0x4C), so this equals the XOR over bytes 0 to 207.
		byte sum = (byte) (63 ^ 0x08 ^ 0 ^ f[4] ^ f[5] ^ f[6]);
		for (int i = 7; i < 208; i++) {
			sum ^= f[i];
		}
		assertEquals(sum, f[208]);
		assertEquals(0x0D, f[209]);
		assertEquals(0x0A, f[210]);
	}

	@Test
	public void severalFramesInOneBufferAreParsedAndABrokenOneIsSkipped() throws Exception {
		byte[] park = frame(58, 0, 1, 1);
		byte[] broken = frame(54, 0, 2, 0);
		// Zeroing the LF breaks only the middle frame.
		broken[broken.length - 1] = 0x00;
		byte[] status = frame(56, 0, 3, 0);
		byte[] buffer = new byte[park.length + broken.length + status.length];
		System.arraycopy(park, 0, buffer, 0, park.length);
		System.arraycopy(broken, 0, buffer, park.length, broken.length);
		System.arraycopy(status, 0, buffer, park.length + broken.length, status.length);

		handler.receiveRawBytes(buffer);
		await(() -> calls.size() >= 2);
		// Any late call from the broken frame would show up during this run.
		run(50);

		assertEquals(Arrays.asList("onParkState [1]", "onStatusRequest [0]"), new ArrayList<>(calls));
	}

	@Test
	public void aFrameWithAck1IsAnsweredByMessage46() throws Exception {
		handler.receiveRawBytes(frame(66, 1, 0x1234, 0, 4));
		await(() -> sent.size() == 1 && calls.size() == 1);

		assertEquals("onKeyEvent [0, 4]", calls.get(0));
		byte[] ack = sent.get(0);
		// The ack keeps the sequence 0x1234 and carries the acked id 66 as its payload.
		assertArrayEquals(new byte[] { 'D', 'L', 46, 0, 0x12, 0x34, 1, 66 }, Arrays.copyOf(ack, 8));
	}

	@Test
	public void aPendingFrameIsResentThenDroppedUnlessAcked() throws Exception {
		handler.notifyControlChannel((byte) 1);
		run(500);
		// Three sends in 500 ms: the first send plus two resends. After that the frame has left
		// frameCache.
		assertEquals(3, sent.size());
		assertArrayEquals(sent.get(0), sent.get(2));
		assertEquals(0, handler.frameCache.size());

		sent.clear();
		handler.notifyControlChannel((byte) 0);
		await(() -> sent.size() == 1);
		byte[] f = sent.get(0);
		// Acking with the sequence from bytes 4 and 5 empties frameCache, so no resend follows.
		handler.receiveRawBytes(frame(46, 0, ((f[4] & 0xFF) << 8) | (f[5] & 0xFF), 57));
		await(() -> handler.frameCache.isEmpty());
		run(500);
		assertEquals(1, sent.size());
	}
}
