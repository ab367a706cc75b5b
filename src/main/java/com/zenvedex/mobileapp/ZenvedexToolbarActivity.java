package com.zenvedex.mobileapp;

import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvedex.mobileapp.api.salesforce.locator.LocatorByCoordinatesRequest;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceLocatorResponse;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.locator.UpdateLocationInterface;
import com.zenvedex.mobileapp.utils.InjectorUtils;
import com.zenvedex.mobileapp.utils.LocationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the app's screens: the toolbar, the title, and the locations near the device, which
 * reach the screens as a LocationsEvent on the app's bus.
 */
public abstract class ZenvedexToolbarActivity extends AppCompatActivity implements UpdateLocationInterface {

    /**
     * Posted when the device's location providers change (GpsLocationReceiver).
     */
    public static class GpsLocationEvent {
    }

    /**
     * The locations near the device and the device location they were found for.
     */
    public static class LocationsEvent {
        /**
         * Null when onLocationsLoaded runs before any locator answer has arrived.
         */
        public SalesforceLocatorResponse salesforceLocatorResponse;
        public Location location;

        public LocationsEvent(SalesforceLocatorResponse salesforceLocatorResponse, Location location) {
            this.salesforceLocatorResponse = salesforceLocatorResponse;
            this.location = location;
        }
    }

    /** The device location the last locations were asked for. */
    protected Location currentLocation;
    /**
     * Holds the last successful locator answer; failed or empty answers leave it unchanged.
     */
    private SalesforceLocatorResponse locatorResponse;

    /**
     * The screen's layout and title (and drawer, for a DrawerActivity).
     */
    protected abstract NavigationConfig createNavigationConfig();

    /**
     * A DrawerActivity sets its content and its toolbar itself; other screens get their layout,
     * their toolbar (R.id.actionBar, when the layout has one) with an up button, and their title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This return comes before createNavigationConfig, so a DrawerActivity's config is never
        // read here.
        if (this instanceof DrawerActivity) {
            return;
        }
        NavigationConfig config = createNavigationConfig();
        setContentView(config.getMainLayout());
        // Null when the layout has no actionBar view. The title is then set only through setTitle.
        Toolbar toolbar = findViewById(R.id.actionBar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // setSupportActionBar has just run, so getSupportActionBar is not null here.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        applyToolbarTitle(config.getTitle());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whatever lies beneath it, not to a declared parent.
        finish();
        return true;
    }

    /** The screen's title, on its toolbar too (setTitle alone leaves a title set there before). */
    public void applyToolbarTitle(String title) {
        setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Reads the device location, then asks the locator for the locations near it; the answer is
     * posted on the bus (onLocationsLoaded). Without a known location nothing is asked.
     */
    @Override
    public void onLocationChanged() {
        Location location = LocationUtils.getBestLastKnownLocation(this);
        if (location == null) {
            return;
        }
        // Set as soon as the request is sent. The posted event carries the latest location asked
        // for, even when the answer belongs to an earlier request.
        currentLocation = location;
        LocatorByCoordinatesRequest request = new LocatorByCoordinatesRequest(location.getLatitude(), location.getLongitude(), false, new ArrayList<>());
        InjectorUtils.INSTANCE.getSalesforceService().getLocationByCoordinates(request)
                .enqueue(new Callback<SalesforceLocatorResponse>() {
                    @Override
                    public void onResponse(Call<SalesforceLocatorResponse> call, Response<SalesforceLocatorResponse> response) {
                        // An unsuccessful or empty answer posts nothing.
                        if (response.isSuccessful() && response.body() != null) {
                            locatorResponse = response.body();
                            // The app's bus is a default Otto Bus, which accepts posts only on the
                            // main thread.
                            runOnUiThread(ZenvedexToolbarActivity.this::onLocationsLoaded);
                        }
                    }

                    @Override
                    public void onFailure(Call<SalesforceLocatorResponse> call, Throwable t) {
                        // A failure is only logged, and no event is posted.
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Posts the last locations found, with the location they were found for.
     */
    @Override
    public void onLocationsLoaded() {
        ZenvedexApplication.getInstance().getBus().post(new LocationsEvent(locatorResponse, currentLocation));
    }
}
