package com.cytatia.d531.dalink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.draroren.dalink.DisplayAudioManager;
import com.draroren.music.IMediaPlaybackService;
import com.draroren.music.MediaPlaybackService;
import com.draroren.navi.NaviNotifyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * What the car sends that the phone applies (touch, keys, GPS, music operations) and what the
 * phone's helper services send to the car (navigation guidance, playback), jobs J11, J12, J13.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private HeadUnit car;

	@Before
	public void setUp() throws Exception {
		car = HeadUnit.pair();
		Start.launch();
		// Each test starts from the car screen with message 47 already seen at the car, so later
		// sends reach a running session.
		assertTrue(Start.waitFor(() -> Start.top() instanceof CarActivity && car.last(47) != null, 10000));
	}

	@After
	public void tearDown() {
		Start.stopAll();
		// A null zone restores the JVM's original default, undoing the zone that the GPS test
		// sets.
		TimeZone.setDefault(null);
	}

	private void touch(int x, int y, int finger) throws Exception {
		// Each coordinate is passed high part first: x >> 8, then x. For x = 300 that is 1, then
		// 300.
		car.send(48, x >> 8, x, y >> 8, y, finger, 0);
	}

	@Test
	public void theCarsTouchAndKeysAreAppliedOnThePhone() throws Exception {
		View tile = Start.top().findViewById(R.id.tile_settings);
		int[] at = new int[2];
		tile.getLocationInWindow(at);
		// Finger 1 and then finger 0 at the same point make a single tap on the tile's centre.
		touch(at[0] + tile.getWidth() / 2, at[1] + tile.getHeight() / 2, 1);
		touch(at[0] + tile.getWidth() / 2, at[1] + tile.getHeight() / 2, 0);
		assertTrue(Start.waitFor(() -> Start.top() instanceof SettingsActivity, 5000));

		car.send(66, 0, 4);
		assertTrue(Start.waitFor(() -> Start.top() instanceof CarActivity, 5000));
	}

	@Test
	public void theCarsGpsBecomesThePhonesLocation() throws Exception {
		// A zone other than UTC+8 shows that the time sent to the car does not follow the phone's
		// zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		car.send(52, "{\"latitude\":31.2304,\"longitude\":121.4737,\"altitude\":4,\"speed\":12.5,\"bearing\":90,\"time\":1700000000000}"
				.getBytes(StandardCharsets.US_ASCII));
		assertTrue(Start.waitFor(() -> car.last(57, 8) != null, 5000));

		Location location = ((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		assertEquals(31.2304, location.getLatitude(), 1e-6);
		assertEquals(121.4737, location.getLongitude(), 1e-6);
		assertEquals(1700000000000L, location.getTime());
		// the fix time goes to the car in seconds of UTC+8, whatever the phone's zone
		assertArrayEquals(new byte[] { 8, 0x65, 0x54, 0x61, (byte) 0x80 }, car.last(57, 8).payload);
	}

	@Test
	public void aNavigationAppsGuidanceReachesTheCar() throws Exception {
		app.startService(new Intent(NaviNotifyService.ACTION_MESSAGE).setClass(app, NaviNotifyService.class)
				.putExtra(NaviNotifyService.EXTRA_MESSAGE, "Main Street"));
		assertTrue(Start.waitFor(() -> car.last(63, 4) != null, 5000));

		byte[] payload = car.last(63, 4).payload;
		// The first payload byte is not part of the text; the street name follows it as ASCII.
		assertEquals("Main Street", new String(payload, 1, payload.length - 1, StandardCharsets.US_ASCII));
	}

	@Test
	public void theCarsMusicOperationsDriveThePlaybackServiceAndItsStateReachesTheCar() throws Exception {
		MediaProvider media = MediaProvider.install();
		media.addTrack(1, "First", 1, "Artist", 1, "Album", 180000);
		media.addTrack(2, "Second", 1, "Artist", 1, "Album", 200000);
		IMediaPlaybackService playback = IMediaPlaybackService.Stub.asInterface(
				Start.boundService(new ComponentName(app, MediaPlaybackService.class)).onBind(new Intent()));
		// With auto-play off, the isPlaying check below rests on the car's operation and not on
		// open().
		playback.setAutoPlay(false);
		playback.open(new long[] { 1, 2 }, 0);

		car.send(60, 2);
		assertTrue(Start.waitFor(() -> car.last(61, 1, 1) != null, 5000));
		assertTrue(playback.isPlaying());
		car.send(60, 3);
		// BooleanSupplier cannot throw the binder call's checked exception, so a failed call
		// counts as not yet.
		assertTrue(Start.waitFor(() -> {
			try {
				return playback.getQueuePosition() == 1;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		assertTrue(Start.waitFor(() -> car.last(61, 2) != null, 5000));
		car.send(60, 2);
		assertTrue(Start.waitFor(() -> car.last(61, 1, 2) != null, 5000));
		assertEquals("Second", playback.getTrackName());
	}
}
