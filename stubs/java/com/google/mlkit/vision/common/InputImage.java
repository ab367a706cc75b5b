// Stands in for ML Kit barcode scanning (native decoder): decoding handed on to ZXing.
package com.google.mlkit.vision.common;

import android.media.Image;

/**
 * Stand-in for ML Kit's InputImage (com.google.mlkit, whose decoders are native Android code that
 * cannot run on the JVM): a camera image and how far it must be turned clockwise to stand upright.
 */
public final class InputImage {

    private final Image mediaImage;
    private final int rotationDegrees;

    private InputImage(Image mediaImage, int rotationDegrees) {
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * Takes any rotation; ML Kit takes only 0, 90, 180 or 270.
     */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image, rotationDegrees);
    }

    public Image getMediaImage() {
        return mediaImage;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
