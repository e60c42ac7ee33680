package com.draroren.dalink;

import com.draroren.navi.INaviNotifyListener;

/**
 * Forwards the navigation apps' guidance to the head unit as message 63 frames.
 */
class NaviNotifyListener extends INaviNotifyListener.Stub {
	final DisplayAudioService service;

	NaviNotifyListener(DisplayAudioService service) {
		this.service = service;
	}

	/**
	 * Callbacks arrive on binder threads. While displayController is null, events are dropped, not
	 * queued.
	 */
	public void onPositionChanged(int info, int remain) {
		if (service.displayController != null) {
			service.displayController.notifyDestination(info, remain);
		}
	}

	public void onRouteChanged(int info, int status) {
		if (service.displayController != null) {
			service.displayController.notifyNavigateState(info, status);
		}
	}

	/**
	 * The five values are passed on in the same order.
	 */
	public void onGuidanceUpdate(int d1, int d2, int t1, int t2, int guid) {
		if (service.displayController != null) {
			service.displayController.notifyBifurcationPoint(d1, d2, t1, t2, guid);
		}
	}

	public void onNaviState(int status) {
		if (service.displayController != null) {
			service.displayController.notifyCompass(status);
		}
	}

	public void onMessage(String message) {
		if (service.displayController != null) {
			service.displayController.notifyRoadName(message);
		}
	}
}
