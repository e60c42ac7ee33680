package com.draroren.music;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * One screen's binding to the playback service, handed back to unbind it.
 */
public class ServiceToken {
	/**
	 * Kept so unbindService is called on the same context that bound.
	 */
	final Context context;

	final ServiceConnection connection;

	ServiceToken(Context context, ServiceConnection connection) {
		this.context = context;
		this.connection = connection;
	}
}
