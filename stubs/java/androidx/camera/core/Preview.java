// Stands in for CameraX (a device; not served): frames are handed in from an image.
package androidx.camera.core;

import android.graphics.Bitmap;

/**
 * Stand-in for CameraX's Preview (androidx.camera:camera-core, not served by the registry): the
 * use case that shows the camera's frames on the surface provider given to it.
 */
public final class Preview extends UseCase {

    private SurfaceProvider surfaceProvider;
    private boolean bound;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (surfaceProvider != null) {
            surfaceProvider.onStreaming(bound);
        }
    }

    /**
     * Called by the stand-in camera provider when the preview is bound or unbound.
     */
    public void setBound(boolean bound) {
        this.bound = bound;
        if (surfaceProvider != null) {
            surfaceProvider.onStreaming(bound);
        }
    }

    /**
     * Called by the stand-in camera provider with each frame handed in.
     */
    public void showFrame(Bitmap frame) {
        if (bound && surfaceProvider != null) {
            surfaceProvider.onFrame(frame);
        }
    }

    /**
     * Where the preview goes (a PreviewView's): told when frames start and stop, and given each.
     */
    public interface SurfaceProvider {

        /**
         * CameraX's SurfaceProvider instead takes a SurfaceRequest and draws into a Surface; here
         * frames come as bitmaps.
         */
        void onStreaming(boolean streaming);

        void onFrame(Bitmap frame);
    }

    /**
     * The stand-in camera hands in whole upright pictures, so the aspect ratio and rotation asked
     * for are not kept.
     */
    public static final class Builder {

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
