/*
 * Receives location updates for RegisterAc. It logs the coordinates and hands each non-null fix to
 * saveLocation; provider state changes are ignored.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import iflytek.testTech.androidpropertytool.RegisterAc;

/**
 * 注册界面地理位置更新监听者
 */
public class LocationUpdateListener implements LocationListener {
	final RegisterAc activity;

	public LocationUpdateListener(RegisterAc registerAc) {
		activity = registerAc;
	}

	public void onLocationChanged(Location location) {
		if (location != null) {
			// The coordinates are cast to float only for the log text; saveLocation gets the full
			// Location.
			Log.d(RegisterAc.getLogTag(activity), "更新后的位置-->longitude="
					+ (float) location.getLongitude() + " 更新后的位置-->latitude="
					+ (float) location.getLatitude());
			activity.saveLocation(location);
		} else {
			Log.d(RegisterAc.getLogTag(activity), "location为null");
		}
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
