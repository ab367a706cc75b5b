/*
 * Builds a ZenvedexPackage from tracking JSON and, as a side effect, writes its references to the
 * database. Fields are bound by a fresh Gson that routes scan events through
 * ScanEventDeserializer; the attention code and the list of reference values are then pulled from
 * the raw object.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ZenvedexPackageDeserializer implements JsonDeserializer<ZenvedexPackage> {
    /**
     * Replaces the stored references of a package with the given list of strings.
     */

    private void saveReferences(List<String> referenceList, String packagePin) {
        // Delete existing references for this package
        List<Reference> departingReferences = Reference.load(packagePin);
        // Removing every stored row first leaves the stored set equal to referenceList afterwards;
        // Reference.load returns an empty list for a null packagePin, so nothing is deleted in
        // that case.
        for (Reference reference : departingReferences) {
            reference.delete();
        }

        for (String referenceDescription : referenceList) {
            Reference r = new Reference();
            // With a null packagePin the new rows are still saved, carrying a null pin.
            r.packagePin = packagePin;
            r.description = referenceDescription;

            r.save();
        }
    }

    @Override
    public ZenvedexPackage deserialize(JsonElement je, java.lang.reflect.Type type, JsonDeserializationContext jdc) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ScanEvent.class, new ScanEventDeserializer());
        builder.registerTypeAdapter(Shipment.class, new ShipmentDeserializer());
        // Skip final, transient and static fields
        builder.excludeFieldsWithModifiers(16, 128, 8);

        Gson gson = builder.create();
        // This Gson has no adapter registered for ZenvedexPackage, so the call binds fields
        // reflectively rather than recursing into this method.
        ZenvedexPackage zenvedexPackage = gson.fromJson(je, ZenvedexPackage.class);

        JsonObject obj = je.getAsJsonObject();

        // Get attention message
        JsonElement attentionMessageEl = obj.get("attentionMessage");
        if (attentionMessageEl != null && !attentionMessageEl.isJsonNull()) {
            // Assumes attentionMessage is an object; a JSON null or a missing code leaves the
            // attention code unset.
            JsonElement codeEl = attentionMessageEl.getAsJsonObject().get("code");
            if (codeEl != null && !codeEl.isJsonNull()) {
                zenvedexPackage.attentionCode = codeEl.getAsString();
            }
        }

        // Get references
        JsonElement referencesEl = obj.get("references");
        List<String> references = new ArrayList<>();
        if (referencesEl != null) {
            // Expects an array of objects, each with a string value; [{"value":"A"},{"value":"B"}]
            // yields the list A, B.
            JsonArray referencesArr = referencesEl.getAsJsonArray();
            for (int i = 0; i < referencesArr.size(); i++)
            {
                references.add(referencesArr.get(i).getAsJsonObject().get("value").getAsString());
            }
        }

        // An absent or empty references array skips saveReferences, so previously stored
        // references stay in place.
        if (references.size() > 0) {
            saveReferences(references, zenvedexPackage.packagePin);
        }

        return zenvedexPackage;
    }
}
