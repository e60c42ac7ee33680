/*
 * Keeps the monitor's trusted set in step with the navigation preference by swapping the old
 * navigation package for the newly stored one.
 */
package com.cytatia.d531.dalink;

import android.content.SharedPreferences;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ForegroundAppMonitor monitor;

    PrefsChangeListener(ForegroundAppMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("key_navigation".equals(key)) {
            // Removed first so the old package stops counting as trusted.
            monitor.trustedPackages.remove(monitor.navigationPackage);
            monitor.navigationPackage = monitor.service.preferences.getString("key_navigation", "com.autonavi.xmgd.navigator");
            monitor.trustedPackages.add(monitor.navigationPackage);
        }
    }
}
