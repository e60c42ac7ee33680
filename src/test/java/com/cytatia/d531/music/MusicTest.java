package com.cytatia.d531.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytatia.d531.dalink.MediaProvider;
import com.cytatia.d531.dalink.Start;
import com.cytatia.d531.music.activities.ArtistsAlbumsActivity;
import com.cytatia.d531.music.activities.HsaeMusicActivity;
import com.cytatia.d531.music.activities.HsaeMusicPlayListActivity;
import com.cytatia.d531.music.activities.HsaeMusicPlaybackActivity;
import com.cytatia.d531.music.image.ArtworkLoader;
import com.cytatia.d531.music.ui.views.IndicatorView;
import com.draroren.music.IMediaPlaybackService;
import com.draroren.music.MediaPlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The music screens against the media-store stand-in (job J10).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Two albums of two tracks each; Jingle's 10000 ms makes it the short one.
		MediaProvider media = MediaProvider.install();
		media.addTrack(1, "Alpha", 1, "Ann", 10, "First Album", 180000);
		media.addTrack(2, "Beta", 1, "Ann", 10, "First Album", 200000);
		media.addTrack(3, "Gamma", 2, "Bert", 20, "Second Album", 240000);
		media.addTrack(4, "Jingle", 2, "Bert", 20, "Second Album", 10000);
	}

	@After
	public void tearDown() {
		Start.stopAll();
	}

	private Activity open(Class<? extends Activity> screen) {
		app.startActivity(new Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Start.step();
		return Start.top();
	}

	/** The list shown on the screen. */
	private static ListView list(Activity activity) {
		List<ListView> lists = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), lists);
		return lists.get(0);
	}

	private static void collect(View view, List<ListView> lists) {
		// A shown ListView ends the descent; lists nested inside it are not collected.
		if (view instanceof ListView && view.isShown()) {
			lists.add((ListView) view);
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), lists);
			}
		}
	}

	private static boolean rows(Activity activity, int count) throws InterruptedException {
		return Start.waitFor(() -> list(activity).getCount() == count, 3000);
	}

	private static void tab(Activity music, int index) {
		((IndicatorView) music.findViewById(Id.indicator)).getChildAt(index).performClick();
		Start.step();
	}

	private static void tap(Activity activity, int row) throws InterruptedException {
		// The list needs time to bind its rows before getChildAt(row) finds one.
		Start.run(100);
		ListView list = list(activity);
		// The row serves as both child index and position, which holds only while the list is
		// scrolled to the top.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		Start.step();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private IMediaPlaybackService playback() {
		return IMediaPlaybackService.Stub.asInterface(
				Start.boundService(new ComponentName(app, MediaPlaybackService.class)).onBind(new Intent()));
	}

	/** Plays the first album from its second song, as a user does. */
	private Activity playSecondSongOfFirstAlbum() throws Exception {
		Activity music = open(HsaeMusicActivity.class);
		// Tab 1 shows the two albums; row 1 of the first album is its second song, hence "2/2".
		tab(music, 1);
		assertTrue(rows(music, 2));
		tap(music, 0);
		Activity album = Start.top();
		assertTrue(album instanceof ArtistsAlbumsActivity);
		assertTrue(rows(album, 2));
		tap(album, 1);
		assertTrue(Start.waitFor(() -> Start.top() instanceof HsaeMusicPlaybackActivity
				&& text(Start.top(), Id.music_list).equals("2/2"), 3000));
		return Start.top();
	}

	@Test
	public void theTabsListTheMediaStoreAndTheLastTabIsRestored() throws Exception {
		Activity music = open(HsaeMusicActivity.class);
		assertTrue(rows(music, 2));
		tab(music, 1);
		assertTrue(rows(music, 2));
		tab(music, 2);
		assertTrue(rows(music, 3));

		// The reopened screen must show the tab that was left open, index 2.
		music.onBackPressed();
		Start.step();
		music = open(HsaeMusicActivity.class);
		assertEquals(2, ((IndicatorView) music.findViewById(Id.indicator)).getIndex());
	}

	@Test
	public void anAlbumsSongPlaysAndThePlaybackScreenShowsIt() throws Exception {
		Activity screen = playSecondSongOfFirstAlbum();

		// The screen appends an ideographic space (U+3000) to the name.
		assertEquals("Beta\u3000", text(screen, Id.music_name));
		assertEquals("Ann", text(screen, Id.music_artist));
		assertEquals("First Album", text(screen, Id.music_album));
		// 200000 ms is 3 min 20 s.
		assertEquals("3:20", text(screen, Id.music_duration));
		assertTrue(playback().isPlaying());
		assertEquals(2, playback().getAudioId());
	}

	@Test
	public void thePlaybackButtonsAndTheSeekBarDriveTheService() throws Exception {
		Activity screen = playSecondSongOfFirstAlbum();
		IMediaPlaybackService service = playback();

		screen.findViewById(Id.btn_play_pause).performClick();
		assertFalse(service.isPlaying());
		screen.findViewById(Id.btn_play_pause).performClick();
		assertTrue(service.isPlaying());
		screen.findViewById(Id.btn_next).performClick();
		// Next from position 1 of two wraps to 0; prev from 0 wraps back to 1.
		assertEquals(0, service.getQueuePosition());
		screen.findViewById(Id.btn_prev).performClick();
		assertEquals(1, service.getQueuePosition());

		SeekBar bar = (SeekBar) screen.findViewById(Id.music_progress);
		bar.setProgress(30);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Start.run(50);
		// Progress 30 must seek to at least 30000 ms, so the bar counts seconds.
		assertTrue(service.position() >= 30000);
	}

	@Test
	public void thePlaylistButtonOpensThePlaylistScreenWithTheQueue() throws Exception {
		playSecondSongOfFirstAlbum().findViewById(Id.btn_palylist).performClick();
		Start.step();
		Activity playlist = Start.top();
		assertTrue(playlist instanceof HsaeMusicPlayListActivity);
		assertTrue(rows(playlist, 2));
	}

	@Test
	public void aTapOnThePlaylistScreenPlaysTheSongTapped() throws Exception {
		Activity screen = playSecondSongOfFirstAlbum();
		// With the queue 3, 1, tapping row 0 must play Alpha at queue position 1.
		playback().open(new long[] { 3, 1 }, 0);
		screen.findViewById(Id.btn_palylist).performClick();
		Start.step();
		Activity playlist = Start.top();
		assertTrue(rows(playlist, 2));

		tap(playlist, 0);
		assertEquals("Alpha", playback().getTrackName());
		assertEquals(1, playback().getQueuePosition());
	}

	@Test
	public void albumArtReachesOnlyTheViewStillShowingItsAlbumAndAFailedLoadIsTriedAgain() throws Exception {
		File png = File.createTempFile("art", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView view = new ImageView(app);
		Drawable placeholder = app.getResources().getDrawable(Drawables.album_unknown_small);
		ArtworkLoader loader = ArtworkLoader.getInstance();
		try {
			// There is no art for album 30 yet, so this load fails; the second load after the put
			// must succeed, so a failure is not kept.
			loader.load(app, view, 30, placeholder);
			Start.run(300);
			MediaProvider.albumArt.put(30L, png);
			loader.load(app, view, 30, placeholder);
			assertTrue(Start.waitFor(() -> view.getDrawable() != placeholder, 3000));

			MediaProvider.albumArt.put(31L, png);
			loader.load(app, view, 31, placeholder);
			// The view now shows album 32, which has no art, so album 31's result must not reach
			// it.
			loader.load(app, view, 32, placeholder);
			Start.run(300);
			assertSame(placeholder, view.getDrawable());
		} finally {
			// albumArt is static; clearing it keeps other tests from seeing these files.
			MediaProvider.albumArt.clear();
		}
	}

	@Test
	public void thePlayModeButtonCyclesAsTheScreenSays() throws Exception {
		Activity screen = playSecondSongOfFirstAlbum();
		IMediaPlaybackService service = playback();
		// Each pair is {repeat, shuffle} after one more click; four clicks bring it back to 0, 0.
		int[][] modes = { { 1, 0 }, { 0, 2 }, { 2, 0 }, { 0, 0 } };
		for (int[] mode : modes) {
			screen.findViewById(Id.btn_playmode).performClick();
			assertEquals(mode[0], service.getRepeatMode());
			assertEquals(mode[1], service.getShuffleMode());
		}
	}

	@Test
	public void theQueueTabListsTheQueueAndATapPlaysThatEntry() throws Exception {
		playSecondSongOfFirstAlbum();
		Start.top().onBackPressed();
		Start.step();
		Activity music = open(HsaeMusicActivity.class);
		tab(music, 4);
		assertTrue(rows(music, 2));

		tap(music, 0);
		// The queue is the first album (Alpha, Beta), so row 0 is Alpha, id 1.
		assertEquals(0, playback().getQueuePosition());
		assertEquals(1, playback().getAudioId());
	}
}
