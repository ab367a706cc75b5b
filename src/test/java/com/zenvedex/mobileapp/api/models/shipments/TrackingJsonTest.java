package com.zenvedex.mobileapp.api.models.shipments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Tracking JSON read through the app's deserializers: the shipment's weight, each package's
 * attention code, its scan events' joined date and time and terminal, and its references stored as a side
 * effect.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingJsonTest {

    private static final String JSON = "{\"shipments\":[{\"id\":\"1\",\"pin\":\"329000000010\",\"status\":\"INT\","
            + "\"weight\":{\"declared\":2.5,\"net\":2.0,\"unitOfMeasurement\":\"KG\"},"
            + "\"packages\":[{\"pin\":\"329000000011\",\"packagePin\":\"329000000012\","
            + "\"attentionMessage\":{\"code\":\"ATT7\"},\"references\":[{\"value\":\"PO-77\"}],"
            + "\"scanEvents\":[{\"scanDate\":\"2024-05-01\",\"scanTime\":\"13:45:00\",\"description\":\"In transit\",\"scanTerminal\":{\"name\":\"Ottawa\"}},"
            + "{\"scanDate\":\"2024-05-01\",\"scanTime\":\"bad\",\"scanTerminal\":{\"name\":\"Ottawa\"}}]}]}]}";

    @Test
    public void shipmentPackagesAndEventsAreRead() throws Exception {
        Gson gson = new GsonBuilder().registerTypeAdapter(Shipment.class, new ShipmentDeserializer()).create();

        Shipment shipment = gson.fromJson(JSON, ShipmentResponse.class).shipments.get(0);

        assertEquals(2.5, shipment.weightDeclared, 0.001);
        assertEquals(2.0, shipment.weightNet, 0.001);
        assertEquals("KG", shipment.weightUnitOfMeasurement);
        ZenvedexPackage pkg = shipment.packages.get(0);
        assertEquals("329000000011", pkg.packagePin);
        assertEquals("329000000012", pkg.pin);
        assertEquals("ATT7", pkg.attentionCode);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA).parse("2024-05-01 13:45:00"),
                pkg.scanEvents.get(0).date);
        assertEquals("Ottawa", pkg.scanEvents.get(0).scanTerminalName);
        assertNull("an unreadable time leaves the date unset", pkg.scanEvents.get(1).date);
        assertEquals("PO-77", Reference.load("329000000011").get(0).description);
    }
}
