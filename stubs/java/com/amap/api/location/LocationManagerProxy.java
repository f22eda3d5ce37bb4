// Stand-in for AMap's location SDK: hands on to Android's LocationManager (GPS provider, whatever
// provider the caller names) and wraps each fix as an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private LocationManager manager;
	private Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		// the application's manager, as every context on a device sees the same fixes
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Hands over the last known fix at once when there is one, then each new fix. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null) {
			listener.onLocationChanged(new AMapLocation(last));
		}
		LocationListener gps = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		listeners.put(listener, gps);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, gps);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener gps = listeners.remove(listener);
		if (gps != null) {
			manager.removeUpdates(gps);
		}
	}

	public void destory() {
		for (LocationListener gps : listeners.values()) {
			manager.removeUpdates(gps);
		}
		listeners.clear();
	}
}
