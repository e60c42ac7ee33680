/*
 * Moves the contacts list back to its first row; setSelection changes views, so it must run on the
 * UI thread.
 */
package com.cytatia.d531.contacts;

class ScrollToTopTask implements Runnable {
    final ActivityContacts activity;
    
    ScrollToTopTask (ActivityContacts activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.contactsFragment.getListView().setSelection(0);
    }

}
