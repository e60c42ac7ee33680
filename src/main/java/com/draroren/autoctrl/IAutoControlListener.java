package com.draroren.autoctrl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A client of the auto control manager.
 */
public interface IAutoControlListener extends IInterface {

	public static abstract class Stub extends Binder implements IAutoControlListener {
		static final String DESCRIPTOR = "com.draroren.autoctrl.IAutoControlListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAutoControlListener asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IAutoControlListener))
				return (IAutoControlListener) iinterface;
			return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements IAutoControlListener {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}
		}
	}
}
