/*
 * Switches to the dialer matches page when a search is submitted. It stores the text, swaps the
 * background and tab icon, hides the dialpad in favour of the contacts fragment with a slide
 * animation, and then starts the prefix query on the executor.
 */
package com.cytatia.d531.contacts;

import android.support.v4.app.FragmentTransaction;

class SearchListener implements OnSearchListener {
    final ActivityContacts activity;
    
    SearchListener(ActivityContacts activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String text) {
        // dialer matches page
        ActivityContacts.currentPage = 4;
        // Set before the task is queued, because LoadSearchResultsTask reads pendingNumber as its
        // query prefix.
        activity.pendingNumber = text;
        activity.mainLayout.setBackgroundResource(DrawableResources.bg_main);
        activity.recordInButton.setImageResource(DrawableResources.selector_tab_contact_find);
        FragmentTransaction ft = activity.fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ft.hide(activity.dialpadFragment).show(activity.contactsFragment).commit();
        // Without an executor, no query runs and the contacts list keeps whatever it showed
        // before.
        if (activity.executor != null) {
            activity.executor.execute(activity.loadSearchResultsTask);
        }
    }

}
