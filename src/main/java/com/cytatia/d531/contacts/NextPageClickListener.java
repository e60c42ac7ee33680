/*
 * Forwards a press on the next button to ContactsFragment.nextPage, which stops at the last index
 * page.
 */
package com.cytatia.d531.contacts;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    private final ContactsFragment fragment;

    NextPageClickListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nextPage();
    }
}
