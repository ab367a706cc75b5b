/*
 * Builds a ScanEvent from a scan JSON object. Plain fields are bound reflectively; the date is
 * then rebuilt from the separate scanDate and scanTime strings, and the terminal name is lifted
 * from the nested scanTerminal object, so all three keys are expected to be present.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvedex.mobileapp.utils.TimeUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ScanEventDeserializer implements JsonDeserializer<ScanEvent> {
    @Override
    public ScanEvent deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) {
        // A fresh Gson without this adapter registered, so fromJson below binds fields directly
        // instead of calling back into this method.
        GsonBuilder builder = new GsonBuilder();
        // Skip final, transient and static fields
        builder.excludeFieldsWithModifiers(16, 128, 8);

        Gson gson = builder.create();
        ScanEvent scanEvent = gson.fromJson(je, ScanEvent.class);

        JsonObject obj = je.getAsJsonObject();
        // The two strings are joined with no separator, so the pattern below puts the time part
        // directly after the date pattern.
        String dateString = obj.get("scanDate").getAsString() + obj.get("scanTime").getAsString();

        SimpleDateFormat format = new SimpleDateFormat(TimeUtils.isoDateFormat().toPattern() + "HH:mm:ss", Locale.CANADA);

        try {
            scanEvent.date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        scanEvent.scanTerminalName = obj.get("scanTerminal").getAsJsonObject().get("name").getAsString();

        return scanEvent;
    }
}
