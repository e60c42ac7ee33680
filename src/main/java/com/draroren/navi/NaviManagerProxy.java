package com.draroren.navi;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client-side marshaller for the manager interface; codes match INaviNotifyManager$Stub.
 */
class NaviManagerProxy implements INaviNotifyManager {

	private IBinder remote;

	NaviManagerProxy(IBinder remote) {
		this.remote = remote;
	}

	public void registerListener(INaviNotifyListener listener)
			throws RemoteException {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		android.os.Parcel parcel1 = android.os.Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.draroren.navi.INaviNotifyManager");
			// The listener's binder is sent, so the service keys registration by binder identity;
			// null is passed through.
			parcel.writeStrongBinder(listener != null ? listener.asBinder()
					: null);
			remote.transact(1, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	public IBinder asBinder() {
		return remote;
	}

	public void unregisterListener(INaviNotifyListener listener)
			throws RemoteException {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		android.os.Parcel parcel1 = android.os.Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.draroren.navi.INaviNotifyManager");
			parcel.writeStrongBinder(listener != null ? listener.asBinder()
					: null);
			remote.transact(2, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

}
