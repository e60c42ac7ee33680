package com.draroren.dalink;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.TimeZone;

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
     * Worked example: with a UTC+1 raw offset, a fix time of 0 gives 0 - 3600000 + 28800000 =
     * 25200000 ms, sent as 25200 seconds. DST offset is not subtracted.
     */
    public void onLocationChanged(Location location) {
        TimeZone timezone = TimeZone.getDefault();
        // removes the local raw offset and adds eight hours (UTC+8)
        long l = (location.getTime() - (long) timezone.getRawOffset()) + 28800000L;
        if (service.displayController != null)
            service.displayController.notifyFixTime(l / 1000L);
    }
}
