package com.zenvedex.barcodescanner

import android.util.Log
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

/**
 * Hands camera frames to the ML Kit barcode client and reports what it finds to the listener.
 */
class BarcodeScanner(private val listener: BarcodeScannerListener) {

    private val client = BarcodeScanning.getClient()

    /**
     * The sizes reported are those of the upright image, the space ML Kit gives its boxes in, so
     * width and height swap for a frame turned 90 or 270 degrees. onComplete runs once the frame
     * is done with, found or not.
     */
    fun scanBarcodes(rotationDegrees: Int, width: Int, height: Int, image: InputImage, onComplete: () -> Unit) {
        // A turn of 0 or 180 degrees keeps the frame's width and height; 90 or 270 swaps them. For
        // example, a 640x480 frame turned 90 degrees is reported as 480 wide and 640 high.
        val upright = rotationDegrees % 180 == 0
        val imageWidth = if (upright) width else height
        val imageHeight = if (upright) height else width
        client.process(image)
            .addOnSuccessListener { barcodes -> listener.onBarcodesScanned(barcodes, imageWidth, imageHeight) }
            .addOnFailureListener { e -> Log.e(TAG, "Barcode scan failed", e) }
            .addOnCompleteListener {
                // The complete listener runs after success and after failure alike, so both calls
                // happen once for every frame.
                listener.onScanFinished()
                onComplete()
            }
    }

    fun stop() {
        // The client is created only once, with this scanner, so scanning again after stop needs a
        // new BarcodeScanner.
        client.close()
    }

    companion object {
        private const val TAG = "BarcodeScanner"
    }
}
