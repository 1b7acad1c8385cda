/*
 * When started, it seeds the shared coordinates from each provider's last known fix. It then
 * registers itself for updates from both providers, and onDestroy unregisters it. Readers of the
 * static fields see whichever provider reported last.
 */
package com.norrafen.eventmanagement.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * While started, listens to the GPS and network providers and keeps the current position in
 * EventManagenmentConstant.current_latitude and current_longitude.
 */
public class GPSTracker extends Service implements LocationListener {

	/**
	 * Null until onStartCommand runs, which is why onDestroy checks it.
	 */
	LocationManager location_manager;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		location_manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Network is read first, so when both providers have a last fix, the GPS one is written
		// second and wins.
		String[] providers = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
		for (String provider : providers) {
			Location last = location_manager.getLastKnownLocation(provider);
			if (last != null) {
				onLocationChanged(last);
			}
			// Asks for updates at most once a second and only after 10 metres of movement; each
			// start registers again.
			location_manager.requestLocationUpdates(provider, 1000, 10, this);
		}
		// START_STICKY lets the system recreate the service after it is killed, calling
		// onStartCommand again.
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		EventManagenmentConstant.current_latitude = location.getLatitude();
		EventManagenmentConstant.current_longitude = location.getLongitude();
	}

	@Override
	public void onDestroy() {
		// Guards against a destroy that comes before any start.
		if (location_manager != null) {
			location_manager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
