package com.draroren.dalink;

import android.app.Service;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes the head unit's GPS fix as the phone's own GPS location, through a test provider.
 * The fix is a JSON object with latitude, longitude, altitude, speed, bearing and time.
 */
public class MockManagerService extends Service {
	private static final String TAG = MockManagerService.class.getSimpleName();

	private final IBinder binder = new MockBinder(this);

	private LocationManager locationManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			// No network, satellite needed, no cell, no cost, and altitude, speed and bearing
			// supported. Throws SecurityException unless this app is the selected mock location
			// app.
			locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, true, false, false, true, true,
					true, Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);
			locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
		} catch (SecurityException e) {
			Log.e(TAG, "mock locations are not allowed for this app", e);
		}
	}

	@Override
	public void onDestroy() {
		// The provider may never have been added if onCreate failed, so errors here are ignored.
		try {
			locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
		} catch (RuntimeException e) {
		}
		super.onDestroy();
	}

	void updateLocation(String gpsJsonData) {
		try {
			JSONObject fix = new JSONObject(gpsJsonData);
			Location location = new Location(LocationManager.GPS_PROVIDER);
			// Latitude and longitude are required; a missing one is a JSONException, and nothing
			// is published.
			location.setLatitude(fix.getDouble("latitude"));
			location.setLongitude(fix.getDouble("longitude"));
			location.setAltitude(fix.optDouble("altitude", 0));
			location.setSpeed((float) fix.optDouble("speed", 0));
			location.setBearing((float) fix.optDouble("bearing", 0));
			// A fix without a time gets the current wall-clock time.
			location.setTime(fix.optLong("time", System.currentTimeMillis()));
			// Accuracy and elapsed realtime must be set, or setTestProviderLocation rejects the
			// location as incomplete.
			location.setAccuracy(1f);
			location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
		} catch (JSONException e) {
			Log.e(TAG, "bad GPS data: " + gpsJsonData, e);
		} catch (RuntimeException e) {
			// This also catches the SecurityException raised when the test provider was never
			// added.
			Log.e(TAG, "location not published", e);
		}
	}
}
