package com.draroren.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The playback service: a queue of MediaStore audio ids, the player on its current entry, and the
 * repeat (0 none, 1 one, 2 all) and shuffle (0 off, 1 and 2 on) modes.
 */
public interface IMediaPlaybackService extends IInterface {

	void registerCallback(IMediaPlaybackListener listener) throws RemoteException;

	void unregisterCallback(IMediaPlaybackListener listener) throws RemoteException;

	/**
	 * Makes list the queue and moves to position; playback starts only with auto play on.
	 */
	void open(long[] list, int position) throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	/**
	 * Stops playback and keeps the queue.
	 */
	void stop() throws RemoteException;

	void next() throws RemoteException;

	void prev() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	long duration() throws RemoteException;

	long position() throws RemoteException;

	void seek(long position) throws RemoteException;

	String getTrackName() throws RemoteException;

	String getAlbumName() throws RemoteException;

	String getArtistName() throws RemoteException;

	long getAlbumId() throws RemoteException;

	long getAudioId() throws RemoteException;

	long[] getQueue() throws RemoteException;

	int getQueuePosition() throws RemoteException;

	int getRepeatMode() throws RemoteException;

	void setRepeatMode(int mode) throws RemoteException;

	int getShuffleMode() throws RemoteException;

	void setShuffleMode(int mode) throws RemoteException;

	/**
	 * Decides whether open starts playback.
	 */
	void setAutoPlay(boolean autoPlay) throws RemoteException;

	/**
	 * Codes 1 to 24, and the order of each call's arguments and results, are the wire format. The
	 * stub and the proxy must change together, in both processes.
	 */
	public static abstract class Stub extends Binder implements IMediaPlaybackService {
		static final String DESCRIPTOR = "com.draroren.music.IMediaPlaybackService";
		static final int TRANSACTION_registerCallback = 1;
		static final int TRANSACTION_unregisterCallback = 2;
		static final int TRANSACTION_open = 3;
		static final int TRANSACTION_play = 4;
		static final int TRANSACTION_pause = 5;
		static final int TRANSACTION_stop = 6;
		static final int TRANSACTION_next = 7;
		static final int TRANSACTION_prev = 8;
		static final int TRANSACTION_isPlaying = 9;
		static final int TRANSACTION_duration = 10;
		static final int TRANSACTION_position = 11;
		static final int TRANSACTION_seek = 12;
		static final int TRANSACTION_getTrackName = 13;
		static final int TRANSACTION_getAlbumName = 14;
		static final int TRANSACTION_getArtistName = 15;
		static final int TRANSACTION_getAlbumId = 16;
		static final int TRANSACTION_getAudioId = 17;
		static final int TRANSACTION_getQueue = 18;
		static final int TRANSACTION_getQueuePosition = 19;
		static final int TRANSACTION_getRepeatMode = 20;
		static final int TRANSACTION_setRepeatMode = 21;
		static final int TRANSACTION_getShuffleMode = 22;
		static final int TRANSACTION_setShuffleMode = 23;
		static final int TRANSACTION_setAutoPlay = 24;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * In the same process the object itself is returned. Calls then run directly on the
		 * caller's thread, and arrays are not copied.
		 */
		public static IMediaPlaybackService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IMediaPlaybackService))
				return (IMediaPlaybackService) iinterface;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// This check relies on the codes being contiguous from registerCallback to
			// setAutoPlay. A new code above 24 needs the bound moved.
			if (code < TRANSACTION_registerCallback || code > TRANSACTION_setAutoPlay) {
				return super.onTransact(code, data, reply, flags);
			}
			// Fails unless the data starts with this descriptor, as request writes it.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_registerCallback:
				// A null binder comes out as a null listener.
				registerCallback(IMediaPlaybackListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			case TRANSACTION_unregisterCallback:
				unregisterCallback(IMediaPlaybackListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			case TRANSACTION_open:
				// The array comes first, then the position, in the order Proxy.open writes them.
				open(data.createLongArray(), data.readInt());
				reply.writeNoException();
				break;
			case TRANSACTION_play:
				play();
				reply.writeNoException();
				break;
			case TRANSACTION_pause:
				pause();
				reply.writeNoException();
				break;
			case TRANSACTION_stop:
				stop();
				reply.writeNoException();
				break;
			case TRANSACTION_next:
				next();
				reply.writeNoException();
				break;
			case TRANSACTION_prev:
				prev();
				reply.writeNoException();
				break;
			case TRANSACTION_isPlaying:
				boolean playing = isPlaying();
				// The exception header goes before the result because the proxy reads it first
				// with readException.
				reply.writeNoException();
				// A boolean travels as an int, 1 or 0; the proxy treats any nonzero value as true.
				reply.writeInt(playing ? 1 : 0);
				break;
			case TRANSACTION_duration:
				long duration = duration();
				reply.writeNoException();
				reply.writeLong(duration);
				break;
			case TRANSACTION_position:
				long position = position();
				reply.writeNoException();
				reply.writeLong(position);
				break;
			case TRANSACTION_seek:
				seek(data.readLong());
				reply.writeNoException();
				break;
			case TRANSACTION_getTrackName:
				String track = getTrackName();
				reply.writeNoException();
				reply.writeString(track);
				break;
			case TRANSACTION_getAlbumName:
				String album = getAlbumName();
				reply.writeNoException();
				reply.writeString(album);
				break;
			case TRANSACTION_getArtistName:
				String artist = getArtistName();
				reply.writeNoException();
				reply.writeString(artist);
				break;
			case TRANSACTION_getAlbumId:
				long albumId = getAlbumId();
				reply.writeNoException();
				reply.writeLong(albumId);
				break;
			case TRANSACTION_getAudioId:
				long audioId = getAudioId();
				reply.writeNoException();
				reply.writeLong(audioId);
				break;
			case TRANSACTION_getQueue:
				long[] queue = getQueue();
				reply.writeNoException();
				// A null array travels as null and comes back null from createLongArray.
				reply.writeLongArray(queue);
				break;
			case TRANSACTION_getQueuePosition:
				int queuePosition = getQueuePosition();
				reply.writeNoException();
				reply.writeInt(queuePosition);
				break;
			case TRANSACTION_getRepeatMode:
				int repeat = getRepeatMode();
				reply.writeNoException();
				reply.writeInt(repeat);
				break;
			case TRANSACTION_setRepeatMode:
				setRepeatMode(data.readInt());
				reply.writeNoException();
				break;
			case TRANSACTION_getShuffleMode:
				int shuffle = getShuffleMode();
				reply.writeNoException();
				reply.writeInt(shuffle);
				break;
			case TRANSACTION_setShuffleMode:
				setShuffleMode(data.readInt());
				reply.writeNoException();
				break;
			case TRANSACTION_setAutoPlay:
				// Any nonzero int means true.
				setAutoPlay(data.readInt() != 0);
				reply.writeNoException();
				break;
			}
			return true;
		}

		/**
		 * Each call writes the token and its arguments, waits for the reply and reads the result.
		 */
		private static class Proxy implements IMediaPlaybackService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			private Parcel request() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/**
			 * Returns the reply, which the caller reads and recycles.
			 */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 make this a two-way call that blocks until the service returns.
					remote.transact(code, data, reply, 0);
					// Rethrows an exception that the service wrote into the reply.
					reply.readException();
					return reply;
				} catch (RemoteException e) {
					// On failure the reply is recycled here and never reaches the caller.
					reply.recycle();
					throw e;
				} catch (RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					// The request parcel is always recycled here, so callers must not touch it
					// after call.
					data.recycle();
				}
			}

			private void callVoid(int code) throws RemoteException {
				// There is nothing to read, so the reply is recycled at once.
				call(code, request()).recycle();
			}

			private int callInt(int code) throws RemoteException {
				Parcel reply = call(code, request());
				try {
					// The finally block recycles the reply even if reading it fails.
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			private long callLong(int code) throws RemoteException {
				Parcel reply = call(code, request());
				try {
					return reply.readLong();
				} finally {
					reply.recycle();
				}
			}

			private String callString(int code) throws RemoteException {
				Parcel reply = call(code, request());
				try {
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			public void registerCallback(IMediaPlaybackListener listener) throws RemoteException {
				Parcel data = request();
				// A null listener is sent as a null binder.
				data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				call(TRANSACTION_registerCallback, data).recycle();
			}

			public void unregisterCallback(IMediaPlaybackListener listener) throws RemoteException {
				Parcel data = request();
				data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				call(TRANSACTION_unregisterCallback, data).recycle();
			}

			public void open(long[] list, int position) throws RemoteException {
				Parcel data = request();
				// The array comes first, then the position, matching the stub's reads.
				data.writeLongArray(list);
				data.writeInt(position);
				call(TRANSACTION_open, data).recycle();
			}

			public void play() throws RemoteException {
				callVoid(TRANSACTION_play);
			}

			public void pause() throws RemoteException {
				callVoid(TRANSACTION_pause);
			}

			public void stop() throws RemoteException {
				callVoid(TRANSACTION_stop);
			}

			public void next() throws RemoteException {
				callVoid(TRANSACTION_next);
			}

			public void prev() throws RemoteException {
				callVoid(TRANSACTION_prev);
			}

			public boolean isPlaying() throws RemoteException {
				// Any nonzero reply means playing.
				return callInt(TRANSACTION_isPlaying) != 0;
			}

			public long duration() throws RemoteException {
				return callLong(TRANSACTION_duration);
			}

			public long position() throws RemoteException {
				return callLong(TRANSACTION_position);
			}

			public void seek(long position) throws RemoteException {
				Parcel data = request();
				data.writeLong(position);
				call(TRANSACTION_seek, data).recycle();
			}

			public String getTrackName() throws RemoteException {
				return callString(TRANSACTION_getTrackName);
			}

			public String getAlbumName() throws RemoteException {
				return callString(TRANSACTION_getAlbumName);
			}

			public String getArtistName() throws RemoteException {
				return callString(TRANSACTION_getArtistName);
			}

			public long getAlbumId() throws RemoteException {
				return callLong(TRANSACTION_getAlbumId);
			}

			public long getAudioId() throws RemoteException {
				return callLong(TRANSACTION_getAudioId);
			}

			public long[] getQueue() throws RemoteException {
				Parcel reply = call(TRANSACTION_getQueue, request());
				try {
					// Returns null when the service wrote a null array.
					return reply.createLongArray();
				} finally {
					reply.recycle();
				}
			}

			public int getQueuePosition() throws RemoteException {
				return callInt(TRANSACTION_getQueuePosition);
			}

			public int getRepeatMode() throws RemoteException {
				return callInt(TRANSACTION_getRepeatMode);
			}

			public void setRepeatMode(int mode) throws RemoteException {
				Parcel data = request();
				data.writeInt(mode);
				call(TRANSACTION_setRepeatMode, data).recycle();
			}

			public int getShuffleMode() throws RemoteException {
				return callInt(TRANSACTION_getShuffleMode);
			}

			public void setShuffleMode(int mode) throws RemoteException {
				Parcel data = request();
				data.writeInt(mode);
				call(TRANSACTION_setShuffleMode, data).recycle();
			}

			public void setAutoPlay(boolean autoPlay) throws RemoteException {
				Parcel data = request();
				data.writeInt(autoPlay ? 1 : 0);
				call(TRANSACTION_setAutoPlay, data).recycle();
			}
		}
	}
}
