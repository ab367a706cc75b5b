/*
 * Listens for location-provider change broadcasts. When one arrives while GPS is enabled, it posts
 * a GpsLocationEvent on the application's event bus so subscribers can react. The LocationListener
 * callbacks are left empty, so only onReceive does any work.
 */
package com.zenvedex.mobileapp.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;

public class GpsLocationReceiver extends BroadcastReceiver implements LocationListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = false;

        // A failing provider lookup is logged and treated as GPS disabled, so no event is posted.
        try {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.e("isGPSEnabledException", "locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) returned NPE");
        }

        // Other actions are ignored, and a provider change that leaves GPS off posts nothing.
        if (action != null && action.matches("android.location.PROVIDERS_CHANGED")) {
            if (isGPSEnabled) {
                ZenvedexApplication.getInstance().getBus().post(new ZenvedexToolbarActivity.GpsLocationEvent());
            }
        }
    }

    // Stubs
    @Override
    public void onLocationChanged(Location location) {}

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    @Override
    public void onProviderEnabled(String s) {}

    @Override
    public void onProviderDisabled(String s) {}
}
