package com.zenvedex.mobileapp.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Reads the device location from the LocationManager providers. Without the location permission
 * or the provider, a read gives null.
 */
public class LocationUtils {

    public static Location getGpsLocation(Context context) {
        return getLastKnownLocation(context, LocationManager.GPS_PROVIDER);
    }

    /**
     * The listener, when given, also gets the provider's next fix.
     */
    public static Location getNetworkLocation(Context context, LocationListener listener) {
        if (listener != null) {
            requestUpdates(context, LocationManager.NETWORK_PROVIDER, listener, true);
        }
        return getLastKnownLocation(context, LocationManager.NETWORK_PROVIDER);
    }

    public static Location getPassiveLocation(Context context, LocationListener listener) {
        if (listener != null) {
            requestUpdates(context, LocationManager.PASSIVE_PROVIDER, listener, true);
        }
        return getLastKnownLocation(context, LocationManager.PASSIVE_PROVIDER);
    }

    /**
     * The most recent of the GPS, network and passive fixes, or null when none is known.
     */
    public static Location getBestLastKnownLocation(Context context) {
        Location best = null;
        for (Location location : new Location[]{getGpsLocation(context), getNetworkLocation(context, null), getPassiveLocation(context, null)}) {
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Asks the GPS (else the network) provider for updates to the listener and returns its
     * last known fix.
     */
    public Location requestLocationUpdates(Context context, LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (listener != null) {
            requestUpdates(context, provider, listener, false);
        }
        return getLastKnownLocation(context, provider);
    }

    private static Location getLastKnownLocation(Context context, String provider) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static void requestUpdates(Context context, String provider, LocationListener listener, boolean once) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (once) {
                manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            } else {
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // No permission or no such provider: the caller keeps the last known fix
        }
    }
}
