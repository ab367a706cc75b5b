// Stands in for CameraX (a device; not served): frames are handed in from an image.
package androidx.camera.core;

/**
 * Stand-in for CameraX's ImageInfo (androidx.camera:camera-core, not served by the registry).
 */
public interface ImageInfo {

    /**
     * How far the frame must be turned clockwise to stand upright.
     */
    int getRotationDegrees();
}
