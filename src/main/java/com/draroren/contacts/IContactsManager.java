package com.draroren.contacts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Lets the phone screen and the link service listen for the head unit's dial command.
 */
public interface IContactsManager extends IInterface {

	void register(IContactsListener listener) throws RemoteException;

	void unregister(IContactsListener listener) throws RemoteException;

	public static abstract class Stub extends Binder implements IContactsManager {
		static final String DESCRIPTOR = "com.draroren.contacts.IContactsManager";
		static final int TRANSACTION_register = 1;
		static final int TRANSACTION_unregister = 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IContactsManager asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IContactsManager))
				return (IContactsManager) iinterface;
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
			case TRANSACTION_register:
				data.enforceInterface(DESCRIPTOR);
				register(IContactsListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregister:
				data.enforceInterface(DESCRIPTOR);
				unregister(IContactsListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IContactsManager {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public void register(IContactsListener listener) throws RemoteException {
				call(TRANSACTION_register, listener);
			}

			public void unregister(IContactsListener listener) throws RemoteException {
				call(TRANSACTION_unregister, listener);
			}

			private void call(int code, IContactsListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
