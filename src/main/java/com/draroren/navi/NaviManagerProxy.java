/*
 * Sends register and unregister requests across processes by writing the listener's binder, so the
 * service can later call back into the client.
 */
package com.draroren.navi;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side marshaller for the manager interface; codes match INaviNotifyManager.Stub.
 */
class NaviManagerProxy implements INaviNotifyManager {

	private IBinder remote;

	NaviManagerProxy(IBinder remote) {
		this.remote = remote;
	}

	public void registerListener(INaviNotifyListener listener)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draroren.navi.INaviNotifyManager");
			// A null listener goes out as a null binder, and the service side then receives null.
			data.writeStrongBinder(listener != null ? listener.asBinder()
					: null);
			// The call is synchronous; readException rethrows a failure that the service reported.
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public IBinder asBinder() {
		return remote;
	}

	public void unregisterListener(INaviNotifyListener listener)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draroren.navi.INaviNotifyManager");
			data.writeStrongBinder(listener != null ? listener.asBinder()
					: null);
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
