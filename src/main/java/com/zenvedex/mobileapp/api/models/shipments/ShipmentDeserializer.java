/*
 * Turns shipment JSON into a Shipment in two passes. First a private Gson, built once on first use
 * with its own ScanEvent and ZenvedexPackage adapters, fills the object by reflection. Then the
 * nested "weight" object is copied onto three flat Shipment fields. This deserializer is not
 * registered on that inner Gson, so the inner fromJson cannot call back into it.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class ShipmentDeserializer implements JsonDeserializer<Shipment> {

    private static Gson gsonInstance = null;

    /**
     * Builds the Gson on the first call and returns that same instance on every later call.
     */
    private static Gson getGson() {
        if(gsonInstance == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(ScanEvent.class, new ScanEventDeserializer());
            builder.registerTypeAdapter(ZenvedexPackage.class, new ZenvedexPackageDeserializer());
            // skip final, transient and static fields
            builder.excludeFieldsWithModifiers(16, 128, 8);
            gsonInstance = builder.create();
        }

        return gsonInstance;
    }

    @Override
    public Shipment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // This is plain field-by-field mapping with the inner Gson; the weight fields are set only
        // in the step below.
        Shipment shipment = getGson().fromJson(json, Shipment.class);

        JsonElement weightJson = json.getAsJsonObject().get("weight");
        // With no "weight" key, the weight fields keep whatever fromJson gave them. A present
        // weight object must hold all three keys, because get returns null for a missing key and
        // the getAs call then throws.
        if(weightJson != null) {
            JsonObject weight = weightJson.getAsJsonObject();
            shipment.weightDeclared = weight.get("declared").getAsDouble();
            shipment.weightNet = weight.get("net").getAsDouble();
            shipment.weightUnitOfMeasurement = weight.get("unitOfMeasurement").getAsString();
        }

        return shipment;
    }
}
