package com.draroren.music;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

/**
 * Plays a queue of MediaStore audio ids with MediaPlayer. Track, state and queue changes are
 * broadcast; listeners get the state (0 stopped, 1 playing, 2 paused), the index, the progress
 * about once a second while playing, and the mode (the repeat mode, or 3 while shuffling).
 */
class MediaPlaybackEngine extends IMediaPlaybackService.Stub implements MediaPlayer.OnCompletionListener {
	static final String META_CHANGED = "com.draroren.music.metachanged";
	static final String PLAYSTATE_CHANGED = "com.draroren.music.playstatechanged";
	static final String QUEUE_CHANGED = "com.draroren.music.queuechanged";

	static final int STATE_STOPPED = 0;
	static final int STATE_PLAYING = 1;
	static final int STATE_PAUSED = 2;

	private static final String TAG = MediaPlaybackEngine.class.getSimpleName();

	private static final int EVENT_STATE = 0;
	private static final int EVENT_INDEX = 1;
	private static final int EVENT_PROGRESS = 2;
	private static final int EVENT_MODE = 3;

	private final Context context;

	/**
	 * Listeners are kept by binder and are dropped when their process dies.
	 */
	private final RemoteCallbackList<IMediaPlaybackListener> listeners = new RemoteCallbackList<IMediaPlaybackListener>();

	private final MediaPlayer player = new MediaPlayer();

	/**
	 * Progress ticks run on the main thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable progressTicker = new ProgressTicker(this);

	private final Random random = new Random();

	private long[] queue = new long[0];

	/**
	 * This is -1 exactly when the queue is empty. Otherwise it is a valid index, since only open
	 * replaces the queue.
	 */
	private int queuePosition = -1;

	/**
	 * True only after prepare has succeeded on the current entry. Reset and stop clear it.
	 */
	private boolean prepared = false;

	private int state = STATE_STOPPED;

	private int repeatMode = 0;

	private int shuffleMode = 0;

	private boolean autoPlay = true;

	private String trackName;

	private String albumName;

	private String artistName;

	private long albumId = -1;

	private long trackDuration = 0;

	MediaPlaybackEngine(Context context) {
		this.context = context;
		player.setOnCompletionListener(this);
	}

	/**
	 * After this, neither the player nor the listener list can be used again.
	 */
	synchronized void release() {
		handler.removeCallbacks(progressTicker);
		player.release();
		listeners.kill();
	}

	public synchronized void registerCallback(IMediaPlaybackListener listener) {
		if (listener != null) {
			listeners.register(listener);
		}
	}

	public synchronized void unregisterCallback(IMediaPlaybackListener listener) {
		if (listener != null) {
			listeners.unregister(listener);
		}
	}

	public synchronized void open(long[] list, int position) {
		// Copied because an in-process caller passes its own array. A null list counts as empty.
		long[] newQueue = list != null ? list.clone() : new long[0];
		// QUEUE_CHANGED is sent only when the ids differ, not when the same list is opened again.
		boolean changed = !Arrays.equals(queue, newQueue);
		queue = newQueue;
		if (changed) {
			context.sendBroadcast(new Intent(QUEUE_CHANGED));
		}
		if (queue.length == 0) {
			stop();
			queuePosition = -1;
			return;
		}
		// The position is clamped: 7 in a three-entry queue opens entry 2, and -1 opens entry 0.
		moveTo(Math.max(0, Math.min(position, queue.length - 1)), autoPlay);
	}

	/**
	 * Loads the entry at position, reads its metadata and, when asked, starts it.
	 */
	private void moveTo(int position, boolean start) {
		queuePosition = position;
		long audioId = queue[position];
		readMetadata(audioId);
		// setDataSource is only allowed on an idle player, which reset provides.
		player.reset();
		prepared = false;
		try {
			player.setDataSource(context, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId));
			player.prepare();
			prepared = true;
		} catch (IOException e) {
			Log.e(TAG, "cannot open track " + audioId, e);
		} catch (RuntimeException e) {
			Log.e(TAG, "cannot open track " + audioId, e);
		}
		// Sent even when loading failed, carrying the metadata already read from MediaStore.
		context.sendBroadcast(new Intent(META_CHANGED));
		notifyListeners(EVENT_INDEX);
		if (start) {
			// If this load failed, play retries it once and does not start if the retry also
			// fails.
			play();
		} else if (state == STATE_PLAYING) {
			// The player was reset, so a playing state becomes paused.
			setState(STATE_PAUSED);
		}
	}

	private void readMetadata(long audioId) {
		// Cleared first, so a missing MediaStore row leaves null names, album id -1 and duration
		// 0.
		trackName = null;
		albumName = null;
		artistName = null;
		albumId = -1;
		trackDuration = 0;
		Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID,
						MediaStore.Audio.Media.DURATION },
				MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(audioId) }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				trackName = c.getString(0);
				albumName = c.getString(1);
				artistName = c.getString(2);
				albumId = c.getLong(3);
				trackDuration = c.getLong(4);
			}
			c.close();
		}
	}

	private void setState(int newState) {
		if (state != newState) {
			state = newState;
			context.sendBroadcast(new Intent(PLAYSTATE_CHANGED));
			notifyListeners(EVENT_STATE);
		}
		// The ticker is restarted even when the state is unchanged. Removing it first keeps only
		// one chain of ticks.
		handler.removeCallbacks(progressTicker);
		if (state == STATE_PLAYING) {
			handler.post(progressTicker);
		}
	}

	public synchronized void play() {
		if (queue.length == 0) {
			return;
		}
		if (!prepared) {
			// Uses start false, so this does not call play again.
			moveTo(queuePosition, false);
		}
		if (prepared) {
			player.start();
			setState(STATE_PLAYING);
		}
	}

	public synchronized void pause() {
		if (state == STATE_PLAYING) {
			player.pause();
			setState(STATE_PAUSED);
		}
	}

	public synchronized void stop() {
		// Keeps the queue and the position. The next play loads the entry again.
		player.reset();
		prepared = false;
		setState(STATE_STOPPED);
	}

	/**
	 * Goes on with the next entry (a random one while shuffling), after the last back to the first.
	 */
	public synchronized void next() {
		if (queue.length > 0) {
			// Wraps around: from entry 2 of 3, next goes to 0.
			moveTo(shuffleMode != 0 ? random.nextInt(queue.length) : (queuePosition + 1) % queue.length, true);
		}
	}

	public synchronized void prev() {
		if (queue.length > 0) {
			// Adding the length keeps the index from going negative: from entry 0 of 3, prev goes
			// to 2.
			moveTo((queuePosition + queue.length - 1) % queue.length, true);
		}
	}

	/**
	 * At a track's end: repeat one plays it again, shuffle picks a random entry, otherwise the next
	 * one plays; after the last, playback stops unless repeat all starts the queue over.
	 */
	public synchronized void onCompletion(MediaPlayer mp) {
		if (repeatMode == 1) {
			// Repeat one restarts the same entry with no state change and no broadcast.
			player.seekTo(0);
			player.start();
		} else if (shuffleMode != 0) {
			moveTo(random.nextInt(queue.length), true);
		} else if (queuePosition + 1 < queue.length) {
			moveTo(queuePosition + 1, true);
		} else if (repeatMode == 2) {
			moveTo(0, true);
		} else {
			stop();
		}
	}

	public synchronized boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public synchronized long duration() {
		// Before the entry is prepared, the duration read from MediaStore is reported.
		return prepared ? player.getDuration() : trackDuration;
	}

	public synchronized long position() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public synchronized void seek(long position) {
		if (prepared) {
			// MediaPlayer takes milliseconds as an int, so the long is narrowed.
			player.seekTo((int) position);
		}
	}

	public synchronized String getTrackName() {
		return trackName;
	}

	public synchronized String getAlbumName() {
		return albumName;
	}

	public synchronized String getArtistName() {
		return artistName;
	}

	public synchronized long getAlbumId() {
		return albumId;
	}

	public synchronized long getAudioId() {
		// Returns -1 when the queue is empty.
		return queuePosition >= 0 ? queue[queuePosition] : -1;
	}

	public synchronized long[] getQueue() {
		return queue.clone();
	}

	public synchronized int getQueuePosition() {
		return queuePosition;
	}

	public synchronized int getRepeatMode() {
		return repeatMode;
	}

	public synchronized void setRepeatMode(int mode) {
		repeatMode = mode;
		notifyListeners(EVENT_MODE);
	}

	public synchronized int getShuffleMode() {
		return shuffleMode;
	}

	public synchronized void setShuffleMode(int mode) {
		shuffleMode = mode;
		notifyListeners(EVENT_MODE);
	}

	public synchronized void setAutoPlay(boolean play) {
		autoPlay = play;
	}

	/**
	 * Reports the progress and schedules the next report while playing.
	 */
	synchronized void tick() {
		if (state == STATE_PLAYING) {
			notifyListeners(EVENT_PROGRESS);
			// Keeps ticking about once a second until the state leaves playing. setState removes
			// any pending tick.
			handler.postDelayed(progressTicker, 1000);
		}
	}

	private void notifyListeners(int event) {
		// beginBroadcast must be paired with finishBroadcast and cannot be nested. Each listener
		// call waits for its reply while the engine's lock is held.
		int n = listeners.beginBroadcast();
		for (int i = 0; i < n; i++) {
			IMediaPlaybackListener listener = listeners.getBroadcastItem(i);
			try {
				switch (event) {
				case EVENT_STATE:
					listener.onPlaybackStateChanged(state);
					break;
				case EVENT_INDEX:
					// The second value is the queue length.
					listener.onPlayListIndexReceived(queuePosition, queue.length);
					break;
				case EVENT_PROGRESS:
					listener.onProgressChanged(getAudioId(), position());
					break;
				case EVENT_MODE:
					// Reports 3 while shuffling; otherwise reports the repeat mode.
					listener.onModeChanged(shuffleMode != 0 ? 3 : repeatMode);
					break;
				}
			} catch (RemoteException e) {
				Log.e(TAG, "listener gone", e);
			}
		}
		listeners.finishBroadcast();
	}
}
