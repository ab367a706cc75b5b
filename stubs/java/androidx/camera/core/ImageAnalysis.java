// Stands in for CameraX (a device; not served): frames are handed in from an image.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.media.Image;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for CameraX's ImageAnalysis (androidx.camera:camera-core, not served by the registry):
 * hands each camera frame to the analyzer on its executor. As with the real one's default, a
 * frame that comes while the analyzer still holds the last one (not yet closed) is dropped.
 */
public final class ImageAnalysis extends UseCase {

    private final AtomicBoolean frameOpen = new AtomicBoolean(false);
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /**
     * Called by the stand-in camera provider with each frame handed in, upright.
     */
    public void analyzeFrame(Bitmap frame) {
        final Analyzer target = analyzer;
        if (target == null || !frameOpen.compareAndSet(false, true)) {
            return;
        }
        final ImageProxy proxy = new FrameProxy(new FrameImage(frame, System.nanoTime()));
        try {
            executor.execute(() -> target.analyze(proxy));
        } catch (RejectedExecutionException e) {
            // the analyzer's executor has been shut down: the frame goes nowhere
            frameOpen.set(false);
        }
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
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

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    private final class FrameProxy implements ImageProxy {

        private final Image image;

        FrameProxy(Image image) {
            this.image = image;
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public ImageInfo getImageInfo() {
            // Always 0 here, while CameraX reports the turn the frame needs, which is often not 0.
            return () -> 0;
        }

        @Override
        public int getWidth() {
            return image.getWidth();
        }

        @Override
        public int getHeight() {
            return image.getHeight();
        }

        @Override
        public void close() {
            frameOpen.set(false);
        }
    }
}
