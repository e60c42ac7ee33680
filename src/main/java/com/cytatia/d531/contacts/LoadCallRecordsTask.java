package com.cytatia.d531.contacts;

/**
 * Reloads the call log off the UI thread, then has the UI thread refill the adapter for the current
 * record page (message 3).
 */
class LoadCallRecordsTask implements Runnable {
    final ActivityContacts activity;
    
    LoadCallRecordsTask (ActivityContacts activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.recordFragment.loadCallLog();

        if (activity.handler != null) {
            // show call records
            activity.handler.sendEmptyMessage(3);
        }
    }

}
