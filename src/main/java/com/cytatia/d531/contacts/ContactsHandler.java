package com.cytatia.d531.contacts;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Applies results from the background loaders on the UI thread. The activity is held through a
 * weak reference so pending messages do not keep it alive.
 */
public class ContactsHandler extends Handler {
    private WeakReference activityRef;
    
    public ContactsHandler(ActivityContacts activity) {
        activityRef = new WeakReference(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
        ActivityContacts activity = (ActivityContacts) activityRef.get();
        // If the activity has already been collected, messages are dropped.
        if (activity != null) {
            switch (msg.what) {
            case 1: // all contacts loaded
                // false shows the full contact list; true, in the next case, shows search results.
                activity.refreshContacts(false);
                break;
            case 2: // search results loaded
                activity.refreshContacts(true);
                break;
            case 3: // call records loaded
                CallRecordAdapter adapter = activity.recordFragment.getAdapter();
                // Items are cleared first so a new load never stacks on top of the old rows. The
                // record pages are 5 all, 6 incoming, 7 outgoing, 8 missed; any other page leaves
                // the adapter empty.
                adapter.clearItems();
                switch (ActivityContacts.currentPage) {
                case 5:
                    adapter.addItems(activity.recordFragment.getAllRecords());
                    break;
                case 6:
                    adapter.addItems(activity.recordFragment.getIncomingRecords());
                    break;
                case 7:
                    adapter.addItems(activity.recordFragment.getOutgoingRecords());
                    break;
                case 8:
                    adapter.addItems(activity.recordFragment.getMissedRecords());
                    break;
                default:
                    break;
                }
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
                activity.recordFragment.getListView().setSelection(0);
                break;
            default:
                break;
            }
        }
    }
}
