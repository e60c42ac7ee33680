/*
 * Queries all contacts into activity.cursor, then sends message 1, which ContactsHandler handles
 * by calling refreshContacts(false).
 */
package com.cytatia.d531.contacts;

class LoadContactsTask implements Runnable {
    final ActivityContacts activity;
    
    LoadContactsTask(ActivityContacts activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.cursor = activity.contactsFragment.queryAllContacts();
        if (activity.handler != null) {
            // show all contacts
            activity.handler.sendEmptyMessage(1);
        }
    }
    
}
