package com.cytatia.d531.contacts;

/**
 * Reloads the call log off the UI thread and refills the adapter for the current record page: 5 is
 * all, 6 is incoming, 7 is outgoing, 8 is missed.
 */
class LoadCallRecordsTask implements Runnable {
    final ActivityContacts activity;
    
    LoadCallRecordsTask (ActivityContacts activtiy) {
        this.activity = activtiy;
    }
    
    @Override
    public void run() {
        activity.recordFragment.loadCallLog();

        CallRecordAdapter adapter = activity.recordFragment.getAdapter();
        // Items are cleared first so a new load never stacks on top of the old rows. Any other
        // page leaves the adapter empty.
        adapter.clearItems();
        switch (ActivityContacts.currentPage) {
        case 5:
            adapter.addItems(activity.recordFragment.getAllRecords());
            break;
        case 6:
            adapter.addItems(activity.recordFragment.getIncomingRecords());
            break;
        case 7:
            adapter.addItems(activity.recordFragment.getOutgoingList());
            break;
        case 8:
            adapter.addItems(activity.recordFragment.getMissedList());
            break;
        default:
            break;
        }
        // The adapter data changes here, but notifyDataSetChanged only runs after message 3
        // reaches the UI thread.
        adapter.clearSelection();
        if (activity.handler != null) {
            // show call records
            activity.handler.sendEmptyMessage(3);
        }
    }

}
