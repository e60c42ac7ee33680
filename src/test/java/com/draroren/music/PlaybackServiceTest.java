package com.draroren.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cytatia.d531.dalink.MediaProvider;
import com.cytatia.d531.dalink.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The playback service's rules: the end of a track under each mode, stop, broadcasts and
 * listener calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
	private ServiceController<MediaPlaybackService> controller;

	private IMediaPlaybackService playback;

	@Before
	public void setUp() {
		MediaProvider media = MediaProvider.install();
		media.addTrack(1, "One", 1, "Ann", 1, "Album", 60000);
		media.addTrack(2, "Two", 1, "Ann", 1, "Album", 60000);
		media.addTrack(3, "Three", 1, "Ann", 1, "Album", 60000);
		controller = Robolectric.buildService(MediaPlaybackService.class).create();
		// asInterface on the service's own binder gives the local object, so calls are direct.
		playback = IMediaPlaybackService.Stub.asInterface(controller.get().onBind(new Intent()));
	}

	@After
	public void tearDown() {
		controller.destroy();
		Start.stopAll();
	}

	/** Lets one track play to its end. */
	private static void playThrough() {
		// 60500 ms is one 60000 ms track plus 500 ms, so exactly one track ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60500));
	}

	@Test
	public void theEndOfATrackFollowsTheRepeatMode() throws Exception {
		playback.open(new long[] { 1, 2 }, 0);
		playThrough();
		assertEquals(1, playback.getQueuePosition());
		assertTrue(playback.isPlaying());
		// With the starting repeat mode, the last track's end stops playback and keeps position 1.
		playThrough();
		assertFalse(playback.isPlaying());
		assertEquals(1, playback.getQueuePosition());

		// Mode 2 wraps from the last track to position 0.
		playback.setRepeatMode(2);
		playback.play();
		playThrough();
		assertEquals(0, playback.getQueuePosition());
		assertTrue(playback.isPlaying());

		// Mode 1 replays position 0 instead of moving on.
		playback.setRepeatMode(1);
		playThrough();
		assertEquals(0, playback.getQueuePosition());
		assertTrue(playback.isPlaying());
	}

	@Test
	public void shuffleGoesOnPastTheLastTrackAndStopKeepsTheQueue() throws Exception {
		playback.setShuffleMode(1);
		// Shuffle starts on the last of three tracks and keeps playing through five track ends.
		playback.open(new long[] { 1, 2, 3 }, 2);
		for (int i = 0; i < 5; i++) {
			playThrough();
			assertTrue(playback.isPlaying());
		}

		// stop keeps the queue and the position, and play resumes there.
		playback.stop();
		int position = playback.getQueuePosition();
		assertFalse(playback.isPlaying());
		assertArrayEquals(new long[] { 1, 2, 3 }, playback.getQueue());
		playback.play();
		assertTrue(playback.isPlaying());
		assertEquals(position, playback.getQueuePosition());
	}

	@Test
	public void changesAreBroadcastAndReportedToListeners() throws Exception {
		List<String> calls = new ArrayList<>();
		playback.registerCallback(new IMediaPlaybackListener.Stub() {
			public void onPlaybackStateChanged(int state) {
				calls.add("state " + state);
			}

			public void onPlayListIndexReceived(int index, int count) {
				calls.add("index " + index + "/" + count);
			}

			public void onProgressChanged(long id, long position) {
				calls.add("progress " + id);
			}

			public void onModeChanged(int mode) {
				calls.add("mode " + mode);
			}
		});
		playback.open(new long[] { 3, 1 }, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		playback.setShuffleMode(1);

		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		// Only these three broadcasts arrive, in this order. The shuffle change adds none, and
		// listeners get mode 3 for it.
		assertEquals(List.of("com.draroren.music.queuechanged", "com.draroren.music.metachanged",
				"com.draroren.music.playstatechanged"), actions);
		assertEquals(List.of("index 1/2", "state 1", "progress 1", "progress 1", "mode 3"), calls);
	}
}
