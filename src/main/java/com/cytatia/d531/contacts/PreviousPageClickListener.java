/*
 * Forwards a press on the previous button to ContactsFragment.previousPage, which stops at page 0.
 */
package com.cytatia.d531.contacts;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener{
    private final ContactsFragment fragment;

    PreviousPageClickListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.previousPage();
    }
}
