// Stands in for the Places SDK (a Google service; not served): asks the local server stand-in.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

/**
 * Stand-in for the Places SDK's AutocompletePrediction (not served by the registry): one place
 * that matches the typed text, its id, its whole text and its distance from the request's origin.
 */
public final class AutocompletePrediction {

    private final String placeId;
    private final String fullText;
    private final Integer distanceMeters;

    public AutocompletePrediction(String placeId, String fullText, Integer distanceMeters) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.distanceMeters = distanceMeters;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * Null when the request had no origin.
     */
    public Integer getDistanceMeters() {
        return distanceMeters;
    }

    /**
     * The whole text; the app asks for no style over the matched words (null).
     */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        // The style is ignored; the Places SDK applies a non-null one to the matches.
        return new SpannableString(fullText);
    }
}
