package com.draroren.autoctrl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Lets a client add or remove an IAutoControlListener.
 */
public interface IAutoControlManager extends IInterface {

	void registerListener(IAutoControlListener listener) throws RemoteException;

	void unregisterListener(IAutoControlListener listener) throws RemoteException;

	public static abstract class Stub extends Binder implements IAutoControlManager {
		static final String DESCRIPTOR = "com.draroren.autoctrl.IAutoControlManager";
		static final int TRANSACTION_registerListener = 1;
		static final int TRANSACTION_unregisterListener = 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAutoControlManager asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IAutoControlManager))
				return (IAutoControlManager) iinterface;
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
			case TRANSACTION_registerListener:
				data.enforceInterface(DESCRIPTOR);
				registerListener(IAutoControlListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterListener:
				data.enforceInterface(DESCRIPTOR);
				unregisterListener(IAutoControlListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IAutoControlManager {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public void registerListener(IAutoControlListener listener) throws RemoteException {
				call(TRANSACTION_registerListener, listener);
			}

			public void unregisterListener(IAutoControlListener listener) throws RemoteException {
				call(TRANSACTION_unregisterListener, listener);
			}

			private void call(int code, IAutoControlListener listener) throws RemoteException {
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
