package com.draroren.navi;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client-side marshaller: each call writes the token then arguments in a fixed order and blocks on
 * a synchronous transact.
 */
class NaviListenerProxy implements INaviNotifyListener {

	private IBinder remote;

	NaviListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	public void onPositionChanged(int info, int remain) throws RemoteException {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		android.os.Parcel parcel1 = android.os.Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			parcel.writeInt(info);
			parcel.writeInt(remain);
			// Flags 0 makes the call two-way, so the caller waits for the remote method and any
			// exception it reports.
			remote.transact(1, parcel, parcel1, 0);
			// Rethrows an exception the remote side wrote into the reply.
			parcel1.readException();
		} finally {
			// Both parcels are recycled even when transact or readException throws, returning them
			// to the pool.
			parcel1.recycle();
			parcel.recycle();
		}
	}

	public void onRouteChanged(int info, int status) throws RemoteException {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		android.os.Parcel parcel1 = android.os.Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			parcel.writeInt(info);
			parcel.writeInt(status);
			remote.transact(2, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	public void onGuidanceUpdate(int d1, int d2, int t1, int t2, int guid)
			throws RemoteException {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		android.os.Parcel parcel1 = android.os.Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			parcel.writeInt(d1);
			parcel.writeInt(d2);
			parcel.writeInt(t1);
			parcel.writeInt(t2);
			parcel.writeInt(guid);
			// Code 3 with five ints in this order must match case 3 in the stub.
			remote.transact(3, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	public void onNaviState(int state) throws RemoteException {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		android.os.Parcel parcel1 = android.os.Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			parcel.writeInt(state);
			remote.transact(4, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	public void onMessage(String message) throws RemoteException {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		android.os.Parcel parcel1 = android.os.Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.draroren.navi.INaviNotifyListener");
			// A null message is written as null and arrives as null in onMessage.
			parcel.writeString(message);
			remote.transact(5, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	public IBinder asBinder() {
		return remote;
	}

}
