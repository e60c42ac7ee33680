package com.draroren.contacts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Called by the contacts manager when the head unit asks to dial.
 */
public interface IContactsListener extends IInterface {

	void onDialCommand() throws RemoteException;

	public static abstract class Stub extends Binder implements IContactsListener {
		static final String DESCRIPTOR = "com.draroren.contacts.IContactsListener";
		static final int TRANSACTION_onDialCommand = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IContactsListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IContactsListener))
				return (IContactsListener) iinterface;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onDialCommand:
				data.enforceInterface(DESCRIPTOR);
				onDialCommand();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IContactsListener {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public void onDialCommand() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_onDialCommand, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
