package com.draroren.music;

import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

/**
 * The screens' handle on the playback service. A failed call is logged and answers a neutral
 * value.
 */
public class MusicPlayer {
	private static final String TAG = MusicPlayer.class.getSimpleName();

	private final IMediaPlaybackService service;

	/**
	 * Built by MusicServiceConnection from the bound binder; each reconnect brings a new instance.
	 */
	MusicPlayer(IMediaPlaybackService service) {
		this.service = service;
	}

	/**
	 * Every failed binder call goes through here, so all failures share one log tag.
	 */
	private static void failed(RemoteException e) {
		Log.e(TAG, "playback service call failed", e);
	}

	public String getTitle() {
		try {
			return service.getTrackName();
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	public String getAlbum() {
		try {
			return service.getAlbumName();
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	public String getArtist() {
		try {
			return service.getArtistName();
		} catch (RemoteException e) {
			failed(e);
			return null;
		}
	}

	public long getAlbumId() {
		try {
			return service.getAlbumId();
		} catch (RemoteException e) {
			failed(e);
			// Failures answer -1 for ids and queue position, 0 for times and modes, null for names
			// and false for isPlaying. Callers must check before using a result as an id or index.
			return -1;
		}
	}

	public long getDuration() {
		try {
			return service.duration();
		} catch (RemoteException e) {
			failed(e);
			return 0;
		}
	}

	public long getPosition() {
		try {
			return service.position();
		} catch (RemoteException e) {
			failed(e);
			return 0;
		}
	}

	/**
	 * Never null; an empty queue gives an empty array.
	 */
	public long[] getQueue() {
		try {
			long[] queue = service.getQueue();
			// The service may answer null; that is mapped to an empty array too, so callers can
			// always read length.
			return queue != null ? queue : new long[0];
		} catch (RemoteException e) {
			failed(e);
			return new long[0];
		}
	}

	public int getQueuePosition() {
		try {
			return service.getQueuePosition();
		} catch (RemoteException e) {
			failed(e);
			return -1;
		}
	}

	public long getAudioId() {
		try {
			return service.getAudioId();
		} catch (RemoteException e) {
			failed(e);
			return -1;
		}
	}

	public boolean isPlaying() {
		try {
			return service.isPlaying();
		} catch (RemoteException e) {
			failed(e);
			return false;
		}
	}

	public void play() {
		try {
			service.play();
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void pause() {
		try {
			service.pause();
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void next() {
		try {
			service.next();
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void previous() {
		try {
			service.prev();
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void seekTo(long position) {
		try {
			service.seek(position);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public int getRepeatMode() {
		try {
			return service.getRepeatMode();
		} catch (RemoteException e) {
			failed(e);
			return 0;
		}
	}

	public void setRepeatMode(int mode) {
		try {
			service.setRepeatMode(mode);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public int getShuffleMode() {
		try {
			return service.getShuffleMode();
		} catch (RemoteException e) {
			failed(e);
			return 0;
		}
	}

	public void setShuffleMode(int mode) {
		try {
			service.setShuffleMode(mode);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void setAutoPlay(boolean autoPlay) {
		try {
			service.setAutoPlay(autoPlay);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	/**
	 * Queues every row of the cursor (by its _id column) and plays from the given row.
	 */
	public void playAll(Context context, Cursor cursor, int position) {
		// This moves the caller's cursor: afterwards it sits on the last row. An empty cursor
		// queues nothing.
		long[] list = new long[cursor.getCount()];
		// Throws IllegalArgumentException when the cursor has no _id column, even if it has no
		// rows.
		int idColumn = cursor.getColumnIndexOrThrow("_id");
		for (int i = 0; i < list.length; i++) {
			cursor.moveToPosition(i);
			list[i] = cursor.getLong(idColumn);
		}
		// Row i becomes queue entry i, so the row index also works as the queue index.
		play(context, list, position);
	}

	public void play(Context context, long[] list, int position) {
		try {
			// The queue is opened before play starts. Both calls share one try, so a failed open
			// skips play.
			service.open(list, position);
			service.play();
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void registerListener(IMediaPlaybackListener listener) {
		try {
			service.registerCallback(listener);
		} catch (RemoteException e) {
			failed(e);
		}
	}

	public void unregisterListener(IMediaPlaybackListener listener) {
		try {
			service.unregisterCallback(listener);
		} catch (RemoteException e) {
			failed(e);
		}
	}
}
