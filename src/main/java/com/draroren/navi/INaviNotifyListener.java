/*
 * Binder interface for five navigation callbacks: position, route, guidance, navigation state and
 * message. Stub is the receiving side. asInterface returns the local object when the binder lives
 * in this process and otherwise wraps it in NaviListenerProxy. onTransact checks the interface
 * token, reads the arguments in the order the proxy wrote them and calls the matching method.
 * Transaction codes 1 to 5 follow the method declaration order and must stay in step with
 * NaviListenerProxy.
 */
package com.draroren.navi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INaviNotifyListener extends IInterface {

	void onPositionChanged(int info, int remain) throws RemoteException;

	void onRouteChanged(int info, int status) throws RemoteException;

	void onGuidanceUpdate(int d1, int d2, int t1, int t2, int guid)
			throws RemoteException;

	void onNaviState(int status) throws RemoteException;

	void onMessage(String message) throws RemoteException;

	public static abstract class Stub extends Binder implements
			INaviNotifyListener {

		public Stub() {
			attachInterface(this, "com.draroren.navi.INaviNotifyListener");
		}

		public static INaviNotifyListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder
					.queryLocalInterface("com.draroren.navi.INaviNotifyListener");
			// The instanceof check keeps a local object of some other interface from being cast.
			if (iinterface != null && (iinterface instanceof INaviNotifyListener))
				return (INaviNotifyListener) iinterface;
			else
				return new NaviListenerProxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Unknown codes go to Binder, which handles its standard transactions.
			default:
				return super.onTransact(code, data, reply, flags);

			// Answers the descriptor query with the same token the constructor attached.
			case INTERFACE_TRANSACTION:
				reply.writeString("com.draroren.navi.INaviNotifyListener");
				return true;

			case 1:
				// enforceInterface throws if the caller wrote a different token, so a mismatched
				// client fails before any arguments are read.
				data.enforceInterface("com.draroren.navi.INaviNotifyListener");
				onPositionChanged(data.readInt(), data.readInt());

				// writeNoException marks the reply as a success for the proxy's readException.
				reply.writeNoException();
				return true;

			case 2:
				data.enforceInterface("com.draroren.navi.INaviNotifyListener");

				onRouteChanged(data.readInt(), data.readInt());

				reply.writeNoException();
				return true;

			case 3:
				data.enforceInterface("com.draroren.navi.INaviNotifyListener");

				// The five ints are read in the order d1, d2, t1, t2, guid, which is the order the
				// proxy writes them.
				onGuidanceUpdate(data.readInt(), data.readInt(),
						data.readInt(), data.readInt(), data.readInt());

				reply.writeNoException();
				return true;

			case 4:
				data.enforceInterface("com.draroren.navi.INaviNotifyListener");
				onNaviState(data.readInt());

				reply.writeNoException();
				return true;

			case 5:
				data.enforceInterface("com.draroren.navi.INaviNotifyListener");
				onMessage(data.readString());

				reply.writeNoException();
				return true;
			}
		}
	}
}
