/*
 * Plain local binder that holds its service and defines no transactions of its own.
 */
package com.draroren.navi;

import android.os.Binder;

public class NaviBinder extends Binder {

	final NaviNotifyService service;

	public NaviBinder(NaviNotifyService service) {
		this.service = service;
	}
}
