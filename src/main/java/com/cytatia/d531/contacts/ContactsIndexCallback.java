/*
 * Takes a handler passed through the HandlerCallback interface and stores it as
 * ContactsFragment.delayHandler. The fragment uses it to schedule and cancel the hiding of the
 * index popup.
 */
package com.cytatia.d531.contacts;

class ContactsIndexCallback implements HandlerCallback {
    private ContactsFragment fragment;

    ContactsIndexCallback(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    public void setHandler(ContactsHandler handler) {
        fragment.delayHandler = handler;
    }
}
