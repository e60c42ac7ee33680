/*
 * Relays navigation events to registered listeners. A navigation app starts the service with one
 * of the action intents, and onStartCommand turns that intent's extras into the matching call on
 * every registered listener. A client binds with the INaviNotifyManager class name as the action
 * to get the manager binder, then registers its listener through it; any other bind gets the plain
 * NaviBinder. The shared listeners list connects these two paths and is killed when the service is
 * destroyed.
 */
package com.draroren.navi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

/**
 * Background service for remoting navi status to registered listeners.
 * 
 */
public class NaviNotifyService extends Service {

	/**
	 * Holds listeners keyed by binder; an entry disappears when its process dies, and kill in
	 * onDestroy drops all entries.
	 */
	final RemoteCallbackList<INaviNotifyListener> listeners = new RemoteCallbackList<INaviNotifyListener>();

	private final IBinder localBinder = new NaviBinder(this);
	private static final String TAG = NaviNotifyService.class.getSimpleName();

	/**
	 * Navigation apps start this service with one of these actions; the extras carry the listener
	 * call's arguments under the names below.
	 */
	public static final String ACTION_POSITION_CHANGED = "com.draroren.navi.action.POSITION_CHANGED";
	public static final String ACTION_ROUTE_CHANGED = "com.draroren.navi.action.ROUTE_CHANGED";
	public static final String ACTION_GUIDANCE_UPDATE = "com.draroren.navi.action.GUIDANCE_UPDATE";
	public static final String ACTION_NAVI_STATE = "com.draroren.navi.action.NAVI_STATE";
	public static final String ACTION_MESSAGE = "com.draroren.navi.action.MESSAGE";
	public static final String EXTRA_INFO = "info";
	public static final String EXTRA_REMAIN = "remain";
	public static final String EXTRA_STATUS = "status";
	public static final String EXTRA_D1 = "d1";
	public static final String EXTRA_D2 = "d2";
	public static final String EXTRA_T1 = "t1";
	public static final String EXTRA_T2 = "t2";
	public static final String EXTRA_GUID = "guid";
	public static final String EXTRA_MESSAGE = "message";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		// beginBroadcast takes a snapshot of the listeners and must be matched by the
		// finishBroadcast below before another broadcast can begin.
		int n = listeners.beginBroadcast();
		for (int i = 0; i < n; i++) {
			INaviNotifyListener listener = listeners.getBroadcastItem(i);
			try {
				// An action that matches none of the five still walks every listener but calls
				// nothing.
				if (ACTION_POSITION_CHANGED.equals(action)) {
					// Missing extras default to 0; for example, a position intent carrying only
					// info=3 calls onPositionChanged(3, 0).
					listener.onPositionChanged(intent.getIntExtra(EXTRA_INFO, 0), intent.getIntExtra(EXTRA_REMAIN, 0));
				} else if (ACTION_ROUTE_CHANGED.equals(action)) {
					listener.onRouteChanged(intent.getIntExtra(EXTRA_INFO, 0), intent.getIntExtra(EXTRA_STATUS, 0));
				} else if (ACTION_GUIDANCE_UPDATE.equals(action)) {
					listener.onGuidanceUpdate(intent.getIntExtra(EXTRA_D1, 0), intent.getIntExtra(EXTRA_D2, 0),
							intent.getIntExtra(EXTRA_T1, 0), intent.getIntExtra(EXTRA_T2, 0),
							intent.getIntExtra(EXTRA_GUID, 0));
				} else if (ACTION_NAVI_STATE.equals(action)) {
					listener.onNaviState(intent.getIntExtra(EXTRA_STATUS, 0));
				} else if (ACTION_MESSAGE.equals(action)) {
					// Without the message extra, the listener receives null.
					listener.onMessage(intent.getStringExtra(EXTRA_MESSAGE));
				}
			} catch (RemoteException e) {
				// A failing listener is logged and skipped, so the remaining listeners still
				// receive the event.
				Log.e(TAG, "listener gone", e);
			}
		}
		listeners.finishBroadcast();

		// If the process is killed, the system restarts the service and delivers the last intent
		// again.
		return START_REDELIVER_INTENT;
	}

	private final INaviNotifyManager.Stub managerBinder = new NaviManagerImpl(
			this);

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		// The action is checked for null first, so a bind with no action falls through to
		// localBinder.
		if (intent.getAction() != null
				&& intent.getAction().equals(
						INaviNotifyManager.class.getName())) {
			return managerBinder;
		}
		return localBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
		if (listeners != null) {
			// kill unregisters every listener and makes later register calls fail.
			listeners.kill();
		}
	}
}
