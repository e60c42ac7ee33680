package com.draroren.contacts;

/**
 * Stores registered listeners in the owning service's callback list.
 */
class ContactsManagerImpl extends IContactsManager.Stub {
	final ContactsManagerService service;

	ContactsManagerImpl(ContactsManagerService service) {
		this.service = service;
	}

	@Override
	public void register(IContactsListener listener) {
		if (listener != null) {
			service.listeners.register(listener);
		}
	}

	@Override
	public void unregister(IContactsListener listener) {
		if (listener != null) {
			service.listeners.unregister(listener);
		}
	}
}
