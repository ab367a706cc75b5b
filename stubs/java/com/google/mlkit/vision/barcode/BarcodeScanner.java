// Stands in for ML Kit barcode scanning (native decoder): decoding handed on to ZXing.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for ML Kit's barcode scanning client (com.google.mlkit:barcode-scanning, whose decoder
 * is native Android code that cannot run on the JVM). It decodes the brightness plane of a
 * camera image with ZXing, on its own thread, and answers with every barcode found (none when
 * none is), bounding boxes in the upright image.
 */
public final class BarcodeScanner implements AutoCloseable {

    private static final Map<DecodeHintType, Object> HINTS =
            Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(final InputImage image) {
        if (executor.isShutdown()) {
            return Tasks.forException(new IllegalStateException("This scanner is closed."));
        }
        return Tasks.call(executor, () -> decode(image));
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    private static List<Barcode> decode(InputImage input) {
        Image image = input.getMediaImage();
        int width = image.getWidth();
        int height = image.getHeight();
        // Only the first plane of a camera image is read as brightness; ML Kit also takes JPEG and
        // bitmap images.
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luminance[y * width + x] = buffer.get(y * rowStride + x * pixelStride);
            }
        }
        int rotation = ((input.getRotationDegrees() % 360) + 360) % 360;
        for (int turns = rotation / 90; turns > 0; turns--) {
            luminance = turnClockwise(luminance, width, height);
            int swap = width;
            width = height;
            height = swap;
        }

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, HINTS);
        } catch (NotFoundException e) {
            results = new Result[0];
        }
        List<Barcode> barcodes = new ArrayList<>();
        for (Result result : results) {
            barcodes.add(new Barcode(result.getText(), boundingBox(result.getResultPoints())));
        }
        return barcodes;
    }

    private static byte[] turnClockwise(byte[] data, int width, int height) {
        byte[] turned = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        return turned;
    }

    /**
     * The box around ZXing's points. A one-dimensional code gives only the two ends of the line it
     * was read on; its box is taken a quarter of its length above and below that line.
     */
    private static Rect boundingBox(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }
            left = Math.min(left, point.getX());
            right = Math.max(right, point.getX());
            top = Math.min(top, point.getY());
            bottom = Math.max(bottom, point.getY());
        }
        if (points.length == 2) {
            float margin = (right - left) / 4;
            top -= margin;
            bottom += margin;
        }
        return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }
}
