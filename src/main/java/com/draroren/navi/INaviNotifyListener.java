package com.draroren.navi;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback contract a navigation service uses to push position, route, guidance, state and text
 * updates to a listener.
 */
public interface INaviNotifyListener extends IInterface {

	void onPositionChanged(int info, int remain) throws RemoteException;

	void onRouteChanged(int info, int status) throws RemoteException;

	void onGuidanceUpdate(int d1, int d2, int t1, int t2, int guid)
			throws RemoteException;

	void onNaviState(int status) throws RemoteException;

	void onMessage(String message) throws RemoteException;

}
