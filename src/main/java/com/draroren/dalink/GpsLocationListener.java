package com.draroren.dalink;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GpsLocationListener implements LocationListener {
    final DisplayAudioService service;

    public void onProviderDisabled(String s) {
    }

    public void onProviderEnabled(String s) {
    }

    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    GpsLocationListener(DisplayAudioService service) {
        super();
        this.service = service;
    }

    /**
     * Worked example: the fix time is UTC, so a fix time of 0 gives 0 + 28800000 = 28800000 ms,
     * sent as 28800 seconds, whatever the phone's time zone.
     */
    public void onLocationChanged(Location location) {
        // adds eight hours to the UTC fix time (UTC+8)
        long l = location.getTime() + 28800000L;
        if (service.displayController != null)
            service.displayController.notifyFixTime(l / 1000L);
    }
}
