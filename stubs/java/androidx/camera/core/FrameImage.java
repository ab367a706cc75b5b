// Stands in for CameraX (a device; not served): frames are handed in from an image.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Part of the CameraX stand-in: a picture handed in as a camera frame, as a YUV_420_888 image the
 * way a camera gives it (Y from the picture's brightness, U and V neutral).
 */
final class FrameImage extends Image {

    private final int width;
    private final int height;
    private final long timestamp;
    private final Plane[] planes;

    FrameImage(Bitmap bitmap, long timestamp) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.timestamp = timestamp;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            luminance[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
        }
        int chromaWidth = (width + 1) / 2;
        byte[] chroma = new byte[chromaWidth * ((height + 1) / 2)];
        Arrays.fill(chroma, (byte) 128);
        planes = new Plane[] {
                new FramePlane(luminance, width, 1),
                new FramePlane(chroma.clone(), chromaWidth, 1),
                new FramePlane(chroma, chromaWidth, 1)
        };
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    /**
     * This frees nothing and the planes stay readable after it, unlike an Image from an
     * ImageReader, whose methods throw IllegalStateException once it is closed.
     */
    @Override
    public void close() {
    }

    private static final class FramePlane extends Plane {

        private final byte[] data;
        private final int rowStride;
        private final int pixelStride;

        FramePlane(byte[] data, int rowStride, int pixelStride) {
            this.data = data;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data).asReadOnlyBuffer();
        }
    }
}
