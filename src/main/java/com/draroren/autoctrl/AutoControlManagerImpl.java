package com.draroren.autoctrl;

/**
 * Stores registered listeners in the owning service's callback list.
 */
class AutoControlManagerImpl extends IAutoControlManager.Stub {
	final AutoControlService service;

	AutoControlManagerImpl(AutoControlService service) {
		this.service = service;
	}

	@Override
	public void registerListener(IAutoControlListener listener) {
		if (listener != null) {
			service.listeners.register(listener);
		}
	}

	@Override
	public void unregisterListener(IAutoControlListener listener) {
		if (listener != null) {
			service.listeners.unregister(listener);
		}
	}
}
