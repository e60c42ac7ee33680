package com.cytatia.d531.contacts;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the call records off the UI thread whenever the call log reports a change. The handler
 * passed in decides which thread onChange runs on.
 */
class ContactsChangeObserver extends ContentObserver {
    final ActivityContacts activity;
    
    ContactsChangeObserver(ActivityContacts activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (activity.executor != null) {
            activity.executor.execute(activity.loadCallRecordsTask);
        }
    }

}
