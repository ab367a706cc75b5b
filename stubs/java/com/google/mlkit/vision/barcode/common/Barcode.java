// Stands in for ML Kit barcode scanning (native decoder): decoding handed on to ZXing.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

/**
 * Stand-in for ML Kit's Barcode (com.google.mlkit, whose decoders are native Android code): one
 * decoded barcode, its text and where it lies in the upright image.
 */
public class Barcode {

    private final String rawValue;
    private final Rect boundingBox;

    public Barcode(String rawValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
