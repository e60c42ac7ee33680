/*
 * Queries contacts by the prefix in activity.pendingNumber into activity.cursor, then sends
 * message 2, which ContactsHandler handles by calling refreshContacts(true).
 */
package com.cytatia.d531.contacts;

class LoadSearchResultsTask implements Runnable {
    final ActivityContacts activity;
    
    LoadSearchResultsTask (ActivityContacts activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // pendingNumber is read when the task runs, not when it is queued, so the latest value set
        // by SearchListener wins.
        activity.cursor = activity.contactsFragment.queryContactsByPrefix(activity.pendingNumber);
        if (activity.handler != null) {
            // show search results
            activity.handler.sendEmptyMessage(2);
        }
    }

}
