// Stands in for CameraX (a device; not served): frames are handed in from an image.
package androidx.camera.core;

import android.media.Image;

/**
 * Stand-in for CameraX's ImageProxy (androidx.camera:camera-core, not served by the registry): one
 * camera frame, given back with close() when its reader is done with it.
 */
public interface ImageProxy extends AutoCloseable {

    /**
     * CameraX's ImageProxy also has getPlanes and getFormat.
     */
    Image getImage();

    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    @Override
    void close();
}
