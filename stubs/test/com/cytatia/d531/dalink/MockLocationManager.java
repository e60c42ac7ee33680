/*
 * Stand-in for the phone's location service's test providers (a device part Robolectric lacks):
 * a location the app sets on a test provider becomes that provider's location, by Robolectric's
 * own location shadow.
 */
package com.cytatia.d531.dalink;

import android.location.Location;
import android.location.LocationManager;
import android.location.provider.ProviderProperties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(LocationManager.class)
public class MockLocationManager extends ShadowLocationManager {

	@Implementation
	protected void addTestProvider(String provider, ProviderProperties properties) {
		setProviderEnabled(provider, true);
	}

	@Implementation
	protected void setTestProviderEnabled(String provider, boolean enabled) {
		setProviderEnabled(provider, enabled);
	}

	@Implementation
	protected void setTestProviderLocation(String provider, Location location) {
		simulateLocation(provider, location);
	}

	/**
	 * Does nothing in this stub; Android removes the test provider.
	 */
	@Implementation
	protected void removeTestProvider(String provider) {
	}
}
