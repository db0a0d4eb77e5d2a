/*
 * Wraps the system LocationManager to return a fix the system has already cached. No new fix is
 * requested, so the position may be old or missing.
 */
package cn.org.bjca.signet.helper.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from GPS or else from the network provider; null when there is none or
 * location access is not granted.
 */
public class GPSUtils {

	private final Context context;

	public GPSUtils(Context context) {
		this.context = context;
	}

	public Location getLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		try {
			// GPS is tried first, and the network provider only when GPS has no cached fix.
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			return null;
		}
	}
}
