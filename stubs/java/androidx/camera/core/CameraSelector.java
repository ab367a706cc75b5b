// Stands in for CameraX (a device; not served): frames are handed in from an image.
package androidx.camera.core;

/**
 * Stand-in for CameraX's CameraSelector (androidx.camera:camera-core, not served by the registry):
 * which camera, by the way its lens faces. The stand-in has one camera, so the choice is not kept.
 */
public final class CameraSelector {

    public static final int LENS_FACING_BACK = 1;

    private CameraSelector() {
    }

    public static final class Builder {

        /**
         * Ignored here; CameraX filters cameras by it.
         */
        public Builder requireLensFacing(int lensFacing) {
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
