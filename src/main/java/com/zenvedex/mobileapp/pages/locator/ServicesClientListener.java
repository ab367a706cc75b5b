/*
 * Passes GoogleApiClient connection events to an UpdateLocationInterface: each successful
 * connection calls onLocationsLoaded, while connection suspension and connection failure are
 * ignored and reach the listener in no way.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * this class listens for services updates used by the location finder
 */
public class ServicesClientListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private UpdateLocationInterface interfaceListener;

    public ServicesClientListener(UpdateLocationInterface interfaceListener){
        this.interfaceListener=interfaceListener;
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        interfaceListener.onLocationsLoaded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
