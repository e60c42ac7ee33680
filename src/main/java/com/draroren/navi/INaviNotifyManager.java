package com.draroren.navi;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Lets a client add or remove an INaviNotifyListener on the navigation service.
 */
public interface INaviNotifyManager extends IInterface {

	public void registerListener(INaviNotifyListener listener)
			throws RemoteException;

	public void unregisterListener(INaviNotifyListener listener)
			throws RemoteException;

}
