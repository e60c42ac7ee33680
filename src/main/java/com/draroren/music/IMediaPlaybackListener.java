package com.draroren.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Playback events the playback service reports to its registered listeners.
 */
public interface IMediaPlaybackListener extends IInterface {

	void onPlaybackStateChanged(int state) throws RemoteException;

	void onPlayListIndexReceived(int indexInCurrentPlaylist, int indexInAllPlaylist) throws RemoteException;

	void onProgressChanged(long id, long costingMillis) throws RemoteException;

	void onModeChanged(int mode) throws RemoteException;

	/**
	 * Codes 1 to 4 and their argument order are the wire format shared with the sender. Both sides
	 * must change together.
	 */
	public static abstract class Stub extends Binder implements IMediaPlaybackListener {
		static final String DESCRIPTOR = "com.draroren.music.IMediaPlaybackListener";
		static final int TRANSACTION_onPlaybackStateChanged = 1;
		static final int TRANSACTION_onPlayListIndexReceived = 2;
		static final int TRANSACTION_onProgressChanged = 3;
		static final int TRANSACTION_onModeChanged = 4;

		public Stub() {
			// Lets asInterface in the same process return this object, so calls skip parceling.
			attachInterface(this, DESCRIPTOR);
		}

		public static IMediaPlaybackListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IMediaPlaybackListener))
				return (IMediaPlaybackListener) iinterface;
			// A binder from another process is wrapped in a Proxy.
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
			// Unknown codes go to Binder's default handling.
			if (code < TRANSACTION_onPlaybackStateChanged || code > TRANSACTION_onModeChanged) {
				return super.onTransact(code, data, reply, flags);
			}
			// Checks the token that Proxy.request writes first.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_onPlaybackStateChanged:
				onPlaybackStateChanged(data.readInt());
				break;
			case TRANSACTION_onPlayListIndexReceived:
				onPlayListIndexReceived(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onProgressChanged:
				onProgressChanged(data.readLong(), data.readLong());
				break;
			case TRANSACTION_onModeChanged:
				onModeChanged(data.readInt());
				break;
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IMediaPlaybackListener {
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

			private void call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 means each event waits until the listener's method returns. Both
					// parcels are recycled even when it throws.
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onPlaybackStateChanged(int state) throws RemoteException {
				Parcel data = request();
				data.writeInt(state);
				call(TRANSACTION_onPlaybackStateChanged, data);
			}

			public void onPlayListIndexReceived(int indexInCurrentPlaylist, int indexInAllPlaylist)
					throws RemoteException {
				Parcel data = request();
				data.writeInt(indexInCurrentPlaylist);
				data.writeInt(indexInAllPlaylist);
				call(TRANSACTION_onPlayListIndexReceived, data);
			}

			/**
			 * Two longs, audio id then milliseconds, read back in the same order.
			 */
			public void onProgressChanged(long id, long costingMillis) throws RemoteException {
				Parcel data = request();
				data.writeLong(id);
				data.writeLong(costingMillis);
				call(TRANSACTION_onProgressChanged, data);
			}

			public void onModeChanged(int mode) throws RemoteException {
				Parcel data = request();
				data.writeInt(mode);
				call(TRANSACTION_onModeChanged, data);
			}
		}
	}
}
