/*
 * Forwards each tab-selection request to the activity's showTab and returns its answer as whether
 * the tab may be selected.
 */
package com.cytatia.d531.music.activities;

import com.cytatia.d531.music.ui.views.OnTabChangeListener;

class ItemActionAdapter implements OnTabChangeListener
{
    final HsaeMusicActivity activity;

    ItemActionAdapter(HsaeMusicActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public boolean shouldSelectTab(int index)
    {
        return activity.showTab(index);
    }
}
