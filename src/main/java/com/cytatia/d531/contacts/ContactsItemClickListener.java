/*
 * Handles taps on contact rows. A tap on a row other than the selected one makes it the selection
 * and redraws the list. It also stores the number shown in that row's phone number view in
 * ActivityContacts.contactNumber. Tapping the selected row again changes nothing.
 */
package com.cytatia.d531.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {
    private final ContactsFragment fragment;

    ContactsItemClickListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position != fragment.contactAdapter.getSelectedPosition()) {
            fragment.contactAdapter.setSelectedPosition(position);
            fragment.contactAdapter.notifyDataSetInvalidated();

            TextView numberView = (TextView) view.findViewById(IdResources.item_phone_number);
            ActivityContacts.contactNumber = numberView.getText().toString();
        }
    }
}
