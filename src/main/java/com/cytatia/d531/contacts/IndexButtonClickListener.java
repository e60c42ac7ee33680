/*
 * Handles a press on one side-index button. It moves the pressed highlight from the previously
 * selected button to this one, then asks ContactsFragment to scroll to the section for this
 * button's label.
 */
package com.cytatia.d531.contacts;

import android.view.View;

class IndexButtonClickListener implements View.OnClickListener {
    private final ContactsFragment fragment;
    private final int position;
    private final String section;

    IndexButtonClickListener(ContactsFragment contactsFragment, int position, String section) {
        this.fragment = contactsFragment;
        this.position = position;
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        if (fragment.selectedButton != null) {
            fragment.selectedButton.setBackgroundResource(DrawableResources.ic_contact_righthand_index_bg_normal);
        }

        // position is the button's slot in indexButtons, the same as its label's index in
        // INDEX_LABELS.
        fragment.selectedButton = fragment.indexButtons[position];
        fragment.selectedButton.setBackgroundResource(DrawableResources.ic_contact_righthand_index_bg_pressed);
        fragment.scrollToSection(section);
    }
}
