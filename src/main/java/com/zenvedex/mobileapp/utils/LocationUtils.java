package com.zenvedex.mobileapp.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Reads the device location from the LocationManager providers. Without the location permission
 * or the provider, a read gives null.
 */
public class LocationUtils {

    public static Location getGpsLocation(Context context) {
        return getLastKnownLocation(context, LocationManager.GPS_PROVIDER);
    }

    /**
     * The last known fix only: no caller passes a listener.
     */
    public static Location getNetworkLocation(Context context, LocationListener listener) {
        return getLastKnownLocation(context, LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The last known fix only: no caller passes a listener.
     */
    public static Location getPassiveLocation(Context context, LocationListener listener) {
        return getLastKnownLocation(context, LocationManager.PASSIVE_PROVIDER);
    }

    /**
     * The most recent of the GPS, network and passive fixes, or null when none is known.
     */
    public static Location getBestLastKnownLocation(Context context) {
        Location best = null;
        for (Location location : new Location[]{getGpsLocation(context), getNetworkLocation(context, null), getPassiveLocation(context, null)}) {
            // The newest fix wins by its time, not by its accuracy; equal times keep the earlier
            // provider, GPS first.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * The last known fix of the GPS provider, or of the network one when GPS is off. The one
     * caller's listener is never set, so no updates are asked for.
     */
    public Location requestLocationUpdates(Context context, LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is read only while enabled; otherwise the network fix, which may be null.
        return getLastKnownLocation(context, manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
    }

    private static Location getLastKnownLocation(Context context, String provider) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
