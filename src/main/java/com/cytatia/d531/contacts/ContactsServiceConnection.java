/*
 * Connects the activity to the remote contacts manager. On connect, the binder is wrapped with the
 * generated asInterface and stored in activity.contactsManager, and the activity's
 * contactsListener is registered so that dial commands reach it. On disconnect, the service is
 * unbound and the field is cleared.
 */
package com.cytatia.d531.contacts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.draroren.contacts.IContactsManager;

class ContactsServiceConnection implements ServiceConnection {
    final ActivityContacts activity;
    
    ContactsServiceConnection(ActivityContacts activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(ActivityContacts.TAG, "onServiceConnected:" + "name = " + name + " service = " + service);
        activity.contactsManager = IContactsManager.Stub.asInterface(service);
        // asInterface returns null for a null binder, so registration is skipped when there is
        // nothing to register with.
        if (activity.contactsManager != null) {
            try {
                if (activity.contactsManager != null) {
                    activity.contactsManager.register(activity.contactsListener);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(ActivityContacts.TAG, "ContactsManager registerCallback ContactsListener failed");
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(ActivityContacts.TAG, "onServiceDisconnected = " + name);
        if (activity.contactsManager != null) {
            activity.context.unbindService(this);
        }
        // The field is cleared even when no manager was held, so later code can test for null to
        // know that no service is connected.
        activity.contactsManager = null;
    }

}
