package com.draroren.navi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder-side dispatcher: unpacks each transaction code and calls the matching listener method in
 * this process.
 */
public abstract class INaviNotifyListener$Stub extends Binder implements
		INaviNotifyListener {

	public INaviNotifyListener$Stub() {
		// The descriptor must match the proxy's interface token, or enforceInterface rejects every
		// incoming call.
		attachInterface(this, "com.draroren.navi.INaviNotifyListener");
	}

	/**
	 * Returns the local object when caller and stub share a process, else wraps the binder in a
	 * proxy; a null binder yields null.
	 */
	public static INaviNotifyListener asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface iinterface = binder
				.queryLocalInterface("com.draroren.navi.INaviNotifyListener");
		if (iinterface != null && (iinterface instanceof INaviNotifyListener))
			return (INaviNotifyListener) iinterface;
		else
			return new NaviListenerProxy(binder);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
			throws RemoteException {
		switch (i) {
		default:
			return super.onTransact(i, parcel, parcel1, j);

		// This code is the standard interface query transaction; it replies with the descriptor
		// only.
		case 1598968902:
			parcel1.writeString("com.draroren.navi.INaviNotifyListener");
			return true;

		case 1:
			// Arguments are read in the exact order the proxy wrote them; reordering either side
			// swaps values silently.
			parcel.enforceInterface("com.draroren.navi.INaviNotifyListener");
			onPositionChanged(parcel.readInt(), parcel.readInt());

			parcel1.writeNoException();
			return true;

		case 2:
			parcel.enforceInterface("com.draroren.navi.INaviNotifyListener");

			onRouteChanged(parcel.readInt(), parcel.readInt());

			parcel1.writeNoException();
			return true;

		case 3:
			parcel.enforceInterface("com.draroren.navi.INaviNotifyListener");

			onGuidanceUpdate(parcel.readInt(), parcel.readInt(),
					parcel.readInt(), parcel.readInt(), parcel.readInt());

			parcel1.writeNoException();
			return true;

		case 4:
			parcel.enforceInterface("com.draroren.navi.INaviNotifyListener");
			onNaviState(parcel.readInt());

			parcel1.writeNoException();
			return true;

		case 5:
			parcel.enforceInterface("com.draroren.navi.INaviNotifyListener");
			onMessage(parcel.readString());

			parcel1.writeNoException();
			return true;
		}
	}

}
