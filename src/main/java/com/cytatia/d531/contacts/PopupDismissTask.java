/*
 * Posted with a delay by ContactsFragment.showPopup to hide the section popup. It does nothing if
 * the popup is null or already hidden.
 */
package com.cytatia.d531.contacts;

class PopupDismissTask implements Runnable {
    final ContactsFragment fragment;

    PopupDismissTask(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    public void run() {
        if ((fragment.popup != null) && (fragment.popup.isShowing()))
            fragment.popup.dismiss();
    }

}
