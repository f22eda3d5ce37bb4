// Stand-in for AMap's location SDK: hands on to Android's LocationManager (see LocationManagerProxy).
package com.amap.api.location;

import android.location.Location;

/** A fix as the AMap listener receives it: a copy of Android's location. */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
