/*
 * Re-evaluates the advanced feature on unlock: it reads the top task and turns the feature on only
 * if the keyguard is open and the service's own package is on top, otherwise off.
 * ForegroundAppMonitor registers it and unregisters it in cancel.
 */
package com.cytatia.d531.dalink;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

class UserPresentReceiver extends BroadcastReceiver {
    final ForegroundAppMonitor monitor;

    UserPresentReceiver(ForegroundAppMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

            /*
             * get running task info of top activity and package name.
             */
            List<ActivityManager.RunningTaskInfo> tasks = monitor.service.activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo curTask = tasks.get(0);
            ComponentName curComponent = curTask.topActivity;
            // Compared by exact, case-sensitive package name against the service's own package.
            String pkgName = curComponent.getPackageName();

            /*
             * Active only when unlocked and the own package is on top.
             */
            if (monitor.service.keyguardManager.isKeyguardLocked()) {
                // The keyguard can still be locked when the broadcast arrives, so it is checked
                // before the package.
                monitor.service.displayAudioManager.setAdvancedFeature(false);
            } else if (pkgName.equals(monitor.service.getPackageName())) {
                monitor.service.displayAudioManager.setAdvancedFeature(true);
            } else {
                monitor.service.displayAudioManager.setAdvancedFeature(false);
            }
        }
    }
}
