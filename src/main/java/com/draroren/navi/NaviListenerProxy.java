/*
 * Client side of INaviNotifyListener. Each method writes the interface token and then its
 * arguments into a Parcel, sends them with the matching transaction code, and waits for the reply.
 * The codes and the write order must mirror INaviNotifyListener.Stub.onTransact, which reads the
 * values back in the same sequence.
 */
package com.draroren.navi;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NaviListenerProxy implements INaviNotifyListener {

	private IBinder remote;

	NaviListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	public void onPositionChanged(int info, int remain) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			data.writeInt(info);
			data.writeInt(remain);
			// Flag 0 makes the call synchronous, so it blocks until the remote onPositionChanged
			// returns.
			remote.transact(1, data, reply, 0);
			// Rethrows an exception the remote side wrote into the reply; a dead remote process
			// surfaces as a RemoteException from transact instead.
			reply.readException();
		} finally {
			// Both parcels go back to the pool even when the call throws.
			reply.recycle();
			data.recycle();
		}
	}

	public void onRouteChanged(int info, int status) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			data.writeInt(info);
			data.writeInt(status);
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void onGuidanceUpdate(int d1, int d2, int t1, int t2, int guid)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			data.writeInt(d1);
			data.writeInt(d2);
			data.writeInt(t1);
			data.writeInt(t2);
			data.writeInt(guid);
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void onNaviState(int state) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			data.writeInt(state);
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void onMessage(String message) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			// A null message is written as a null string and read back as null.
			data.writeString(message);
			remote.transact(5, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Returns the wrapped binder, which is what identifies this listener to RemoteCallbackList.
	 */
	public IBinder asBinder() {
		return remote;
	}

}
