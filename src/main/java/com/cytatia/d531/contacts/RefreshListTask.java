package com.cytatia.d531.contacts;

/**
 * Clears the dialer's number. It is posted to the UI thread after a dial from the dialer page.
 */
class RefreshListTask implements Runnable {
    final ContactsListener listener;
    
    RefreshListTask(ContactsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.dialerFragment.clearDialer();
    }

}
