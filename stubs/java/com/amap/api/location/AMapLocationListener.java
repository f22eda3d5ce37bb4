// Stand-in for AMap's location SDK: hands on to Android's LocationManager (see LocationManagerProxy).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
