/*
 * Binder interface through which a client registers and unregisters navigation listeners with the
 * service. Stub.asInterface returns the local object in-process and a NaviManagerProxy otherwise.
 * onTransact checks the token and turns the passed binder back into a listener before calling the
 * method. Codes 1 (register) and 2 (unregister) must match NaviManagerProxy.
 */
package com.draroren.navi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INaviNotifyManager extends IInterface {

	public void registerListener(INaviNotifyListener listener)
			throws RemoteException;

	public void unregisterListener(INaviNotifyListener listener)
			throws RemoteException;

	public static abstract class Stub extends Binder implements
			INaviNotifyManager {

		public Stub() {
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

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);

			case INTERFACE_TRANSACTION:
				reply.writeString("com.draroren.navi.INaviNotifyManager");
				return true;

			case 1:
				// A null binder from the data becomes a null listener, which NaviManagerImpl
				// ignores.
				data.enforceInterface("com.draroren.navi.INaviNotifyManager");
				registerListener(INaviNotifyListener.Stub
						.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;

			case 2:
				data.enforceInterface("com.draroren.navi.INaviNotifyManager");

				// For a remote client this builds a fresh proxy, but RemoteCallbackList matches
				// entries by their underlying binder, so it still finds the listener registered
				// earlier.
				unregisterListener(INaviNotifyListener.Stub
						.asInterface(data.readStrongBinder()));

				reply.writeNoException();
				return true;
			}
		}
	}
}
