/*
 * Polls the top task on a timer and maps it to three display audio switches. The advanced feature
 * follows whether an own package is on top, power saving follows the trusted set, and display
 * power follows whether the car activity is on top. The constructor registers a preferences
 * listener and an unlock receiver that share this object's fields, and cancel unregisters both, so
 * cancel must run when polling stops.
 */
package com.cytatia.d531.dalink;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

/**
 * Timer task that polls the top task and, on each change, tells the display audio manager whether
 * the foreground app is active, trusted or the car screen.
 */
class ForegroundAppMonitor extends TimerTask {

    /**
     * Starts null, so the first run always reports display power for whatever activity is on top.
     */
    private String  currentActivityName;
    private String  currentPackage;
    /**
     * Last keyguard state seen; run acts only when the live state differs from it.
     */
    private boolean keyguardLocked = false;
    private Set     ownPackages    = null;

    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = null;

    private UserPresentReceiver userPresentReceiver                          = null;

    final BluetoothChatService     service;

    /**
     * Kept in step with trustedPackages by PrefsChangeListener, which swaps this entry when
     * key_navigation changes.
     */
    String                         navigationPackage;

    Set                            trustedPackages;

    /**
     * curApp must be non-null, because updateCurrentPackage calls equals on the stored package.
     */
    public ForegroundAppMonitor(BluetoothChatService service, String curApp) {
        this.service = service;
        this.currentPackage = curApp;

        ownPackages = new HashSet();
        ownPackages.add(service.getPackageName());

        trustedPackages = new HashSet();
        trustedPackages.add(service.getPackageName());
        trustedPackages.add("com.android.phone");

        prefsListener = new PrefsChangeListener(this);
        service.preferences.registerOnSharedPreferenceChangeListener(prefsListener);

        navigationPackage = service.preferences.getString("key_navigation", "com.autonavi.xmgd.navigator");
        trustedPackages.add(navigationPackage);

        userPresentReceiver = new UserPresentReceiver(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        service.context.registerReceiver(userPresentReceiver, filter);

        // Seeds the keyguard state so that run reacts only to later lock changes.
        keyguardLocked = service.keyguardManager.isKeyguardLocked();
        if (keyguardLocked) {
            service.displayAudioManager.setAdvancedFeature(false);
        }
    }

    /**
     * Changes the advanced feature only on a real package change, and never turns it on while the
     * keyguard is locked.
     */
    private void updateCurrentPackage(String newPkg, boolean active) {
        if (!currentPackage.equals(newPkg)) {
            if (service.keyguardManager.isKeyguardLocked()) {
                service.displayAudioManager.setAdvancedFeature(false);
            } else {
                service.displayAudioManager.setAdvancedFeature(active);
            }
            currentPackage = newPkg;
        }
    }

    @Override
    public boolean cancel() {
        // Undoes both constructor registrations before the normal TimerTask cancel.
        service.preferences.unregisterOnSharedPreferenceChangeListener(prefsListener);
        service.context.unregisterReceiver(userPresentReceiver);
        return super.cancel();
    }

    @Override
    public void run() {
        // Reads only the single top task; tasks.get(0) expects the list to be non-empty.
        List<ActivityManager.RunningTaskInfo> tasks = service.activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo curTask = tasks.get(0);
        ComponentName curComponent = curTask.topActivity;

        String fgPackage = curComponent.getPackageName();
        String fgActivity = curComponent.getClassName();

        /*
         * detect dalink control by package name.
         */
        if (fgPackage != null && !fgPackage.equalsIgnoreCase(currentPackage)) {
            // Example: with the navigation package on top, it is not an own package, so the
            // advanced feature goes off, but it is trusted, so power saving is set true. A name
            // differing only in letter case counts as unchanged.
            if (!ownPackages.contains(fgPackage)) {
                Log.d(BluetoothChatService.TAG, "Application out of control, packageName = " + fgPackage);
                updateCurrentPackage(fgPackage, false);
            } else {
                updateCurrentPackage(fgPackage, true);
            }

            /*
             * Trusted packages are the own package, the phone package and the
             * navigation package chosen in the preferences.
             */
            if (!trustedPackages.contains(fgPackage)) {
                service.displayAudioManager.setPowerSaving(false);
            } else {
                service.displayAudioManager.setPowerSaving(true);
            }

            currentPackage = fgPackage;
        }

        /*
         * detect dalink control by activity name.
         */
        if (fgActivity != null && !fgActivity.equals(currentActivityName)) {
            if (fgActivity.equals(CarActivity.class.getName())) {
                service.displayAudioManager.setDisplayPowerOn(true);
            } else {
                service.displayAudioManager.setDisplayPowerOn(false);
            }
            currentActivityName = fgActivity;
        }

        /*
         * Deactivate when the keyguard becomes locked.
         */
        if (service.keyguardManager.isKeyguardLocked() != keyguardLocked) {
            // Only a lock turns the feature off here; after an unlock it stays off until
            // UserPresentReceiver re-evaluates it.
            keyguardLocked = service.keyguardManager.isKeyguardLocked();
            if (keyguardLocked) {
                service.displayAudioManager.setAdvancedFeature(false);
            }
        }
    }
}
