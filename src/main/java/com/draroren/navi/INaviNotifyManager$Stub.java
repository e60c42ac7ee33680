package com.draroren.navi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server-side dispatcher for the manager; codes 1 and 2 mirror NaviManagerProxy.
 */
public abstract class INaviNotifyManager$Stub extends Binder implements
		INaviNotifyManager {

	public INaviNotifyManager$Stub() {
		attachInterface(this, "com.draroren.navi.INaviNotifyManager");
	}

	public static INaviNotifyManager asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface iinterface = binder
				.queryLocalInterface("com.draroren.navi.INaviNotifyManager");
		if (iinterface != null && (iinterface instanceof INaviNotifyManager))
			return (INaviNotifyManager) iinterface;
		else
			return new NaviManagerProxy(binder);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
			throws RemoteException {
		switch (i) {
		default:
			return super.onTransact(i, parcel, parcel1, j);

		case 1598968902:
			parcel1.writeString("com.draroren.navi.INaviNotifyManager");
			return true;

		case 1:
			// A null binder from the parcel becomes a null listener, which NaviManagerImpl
			// ignores.
			parcel.enforceInterface("com.draroren.navi.INaviNotifyManager");
			registerListener(INaviNotifyListener$Stub
					.asInterface(parcel.readStrongBinder()));
			parcel1.writeNoException();
			return true;

		case 2:
			parcel.enforceInterface("com.draroren.navi.INaviNotifyManager");

			unregisterListener(INaviNotifyListener$Stub
					.asInterface(parcel.readStrongBinder()));

			parcel1.writeNoException();
			return true;
		}
	}

}
