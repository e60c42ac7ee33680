/*
 * Receives dial commands from the contacts service through the IContactsListener stub and places a
 * call from whichever page is showing. It first checks that ActivityContacts is the top activity
 * of the foreground task, then picks the number that page holds in the static fields of
 * ActivityContacts. A dial from the dialer page also clears the dialer afterwards, on the UI
 * thread.
 */
package com.cytatia.d531.contacts;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import com.draroren.contacts.IContactsListener;

import java.util.List;

class ContactsListener extends IContactsListener.Stub {
    final ActivityContacts activity;
    
    ContactsListener(ActivityContacts activity) {
        this.activity = activity;
    }

    @Override
    public void onDialCommand() {
        ActivityManager manager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        // With a limit of 1, getRunningTasks returns at most the foreground task, so element 0 is
        // that task and topActivity is what the user sees.
        List<RunningTaskInfo> list = manager.getRunningTasks(1);
        ComponentName name = list.get(0).topActivity;
        String packageName = name.getPackageName();
        // only dial while this activity is in front
        if (name.getClassName().equals("com.cytatia.d531.contacts.ActivityContacts")) {
            switch (ActivityContacts.currentPage) {
            case 2: // contacts page
                activity.dialNumber(ActivityContacts.contactNumber);
                break;
            case 1: // dialer page
                activity.dialNumber(ActivityContacts.dialerNumber);
                // Clearing the dialer changes views, so it is posted to the UI thread rather than
                // run on the thread that delivered the command.
                activity.runOnUiThread(new RefreshListTask(this));
                break;
            case 4: // dialer matches page
                activity.dialNumber(ActivityContacts.contactNumber);
                break;
            // Page 3 falls into default, where the check for 5 or above fails, so a dial command
            // on page 3 does nothing.
            case 3:
            default:
                // call record pages
                if (ActivityContacts.currentPage >= 5) {
                    activity.dialNumber(ActivityContacts.recordNumber);
                }
                break;
            }
        }
    }

}
