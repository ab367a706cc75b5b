package com.zenvedex.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.squareup.otto.Subscribe;
import com.zenvedex.localserver.LocalServer;
import com.zenvedex.mobileapp.api.soap.SoapErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The locations near the device reaching a screen through the bus, and a SOAP fault shown to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreFlowsTest {

    private final List<ZenvedexToolbarActivity.LocationsEvent> events = new ArrayList<>();

    @Subscribe
    public void onLocations(ZenvedexToolbarActivity.LocationsEvent event) {
        events.add(event);
    }

    @Test
    public void nearbyLocationsArriveOnTheBus() throws InterruptedException {
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(43.65);
        device.setLongitude(-79.38);
        device.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        FilterActivity screen = Robolectric.buildActivity(FilterActivity.class).setup().get();
        ZenvedexApplication.getInstance().getBus().register(this);

        screen.onLocationChanged();
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, events.size());
        assertEquals(43.65, events.get(0).location.getLatitude(), 0);
        assertFalse(events.get(0).salesforceLocatorResponse.getLocations().isEmpty());
    }

    @Test
    public void aSoapFaultIsShownWithItsText() {
        FilterActivity screen = Robolectric.buildActivity(FilterActivity.class).setup().get();

        SoapErrorHandler.handleError(screen, 500, ResponseBody.create(null,
                "<soap:Envelope><soap:Body><soap:Fault><faultstring>Server was unable to process request.</faultstring></soap:Fault></soap:Body></soap:Envelope>"));
        ShadowLooper.idleMainLooper();

        Fragment dialog = screen.getFragmentManager().findFragmentByTag("BasicDialog");
        assertTrue(dialog != null && dialog.isAdded());
        assertEquals("Server was unable to process request.", dialog.getArguments().getString("message"));
    }
}
