/*
 * Service-side manager that adds listeners to the service's RemoteCallbackList and removes them,
 * ignoring null listeners.
 */
package com.draroren.navi;

class NaviManagerImpl extends INaviNotifyManager.Stub {

	final NaviNotifyService service;

	NaviManagerImpl(NaviNotifyService service) {
		this.service = service;
	}

	@Override
	public void registerListener(INaviNotifyListener listener) {
		if (listener != null) {
			// Registering also links to the listener's death, so a listener whose process dies is
			// dropped automatically.
			service.listeners.register(listener);
		}
	}

	@Override
	public void unregisterListener(INaviNotifyListener listener) {
		if (listener != null) {
			service.listeners.unregister(listener);
		}
	}
}
